/*
 * Item list paired with a ScoreComparator built with mode 2.
 */
package com.fenrovia.engine;

import java.util.ArrayList;
import java.util.Comparator;

final class SortedBuckets {
    ArrayList items = new ArrayList(); Comparator comparator = new ScoreComparator(2,this);
}
