/*
 * Message handler whose handle always throws the exception MessageUtils.exceptionFor builds for
 * the message, ignoring the reply. The static initializer creates the single INSTANCE and
 * processes tag 1 only.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.MessageHandler;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThrowingEncoderC implements MessageHandler {
   public static final ThrowingEncoderC INSTANCE;

   @Override
   public final void handle(Object message, Object reply) {
      throw MessageUtils.exceptionFor(message);
   }

   static {
      INSTANCE = new ThrowingEncoderC();
      // One property map per field tag
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
   }
}
