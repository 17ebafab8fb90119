/*
 * Turns a ByteString into printable text with C-style escapes. Quotes, backslash and common
 * control bytes get their two-character escape, printable ASCII passes through unchanged, and
 * every other byte becomes a backslash followed by three octal digits.
 */
package app.gatt.codec;

import androidx.datastore.preferences.protobuf.ByteString;

public abstract class ByteStringEscaper {
    public static String escape(ByteString byteString) {
        // The capacity is a lower bound. Escaped bytes lengthen the text, and the builder grows as
        // needed.
        StringBuilder sb = new StringBuilder(byteString.size());
        for (int i = 0; i < byteString.size(); i++) {
            // Bytes are signed, so values from 128 to 255 arrive as negative numbers and reach the
            // octal branch through value < 32.
            byte value = byteString.byteAt(i);
            if (value == 34) {
                sb.append("\\\"");
            } else if (value == 39) {
                sb.append("\\'");
            } else if (value != 92) {
                switch (value) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Non-printable bytes become a three-digit octal escape.
                        if (value < 32 || value > 126) {
                            sb.append('\\');
                            // value is widened to int, but the masks keep only its low eight bits.
                            // Byte 0xFF (-1) yields digits 3, 7, 7, giving \377, and byte 0 gives
                            // \000.
                            sb.append((char) (((value >>> 6) & 3) + 48));
                            sb.append((char) (((value >>> 3) & 7) + 48));
                            sb.append((char) ((value & 7) + 48));
                        } else {
                            sb.append((char) value);
                        }
                        break;
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }
}
