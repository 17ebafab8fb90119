/*
 * Holds four float edge values as an immutable value object with field-by-field equality.
 */
package app.bridge2;

public final class FitGeometry {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public FitGeometry(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Float.compare treats NaN as equal to itself and tells 0.0 from -0.0, so two geometries that
     * differ only in the sign of a zero are unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FitGeometry)) {
            return false;
        }
        FitGeometry fitGeometry = (FitGeometry) obj;
        if (Float.compare(this.left, fitGeometry.left) == 0 && Float.compare(this.top, fitGeometry.top) == 0 && Float.compare(this.right, fitGeometry.right) == 0 && Float.compare(this.bottom, fitGeometry.bottom) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines left, top, right and bottom in that order with factor 31, matching the fields
        // that equals compares.
        return Float.hashCode(this.bottom) + ((Float.hashCode(this.right) + ((Float.hashCode(this.top) + (Float.hashCode(this.left) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Prints under the name InkscreenFitGeometry.
        return "InkscreenFitGeometry(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
