/*
 * Object encoder that rejects every message: encode throws whatever MessageUtils.castFailure
 * returns for it. The static initializer builds the single INSTANCE, then runs mapOfHandler and
 * unmodifiableCopy for tags 1 to 3.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThrowingEncoderG implements ObjectEncoder {
   public static final ThrowingEncoderG INSTANCE;

   @Override
   public final void encode(Object message, Object reply) {
      // The reply object is never used, so no response is sent and the caller only sees the thrown
      // exception.
      throw MessageUtils.castFailure(message);
   }

   static {
      INSTANCE = new ThrowingEncoderG();
      // One property map per field tag
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
   }
}
