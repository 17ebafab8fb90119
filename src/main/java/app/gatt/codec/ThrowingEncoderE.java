/*
 * Object encoder that accepts no message: encode always throws the exception
 * MessageUtils.castFailure builds for the message it is given. The static initializer creates the
 * single INSTANCE and then runs mapOfHandler and unmodifiableCopy for every tag from 1 through 15,
 * the widest range among the handlers here.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ThrowingEncoderE implements ObjectEncoder {
   public static final ThrowingEncoderE INSTANCE;

   @Override
   public final void encode(Object message, Object reply) {
      // The reply argument is never used, so no response is produced and callers must handle the
      // thrown exception instead.
      throw MessageUtils.castFailure(message);
   }

   static {
      // This is the only instance ever created; the class has no instance fields, so one shared
      // object serves every caller.
      INSTANCE = new ThrowingEncoderE();
      // One property map per field tag
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
      // Each step builds a map keyed by MessageType.class from a ProtobufTagImpl pairing the next
      // tag with IntEncoding.DEFAULT, then passes it to unmodifiableCopy.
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
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(8, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(9, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(10, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(11, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(12, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(13, IntEncoding.DEFAULT)));
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(14, IntEncoding.DEFAULT)));
      // Tag 15 is the last, and the tags run consecutively with no gaps or repeats.
      MessageUtils.unmodifiableCopy(MessageUtils
            .mapOfHandler(MessageType.class, new ProtobufTagImpl(15, IntEncoding.DEFAULT)));
   }
}
