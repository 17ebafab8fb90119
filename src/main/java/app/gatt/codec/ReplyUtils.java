/*
 * Wraps a Throwable with Failures.create and delivers the resulting failure value to the callback
 * inside an Outcome.
 */
package app.gatt.codec;

import kotlin.jvm.functions.Function1;
import results.Outcome;

public abstract class ReplyUtils {

   public static final void sendReply(Function1 callback, Throwable response) {
      // The failure value as the Kotlin runtime makes it, boxed in an Outcome for the callback.
      callback.invoke(Outcome.wrap(Failures.create(response)));
   }
}
