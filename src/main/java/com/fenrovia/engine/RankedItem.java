/*
 * Pairs an index and a FloorEntry with a count and a score, both starting at zero.
 */
package com.fenrovia.engine;

final class RankedItem {
final int index;
final FloorEntry owner;
int count;
double score;

RankedItem(final int index, final FloorEntry owner) {
super();
this.count = 0;
this.score = 0.0;
this.index = index;
this.owner = owner;
}
}
