/*
 * Wraps a ReplyInput with Failures.wrap and delivers the resulting ReplyOutput to the callback
 * inside a ReplyWrapper.
 */
package app.gatt.codec;

import app.errors.ReplyInput;
import app.functions.Invocable;
import app.results.ReplyOutput;
import app.results.ReplyWrapper;

public abstract class ReplyUtils {

   public static final void sendReply(Invocable callback, ReplyInput response) {
      ReplyOutput replyWithError = Failures.wrap(response);
      callback.invoke(new ReplyWrapper(replyWithError));
   }
}
