/*
 * Stand-in for an image_picker plugin internal (J5): the options of one multi-image pick, of
 * which PickLimits reads the caller's limit.
 */
package J5;

/** Pick options; limit is null when the caller sets none. */
public class PickerOptions {
    public final Long limit;

    public PickerOptions(final Long limit) {
        this.limit = limit;
    }
}
