/*
 * Stand-in for RecyclerView's GapWorker prefetch task, as SortComparator kind 2 ranks it.
 */
package tasks;

/** One prefetch task: its view (null once cleared), urgency, priority and distance. */
public final class ItemEntry {
    public Object recyclerView;
    public boolean immediate;
    public int priority;
    public int distance;
}
