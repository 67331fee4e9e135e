/*
 * Pairs a BssidKey with a score and orders entries by descending score, so a sorted list starts
 * with the best.
 */
package com.fenrovia.engine;

final class ScoredEntry implements Comparable {
    final BssidKey key;
    final double score;

    ScoredEntry(BssidKey bssidKey, double d) {
        this.key = bssidKey;
        this.score = d;
    }

    @Override
    public final int compareTo(Object obj) {
        ScoredEntry scoredEntry = (ScoredEntry) obj;
        return this.score > scoredEntry.score ? -1 : this.score == scoredEntry.score ? 0 : 1;
    }
}
