package search;

/**
 * Runs a search for a keyword, for example a tapped tag.
 */
public interface SearchCallback {
    void onSearch(String keyword);
}
