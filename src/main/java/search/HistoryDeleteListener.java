package search;

/**
 * Delete listener of the search-history rows; owner is the history list they belong to.
 */
public final class HistoryDeleteListener {
    public final SearchHistoryFragment owner;

    public HistoryDeleteListener(SearchHistoryFragment owner) {
        this.owner = owner;
    }
}
