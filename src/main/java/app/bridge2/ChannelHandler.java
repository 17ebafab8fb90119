/*
 * Turns one argument into a result chosen by kind, which is fixed at construction. Kinds 0 to 2
 * reduce a path to a sanitized file name. Kind 3 runs a fetch through a service located at call
 * time. Kind 4 emits an event to the receiver, and every other kind reports a throwable to the
 * receiver.
 */
package app.bridge2;

import java.util.Locale;
import java.util.regex.Pattern;

import app.clipboard.ServiceLocator;
import request.FetchRequest;
import fetch.FetchResult;
import fetch.FetchService;
import channel.Event;
import sink.EventSink;
import errors.ErrorReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChannelHandler extends FunctionReferenceImpl implements Function1 {
   /**
    * Selects the branch in invoke; any value other than 0 to 4 goes to the error-reporting branch.
    */
   public final int kind;

   public ChannelHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
      super(arity, receiver, owner, name, signature, flags);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      Unit unit = Unit.INSTANCE;
      Object receiver = this.receiver;
      switch (this.kind) {
         case 0: {
            // Keeps the last path segment and replaces backslashes and control characters.
            String path = (String)value;
            Intrinsics.checkNotNullParameter(path, "p0");
            // Takes the text after the last slash, or the whole path when it has none, so a path
            // ending in a slash yields an empty name.
            String fileName = StringsKt.substringAfterLast(path, '/', path);
            Pattern pattern = Pattern.compile("[\\\\\\p{Cc}]");
            String sanitized = pattern.matcher(fileName).replaceAll("_");
            // Only an empty or whitespace-only result takes the fallback name, for example for the
            // path "dir/".
            return StringsKt.isBlank(sanitized) ? "hutian-file" : sanitized;
         }
         case 1: {
            String path = (String)value;
            Intrinsics.checkNotNullParameter(path, "p0");
            String fileName = StringsKt.substringAfterLast(path, '/', path);
            // Every character other than an ASCII letter, digit, dot, underscore or hyphen becomes
            // an underscore, so "in/My File.txt" gives "My_File.txt".
            Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
            String sanitized = pattern.matcher(fileName).replaceAll("_");
            if (StringsKt.isBlank(sanitized)) {
               sanitized = "hutian-migration.htmigrate";
            }
            String lowerCase = sanitized.toLowerCase(Locale.ROOT);
            // The suffix test ignores case, so "a.HTMIGRATE" is kept as it is while "notes"
            // becomes "notes.htmigrate".
            return !lowerCase.endsWith(".htmigrate") ? sanitized.concat(".htmigrate") : sanitized;
         }
         case 2: {
            String path = (String)value;
            Intrinsics.checkNotNullParameter(path, "p0");
            String fileName = StringsKt.substringAfterLast(path, '/', path);
            Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
            String sanitized = pattern.matcher(fileName).replaceAll("_");
            if (StringsKt.isBlank(sanitized)) {
               sanitized = "skill-package.htskill";
            }
            String lowerCase = sanitized.toLowerCase(Locale.ROOT);
            // Follows the same rule as kind 1 with the other suffix, so "pkg" becomes
            // "pkg.htskill".
            return !lowerCase.endsWith(".htskill") ? sanitized.concat(".htskill") : sanitized;
         }
         case 3: {
            FetchRequest request = (FetchRequest)value;
            FetchResult result;
            // A null request is replaced by FetchResult.EMPTY, and the service is looked up again
            // on every call.
            if (request == null) {
               FetchService service = (FetchService)ServiceLocator.getInstance().get(FetchService.class);
               result = service.fetch(FetchResult.EMPTY);
            } else {
               result = ((FetchService)ServiceLocator.getInstance().get(FetchService.class)).fetch(request);
            }

            return result;
         }
         case 4: {
            Event event = (Event)value;
            // The receiver must be an EventSink in this branch, and the result is always Unit.
            Intrinsics.checkNotNullParameter(event, "p0");
            ((EventSink)receiver).emit(event);
            return unit;
         }
         default: {
            Throwable error = (Throwable)value;
            ((ErrorReporter)receiver).report(error);
            return unit;
         }
      }
   }
}
