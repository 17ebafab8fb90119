/*
 * Splits a File's path into a root prefix and the remaining name parts, returned together as
 * PathParts. The root is found from the first separator: a lone leading separator, a doubled one
 * followed by two components, or a colon just before the first separator or at the end of a path
 * with no separator. Everything after the root is split on the separator into one File per piece.
 */
package app.gatt.codec;

import app.checks.Checks;
import app.collect.CharEquality;
import app.io.PathParts;
import app.lists.EmptyList;
import app.lists.IterableUtils;
import app.text.StringUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FilePathSplitter {
  public static final PathParts splitPath(File file) {
    String path = file.getPath();
    Checks.checkNotNull(path);
    char c = File.separatorChar;
    int indexOfChar = StringUtils.indexOfChar(path, c, 0, 4);
    // Length of the root prefix (drive, UNC share or leading separator)
    int iendLength = 0;
    // A single leading separator is the root; a doubled one starts a share root that ends after
    // the separator following the second component, e.g. "//host/share/x" gives root
    // "//host/share/" of length 13.
    if (indexOfChar == 0) {
      if (path.length() <= 1 || path.charAt(1) != c) {
        iendLength = 1;
      } else {
        int i2 = StringUtils.indexOfChar(path, c, 2, 4);
        if (i2 < 0) {
          iendLength = 1;
        } else {
          int i3 = StringUtils.indexOfChar(path, c, i2 + 1, 4);
          if (i3 >= 0) {
            iendLength = i3 + 1;
          } else {
            iendLength = path.length();
          }
        }
      }
    } else if (indexOfChar <= 0 || path.charAt(indexOfChar - 1) != ':') {
          if (indexOfChar == -1 && path.length() > 0 && CharEquality.equalsChar(path.charAt(StringUtils.lastIndex(path)), ':', false)) {
      iendLength = path.length();
    }
    } else {
      // A colon right before the first separator marks a drive root, e.g. "C:/x" with '/' gives
      // first separator 2 and root "C:/".
      iendLength = indexOfChar + 1;
    }

    String substring = path.substring(0, iendLength);
    Checks.checkNotNullMessage("substring(...)", substring);
    String substring2 = path.substring(iendLength);
    Checks.checkNotNullMessage("substring(...)", substring2);
    List arrayList;
    // An empty remainder, when the path is empty or only a root, yields the shared EmptyList
    // instead of a new list.
    if (substring2.length() == 0) {
      arrayList = EmptyList.EMPTY;
    } else {
      Iterable parts = StringUtils.splitChars(substring2, new char[]{c}, 6);
      // The list is presized from the number of pieces, and each piece between separators becomes
      // its own File.
      arrayList = new ArrayList(IterableUtils.collectionSizeOrDefault(parts));
      for (Object obj : parts) {
        arrayList.add(new File((String) obj));
      }
    }
    return new PathParts(new File(substring), arrayList);
  }
}
