package com.fenrovia.engine;

/**
 * Pairs a FloorMapData with an enabled flag fixed at construction. weight starts at zero.
 */
final class MatchResult
{
    final boolean enabled;
    FloorMapData owner;
    float weight;
    
    public MatchResult(final FloorMapData owner, final boolean enabled) {
        super();
        this.weight = 0.0f;
        this.owner = owner;
        this.enabled = enabled;
    }
}
