package com.fenrovia.engine;

/**
 * Pairs a FloorEntry with an enabled flag fixed at construction. weight starts at zero.
 */
final class MatchResult
{
    final boolean enabled;
    FloorEntry owner;
    float weight;
    
    public MatchResult(final FloorEntry owner, final boolean enabled) {
        super();
        this.weight = 0.0f;
        this.owner = owner;
        this.enabled = enabled;
    }
}
