/*
 * Pairs a SignalReading with a score. compareTo is reversed, so sorting puts the highest score
 * first, and equal scores compare as 0.
 */
package com.fenrovia.engine;

final class ScoredCandidate implements Comparable {
    final double score;
    final SignalReading point;

    ScoredCandidate(SignalReading mapState, double d) {
        this.point = mapState;
        this.score = d;
    }

    @Override
    public final int compareTo(Object obj) {
        ScoredCandidate scoredCandidate = (ScoredCandidate) obj;
        return this.score > scoredCandidate.score ? -1 : this.score == scoredCandidate.score ? 0 : 1;
    }
}
