/*
 * Structural equality over nested values, decided through one if-else chain. Matching primitive
 * arrays use Arrays.equals, while Object arrays and Lists are compared position by position. Maps
 * are compared key by key, each case recursing into elements, and every other pair goes to
 * Intrinsics.areEqual.
 */
package app.gatt.codec;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DeepEqualsUtils {
    public static boolean deepEquals(Object a, Object b) {
        // Both values must be arrays of the same primitive type; a byte[] against an int[] skips
        // every array branch.
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        } else if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[]) a, (int[]) b);
        } else if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[]) a, (long[]) b);
        } else if (a instanceof double[] && b instanceof double[]) {
            return Arrays.equals((double[]) a, (double[]) b);
        } else if (a instanceof Object[] && b instanceof Object[]) {
            Object[] aArray = (Object[]) a;
            // The length check comes before indexing, so aArray[i] and bArray[i] are both in range
            // inside the loop.
            if (aArray.length != ((Object[]) b).length) {
                return false;
            }
            // The range runs from 0 to length - 1 in steps of 1. For a length of 3, elements 0, 1
            // and 2 are compared in turn, and the first unequal pair returns false.
            kotlin.ranges.IntProgression indices = kotlin.ranges.IntProgression.Companion.fromClosedRange(0, aArray.length - 1, 1);
            if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                return true;
            }
            kotlin.ranges.IntProgressionIterator it = (kotlin.ranges.IntProgressionIterator) indices.iterator();
            while (it.hasNext()) {
                int i = it.nextInt();
                if (!deepEquals(aArray[i], ((Object[]) b)[i])) {
                    return false;
                }
            }
            return true;
        } else if (!(a instanceof List) || !(b instanceof List)) {
            if (!(a instanceof Map) || !(b instanceof Map)) {
                return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
            }
            Map aMap = (Map) a;
            Map bMap = (Map) b;
            if (aMap.size() != bMap.size()) {
                return false;
            }
            if (!aMap.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) aMap.entrySet()) {
                    // Short-circuiting means a missing key returns false before get is called. A
                    // null returned by get can therefore only come from a key mapped to null.
                    if (!bMap.containsKey(entry.getKey()) || !deepEquals(entry.getValue(), bMap.get(entry.getKey()))) {
                        return false;
                    }
                }
            }
            return true;
        } else if (((List) a).size() != ((List) b).size()) {
            return false;
        } else {
            // getIndices supplies the index range of list a. Elements at each index are compared
            // recursively through get, and the first difference returns false.
            kotlin.ranges.IntProgression indices = kotlin.collections.CollectionsKt.getIndices((List) a);
            if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                return true;
            }
            kotlin.ranges.IntProgressionIterator it = (kotlin.ranges.IntProgressionIterator) indices.iterator();
            while (it.hasNext()) {
                int i = it.nextInt();
                if (!deepEquals(((List) a).get(i), ((List) b).get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
