package com.fenrovia.engine;

import java.util.List;

final class WeightedNode implements Comparable {
	public final double x;
	public final double y;
	final int strongMatches;
	public final double error;
	List group;
	FingerprintCell cell;

	WeightedNode(double x, double y, int strongMatches, double error) {
		this.x = x;
		this.y = y;
		this.strongMatches = strongMatches;
		this.error = error;
	}

    /**
     * Math.pow(strongMatches, 0.0) is always 1.0, so only error decides. Example: errors 2 and 4
     * give 0.5 and 0.25, so the error-4 node sorts after.
     */
    @Override
    public final int compareTo(Object another) {
        WeightedNode obj2 = (WeightedNode) another;
        return (Math.pow(this.strongMatches, 0.0) / this.error < Math.pow(obj2.strongMatches, 0.0) / obj2.error) ? 1 : -1;
    }
}
