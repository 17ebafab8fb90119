/*
 * Marker annotation for an encoded field: the class the encoders key their field-property maps by
 * (MessageType.class) and that ProtobufTagImpl implements in code.
 */
package app.gatt.codec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Field annotation type; its tag and encoding are carried by ProtobufTagImpl instances.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageType {
}
