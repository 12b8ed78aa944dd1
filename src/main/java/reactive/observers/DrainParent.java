/*
 * Declares no members. InnerQueueObserver holds its parent as this type and casts it to
 * RewardRefreshEvent.MergeObserver before every use.
 */
package reactive.observers;

public interface DrainParent<T> {
}
