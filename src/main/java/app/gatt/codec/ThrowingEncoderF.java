/*
 * Object encoder that rejects every message: encode always throws the exception
 * MessageUtils.castFailure builds from the incoming message. The static initializer creates the
 * one shared INSTANCE, then runs mapOfHandler and unmodifiableCopy once for each tag from 1 to 7.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThrowingEncoderF implements ObjectEncoder {
   public static final ThrowingEncoderF INSTANCE;

   @Override
   public final void encode(Object message, Object reply) {
      // The reply argument is ignored, so nothing is ever written back and callers must deal with
      // the exception instead.
      throw MessageUtils.castFailure(message);
   }

   static {
      INSTANCE = new ThrowingEncoderF();
      // One property map per field tag
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
      // Every step passes the same MessageType.class key and IntEncoding.DEFAULT; only the
      // tag number changes, running from 1 to 7 without gaps.
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(6, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(7, IntEncoding.DEFAULT)));
   }
}
