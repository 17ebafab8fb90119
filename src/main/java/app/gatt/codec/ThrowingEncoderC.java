/*
 * Object encoder whose encode always throws the exception MessageUtils.castFailure builds for
 * the message, ignoring the reply. The static initializer creates the single INSTANCE and
 * processes tag 1 only.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThrowingEncoderC implements ObjectEncoder {
   public static final ThrowingEncoderC INSTANCE;

   @Override
   public final void encode(Object message, Object reply) {
      throw MessageUtils.castFailure(message);
   }

   static {
      INSTANCE = new ThrowingEncoderC();
      // One property map per field tag
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
   }
}
