package com.fenrovia.engine;

import java.util.List;

final class WeightedNode implements Comparable {
	public final double latitude;
	public final double longitude;
	final int rank;
	public final double weight;
	List links;
	FingerprintCell parent;

	WeightedNode(double latitude, double longitude, int rank, double weight) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.rank = rank;
		this.weight = weight;
	}

    /**
     * Math.pow(rank, 0.0) is always 1.0, so only weight decides. Example: weights 2 and 4 give 0.5
     * and 0.25, so the weight-4 node sorts after.
     */
    @Override
    public final int compareTo(Object another) {
        WeightedNode obj2 = (WeightedNode) another;
        return (Math.pow(this.rank, 0.0) / this.weight < Math.pow(obj2.rank, 0.0) / obj2.weight) ? 1 : -1;
    }
}
