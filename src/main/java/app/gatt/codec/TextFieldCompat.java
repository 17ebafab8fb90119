/*
 * Abstract contract for a text field's enabled and all-caps state, and for wrapping its
 * TransformationMethod and its InputFilter array; subclasses supply all behaviour.
 */
package app.gatt.codec;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class TextFieldCompat {
    public abstract void setEnabled(boolean enabled);

    public abstract boolean isAllCaps();

    public abstract void setAllCaps(boolean enabled);

    public abstract TransformationMethod wrapTransformation(TransformationMethod method);

    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);
}
