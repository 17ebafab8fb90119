/*
 * Renders a byte sequence as a C-style escaped string. Quotes and backslash are backslash-escaped,
 * the control bytes 7 to 13 use their letter escapes, other bytes outside 32 to 126 become
 * three-digit octal, and printable ASCII is copied as is.
 */
package app.gatt.codec;

import com.google.crypto.tink.shaded.protobuf.ByteString;

public abstract class ByteEscaper {
    public static String escape(ByteString input) {
        // The capacity is only a starting size. Escapes can make the result up to four times
        // longer than the input.
        StringBuilder sb = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            // Walks each index from 0 to size() - 1, escaping one value per step.
            byte value = input.byteAt(i);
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
                        // Non-printable bytes are written as three-digit octal escapes.
                        if (value < 32 || value > 126) {
                            sb.append('\\');
                            // Masking the sign-extended int keeps just the byte's own bits. For
                            // example, byte -1 gives 3, 7, 7, which is written as \377, and byte 0
                            // gives \000.
                            sb.append((char) (((value >>> 6) & 3) + 48));
                            sb.append((char) (((value >>> 3) & 7) + 48));
                            sb.append((char) ((value & 7) + 48));
                            break;
                        } else {
                            sb.append((char) value);
                            break;
                        }
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }
}
