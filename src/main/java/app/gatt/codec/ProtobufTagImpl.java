/*
 * Implements the MessageType annotation as a plain object holding a tag number and an
 * IntEncoding. This lets descriptors such as the encoders' tag descriptors be built in code.
 */
package app.gatt.codec;

import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class ProtobufTagImpl implements MessageType {
    public final IntEncoding intEncoding;
    public final int tag;

    @Override
    public final Class annotationType() {
        return MessageType.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtobufTagImpl)) {
            return false;
        }
        ProtobufTagImpl other = (ProtobufTagImpl) obj;
        // Two instances are equal only when both their tags and their intEncoding values match.
        return this.tag == other.tag && this.intEncoding.equals(other.intEncoding);
    }

    @Override
    public final int hashCode() {
        // Mixes the same two fields that equals compares, so changing one of them without the
        // other breaks the equals/hashCode pairing.
        return (this.intEncoding.hashCode() ^ 2041407134) + (this.tag ^ 14552422);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + this.intEncoding + ")";
    }

    public ProtobufTagImpl(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
