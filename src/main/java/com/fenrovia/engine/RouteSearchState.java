/*
 * Holds route search bookkeeping for one LocationEngine: the owner link, an index, a count, two
 * running sums, a history list, a dirty flag and a floor, with patterns seeded by a single list
 * [0, 1, 2, 3].
 */
package com.fenrovia.engine;

import java.util.ArrayList;

final class RouteSearchState {
	LocationEngine owner;
	int index;
	int count;
	double sumX;
	double sumY;
	ArrayList patterns;
	ArrayList history;
	boolean dirty;
	FloorEntry node;

	RouteSearchState(LocationEngine owner) {
		this.patterns = new ArrayList();
		ArrayList radio0 = new ArrayList();
		radio0.add(Integer.valueOf(0));
		radio0.add(Integer.valueOf(1));
		radio0.add(Integer.valueOf(2));
		radio0.add(Integer.valueOf(3));
		this.patterns.add(radio0);
		new ArrayList();
		new ArrayList();
		this.history = new ArrayList();
		this.dirty = false;
		new ArrayList();
		new ArrayList();
		this.owner = owner;
	}
}
