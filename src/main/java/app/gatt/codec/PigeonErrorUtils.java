/*
 * Two static helpers. One flattens a Throwable into a list of three strings. The other compares
 * two values structurally, recursing through arrays, lists and maps so that nested containers are
 * equal when their contents are.
 */
package app.gatt.codec;

import android.util.Log;

import app.camera.analysis.MessageUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract public class PigeonErrorUtils {
    /**
     * The list holds, in order, the simple class name, toString(), and a string joined from
     * "Cause: ", the cause, ", Stacktrace: " and Log.getStackTraceString(th). A null th fails at
     * getClass with a NullPointerException.
     */
    public static final List throwableToList(Throwable th) {
        return kotlin.collections.CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), MessageUtils.concatThrowable("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
    }

    /**
     * Primitive arrays of the same element type are compared by Arrays.equals. Mixed kinds, such
     * as a byte[] against an int[], match none of the array or container branches and are decided
     * by the final Intrinsics.areEqual call.
     */
    public static final boolean deepEquals(Object obj, Object obj2) {
        if ((obj instanceof byte[]) && (obj2 instanceof byte[])) {
            return Arrays.equals((byte[]) obj, (byte[]) obj2);
        }
        if ((obj instanceof int[]) && (obj2 instanceof int[])) {
            return Arrays.equals((int[]) obj, (int[]) obj2);
        }
        if ((obj instanceof long[]) && (obj2 instanceof long[])) {
            return Arrays.equals((long[]) obj, (long[]) obj2);
        }
        if ((obj instanceof double[]) && (obj2 instanceof double[])) {
            return Arrays.equals((double[]) obj, (double[]) obj2);
        }
        if ((obj instanceof Object[]) && (obj2 instanceof Object[])) {
            Object[] objArr = (Object[]) obj;
            // Lengths are checked first, so the loop below reads both arrays at the same indices
            // without running past the end of either.
            if (objArr.length != ((Object[]) obj2).length) {
                return false;
            }
            // The indices are built from 0, length - 1 and a step of 1. Each pair of elements is
            // compared recursively, and the first mismatch ends the loop with false.
            kotlin.ranges.IntProgression indices = kotlin.ranges.IntProgression.Companion.fromClosedRange(0, objArr.length - 1, 1);
            if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                return true;
            }
            kotlin.ranges.IntProgressionIterator it = (kotlin.ranges.IntProgressionIterator) indices.iterator();
            while (it.hasNext()) {
                int index = it.nextInt();
                if (!deepEquals(objArr[index], ((Object[]) obj2)[index])) {
                    return false;
                }
            }
            return true;
        }
        // Lists follow the same pattern as object arrays: sizes must match, then elements at equal
        // positions are compared recursively through get.
        if ((obj instanceof List) && (obj2 instanceof List)) {
            List list = (List) obj;
            if (list.size() != ((List) obj2).size()) {
                return false;
            }
            kotlin.ranges.IntProgression indices = kotlin.collections.CollectionsKt.getIndices((Collection) obj);
            if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                return true;
            }
            kotlin.ranges.IntProgressionIterator it = (kotlin.ranges.IntProgressionIterator) indices.iterator();
            while (it.hasNext()) {
                int index = it.nextInt();
                if (!deepEquals(list.get(index), ((List) obj2).get(index))) {
                    return false;
                }
            }
            return true;
        }
        // Any pair that is not two arrays, two lists or two maps ends here, including a List
        // compared against an Object[].
        if (!(obj instanceof Map) || !(obj2 instanceof Map)) {
            return kotlin.jvm.internal.Intrinsics.areEqual(obj, obj2);
        }
        Map map = (Map) obj;
        if (map.size() != ((Map) obj2).size()) {
            return false;
        }
        // Since the sizes already match, it is enough to check that every key of the first map is
        // present in the second with a deeply equal value. The containsKey test keeps a key mapped
        // to null apart from an absent key.
        if (!map.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (!((Map) obj2).containsKey(entry.getKey())) {
                    return false;
                }
                if (!deepEquals(entry.getValue(), ((Map) obj2).get(entry.getKey()))) {
                    return false;
                }
            }
        }
        return true;
    }
}
