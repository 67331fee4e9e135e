/*
 * Orders MapFeature2 objects. Mode 0 sorts by ascending area, and any other mode by descending
 * sequence. compare casts both arguments and delegates to compareValues in every mode.
 */
package com.fenrovia.engine;

import java.util.Comparator;

public final class FeatureComparator implements Comparator
{
    public final int mode;
    
    public FeatureComparator(final int mode) {
        super();
        this.mode = mode;
    }
    
    public final int compareValues(final MapFeature2 f1, final MapFeature2 f2) {
    switch (mode) {
    default: {
        final int i1 = f1.sequence;
        final int i2 = f2.sequence;
        // This reverses natural order: sequences 5 and 3 return -1, so 5 sorts first.
        return  (i1 < i2) ? 1 : ((i1==i2 ? 0 :-1));
    }
    case 0: {
    return new Double(f1.area()).compareTo(new Double(f2.area()));
    }
    
    
    }
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
    switch (mode) {
    case 0: {
        return compareValues((MapFeature2)o, (MapFeature2)o2);
    }
    
    default: {
        return compareValues((MapFeature2)o, (MapFeature2)o2);
    }
    
   
    }
    }
   
}
