/*
 * Comparator whose ordering rule is picked by kind: 0 compares "name" entries of maps, 1 compares
 * "isVirtual" flags of maps, 2 ranks ItemEntry objects and anything else uses natural order.
 */
package app.bridge2;

import kotlin.comparisons.ComparisonsKt;
import tasks.ItemEntry;

import java.util.Map;

public final class SortComparator implements java.util.Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0:
                // 按 name 排序，缺失视为空串
                Map aMap = (Map) o1;
                // A missing or non-string value counts as "", so such maps sort before any named
                // map.
                String nameA = aMap.get("name") instanceof String n ? n : null;
                if (nameA == null) nameA = "";
                String nameB = ((Map) o2).get("name") instanceof String n2 ? n2 : null;
                if (nameB == null) nameB = "";
                return ComparisonsKt.compareValues(nameA, nameB);
            case 1:
                // 按 isVirtual 排序，缺失视为 false
                Map aMap1 = (Map) o1;
                // A missing or non-Boolean value counts as false, so with Boolean ordering
                // non-virtual maps come first.
                Boolean virtA = aMap1.get("isVirtual") instanceof Boolean v ? v : null;
                if (virtA == null) virtA = Boolean.FALSE;
                Boolean virtB = ((Map) o2).get("isVirtual") instanceof Boolean v2 ? v2 : null;
                if (virtB == null) virtB = Boolean.FALSE;
                return ComparisonsKt.compareValues(virtA, virtB);
            case 2:
                // 无视图的排后，immediate 优先，priority 降序，distance 升序
                ItemEntry e1 = (ItemEntry) o1;
                ItemEntry e2 = (ItemEntry) o2;
                int noViewA = e1.recyclerView == null ? 1 : 0;
                int noViewB = e2.recyclerView == null ? 1 : 0;
                if (noViewA != noViewB) {
                    // An entry with no recyclerView sorts after one that has one.
                    return e1.recyclerView == null ? 1 : -1;
                }
                if (e1.immediate != e2.immediate) {
                    return e1.immediate ? -1 : 1;
                }
                // Higher priority comes first, for example priority 5 against 2 gives -3, so e1
                // goes ahead.
                int priorityDiff = e2.priority - e1.priority;
                if (priorityDiff != 0) return priorityDiff;
                // Remaining ties go to the smaller distance first; equal distances give 0.
                int distanceDiff = e1.distance - e2.distance;
                return distanceDiff != 0 ? distanceDiff : 0;
            default:
                // Any other kind needs both objects to be mutually Comparable, otherwise the cast
                // or the comparison throws.
                return ((Comparable) o1).compareTo(o2);
        }
    }
}
