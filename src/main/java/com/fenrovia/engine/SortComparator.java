/*
 * Comparator whose mode selects the key and direction. Mode 0 orders SignalReadings by endTime
 * ascending, 1 by scale descending and 2 by startTime ascending. Mode 3 orders Doubles descending,
 * 4 orders SmoothedReadings by place.endTime ascending, and any other mode orders them by smoothed
 * value descending. compare casts its arguments for the mode, so passing the wrong object type
 * throws ClassCastException.
 */
package com.fenrovia.engine;

import java.util.Comparator;

final class SortComparator implements Comparator {
    public final int mode;

    @Override
    public final int compare( Object obj1, Object obj2 )
    {
        int index = 0;
        switch(mode)
        {
        case 3:
            index = (Double)obj1 >(Double)obj2 ? -1 :
                    (Double)obj1 <(Double)obj2 ? 1 : 0;
            return index;
        case 2:
            index = compareDevices( (SignalReading)obj1, (SignalReading)obj2 );
            return index;
        case 0:
            index = compareDevices( (SignalReading)obj1, (SignalReading)obj2 );
            return index;
        case 1:
            index = compareDevices( (SignalReading)obj1, (SignalReading)obj2 );
            return index;
        case 4:
            index = compareEntries( (SmoothedReading)obj1, (SmoothedReading)obj2 );
            return index;
        default:
            index=compareEntries( (SmoothedReading)obj1, (SmoothedReading)obj2 );
            return index;
        }
    }

    public final int compareEntries(SmoothedReading r1, SmoothedReading r2)
    {
        switch(mode)
        {
        default:
            // Any mode other than 4, such as the 5 used by PeriodicScanHandler, puts the larger
            // smoothed value first.
            return  r1.getSmoothedValue() >r2.getSmoothedValue()?-1:r1.getSmoothedValue()==r2.getSmoothedValue()?
                    0:1;
        case 4:
            return r1.place.endTime >r2.place.endTime?1:
                    r1.place.endTime ==
                            r2.place.endTime?0:-1;
        }
    }

    public final int compareDevices(SignalReading r1, SignalReading r2)
    {
        switch(mode)
        {
        default:
            return r1.startTime>r2.startTime?1:
                    r1.startTime==r2.startTime?0:-1;
        case 0:
            return r1.endTime >r2.endTime?1:
                    r1.endTime ==
                            r2.endTime?0:-1;
        case 1:
            // Sorts descending: scales -60 and -70 give -1, so the stronger -60 comes first.
            return r1.scale>r2.scale?-1:
                    r1.scale==r2.scale?0:1;
        case 2:
            return r1.startTime>r2.startTime?1:
                    r1.startTime==r2.startTime?0:-1;
        }
    }

    public SortComparator(int i)
    {
        mode = i;
    }
}
