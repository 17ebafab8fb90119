/*
 * Marker annotation for a field of the app/collect encoders; JsonField.class keys their
 * field-property maps.
 */
package app.collect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Field annotation type; its tag and mode are carried by FieldTag instances.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
}
