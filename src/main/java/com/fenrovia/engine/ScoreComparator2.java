/*
 * Sorts by descending score and breaks ties by descending count. Mode 0 compares RankedItem and
 * any other mode compares ScoredItem. The no-argument constructor selects mode 0 and the Object
 * constructor selects mode 1.
 */
package com.fenrovia.engine;

import java.util.Comparator;

public final class ScoreComparator2 implements Comparator
{
    public int mode;
    
    public ScoreComparator2()
    {
        this(0);
    }
    
    @Override
    public final int compare(Object o, Object o2)
    {
    switch (mode) {
    case 0: {
        final RankedItem i = (RankedItem)o;
        final RankedItem j = (RankedItem)o2;
        double d = i.score;
        double d2 = j.score;
    	if(d > d2){
            return -1;
        }
        if (d == d2) {
            // For equal scores, counts 3 and 5 return 2, so the item with 5 sorts first.
            return j.count - i.count;
        }
        return 1;
    }
    
    default: {
        final ScoredItem i2 = (ScoredItem)o;
        final ScoredItem j2 = (ScoredItem)o2;
        double d3 = i2.score;
        double d4 = j2.score;
    	if(d3 > d4){
            return -1;
        }
        if (d3 == d4) {
            return j2.count - i2.count;
        }
        return 1;
    }
    }
    }
    
    public ScoreComparator2(final int mode) {
        this.mode = mode;
    }
    
    public ScoreComparator2(final Object marker) {
        this(1);
    }
}
