/*
 * A singleton d_2 that writes a SecondaryType's format value as one field. Class loading builds
 * the "format" c_2 descriptor from a tag-1 MessageType entry, and a() hands the value to the
 * writer under that descriptor.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;
import i4.c_2;
import i4.d_2;
import i4.e_2;

import java.io.IOException;

public final class FormatCodec implements d_2 {
    public static final c_2 formatField;
    public static final FormatCodec INSTANCE;

    static {
        // INSTANCE is assigned before formatField is built; a() only reads formatField when it is
        // called.
        INSTANCE = new FormatCodec();
        formatField = new c_2("format", MessageUtils.unmodifiableCopy(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT))));
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        // These casts throw ClassCastException when obj is not a SecondaryType or obj2 is not an
        // e_2.
        SecondaryType secondaryType = (SecondaryType) obj;
        e_2 messageWriter = (e_2) obj2;
        messageWriter.d(formatField, secondaryType.format);
    }
}
