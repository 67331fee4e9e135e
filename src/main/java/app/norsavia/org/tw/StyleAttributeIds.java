/*
 * Holds attribute id arrays used to read styled attributes, each built once in a static
 * initializer when the class is first loaded. Most arrays are literal id values. attrIdsE points
 * to the generated ProgressWheel styleable array, and clockAttrs lists three framework attributes.
 * Being abstract with only static members, the class cannot be instantiated directly.
 */
package app.norsavia.org.tw;

public abstract class StyleAttributeIds {
    public static final int[] attrIdsA;

    static {
        // Each position in an array is the index a TypedArray obtained with it uses, so reordering
        // an array changes which attribute each index reads.
        attrIdsA = new int[] { 2130968996, 2130969180, 2130969181 };
    }

    /**
     * Like every literal array here, the ids are listed in ascending order, matching how generated
     * styleable arrays are sorted.
     */
    public static final int[] attrIdsB;

    static {
        attrIdsB = new int[] { 16842948, 16842964, 2130968770, 2130969100, 2130969546, 2130969599, 2130969682, 2130969725, 2130969726 };
    }

    public static final int[] attrIdsC;

    static {
        attrIdsC = new int[] { 16842964, 2130968770, 2130969162, 2130969362, 2130969640, 2130969726, 2130969962 };
    }

    public static final int[] attrIdsD;

    static {
        attrIdsD = new int[] { 2130969510, 2130969511, 2130969512 };
    }

    public static final int[] attrIdsE;

    static {
        // ProgressWheel's attributes, as this build's resources number them
        attrIdsE = R.styleable.ProgressWheel;
    }

    /**
     * Positions follow the ids in this array, so a caller's TypedArray index 0 reads the first id
     * listed.
     */
    public static final int[] attrIdsF;

    static {
        attrIdsF = new int[] {
            16842901, 16842904, 16842964, 2130968820, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969360, 2130969639, 2130969640, 2130969910, 2130969926
        };
    }

    public static final int[] attrIdsG;

    static {
        attrIdsG = new int[] { 16842964, 2130969092, 2130969093, 2130969094, 2130969640 };
    }

    public static final int[] clockAttrs;

    static {
        // These come from android.R.attr constants rather than literals, so they follow the
        // platform's own values.
        clockAttrs = new int[] { android.R.attr.dial, android.R.attr.hand_hour, android.R.attr.hand_minute };
    }
}
