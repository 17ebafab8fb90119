/*
 * Splits a File's path into a root prefix and the remaining name parts, returned together as
 * FilePathComponents. The root is found from the first separator: a lone leading separator, a doubled one
 * followed by two components, or a colon just before the first separator or at the end of a path
 * with no separator. Everything after the root is split on the separator into one File per piece.
 */
package app.gatt.codec;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.FilePathComponents;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FilePathSplitter {
  public static final FilePathComponents splitPath(File file) {
    String path = file.getPath();
    Intrinsics.checkNotNull(path);
    char c = File.separatorChar;
    int indexOfChar = StringsKt.indexOf(path, c, 0, false);
    // Length of the root prefix (drive, UNC share or leading separator)
    int rootLength = 0;
    // A single leading separator is the root; a doubled one starts a share root that ends after
    // the separator following the second component, e.g. "//host/share/x" gives root
    // "//host/share/" of length 13.
    if (indexOfChar == 0) {
      if (path.length() <= 1 || path.charAt(1) != c) {
        rootLength = 1;
      } else {
        int i2 = StringsKt.indexOf(path, c, 2, false);
        if (i2 < 0) {
          rootLength = 1;
        } else {
          int i3 = StringsKt.indexOf(path, c, i2 + 1, false);
          if (i3 >= 0) {
            rootLength = i3 + 1;
          } else {
            rootLength = path.length();
          }
        }
      }
    } else if (indexOfChar <= 0 || path.charAt(indexOfChar - 1) != ':') {
          if (indexOfChar == -1 && path.length() > 0 && CharsKt.equals(path.charAt(StringsKt.getLastIndex(path)), ':', false)) {
      rootLength = path.length();
    }
    } else {
      // A colon right before the first separator marks a drive root, e.g. "C:/x" with '/' gives
      // first separator 2 and root "C:/".
      rootLength = indexOfChar + 1;
    }

    String substring = path.substring(0, rootLength);
    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
    String substring2 = path.substring(rootLength);
    Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
    List arrayList;
    // An empty remainder, when the path is empty or only a root, yields the shared EmptyList
    // instead of a new list.
    if (substring2.length() == 0) {
      arrayList = EmptyList.INSTANCE;
    } else {
      Iterable parts = StringsKt.split(substring2, new char[]{c}, false, 0);
      // The list is presized from the number of pieces, and each piece between separators becomes
      // its own File.
      arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
      for (Object obj : parts) {
        arrayList.add(new File((String) obj));
      }
    }
    return new FilePathComponents(new File(substring), arrayList);
  }
}
