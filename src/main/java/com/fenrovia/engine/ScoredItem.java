/*
 * Pairs an index and a FloorEntry with a count and a score, both starting at zero;
 * ScoreComparator2 sorts these outside mode 0.
 */
package com.fenrovia.engine;

final class ScoredItem {
final FloorEntry owner;
final int index;
int count;
double score;

public ScoredItem(final int index, final FloorEntry owner) {
super();
this.count = 0;
this.score = 0.0;
this.index = index;
this.owner = owner;
}
}
