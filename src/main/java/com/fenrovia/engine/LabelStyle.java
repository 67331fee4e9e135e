/*
 * Paints, offsets and text size for one map label; ordering compares the label strings
 * lexicographically.
 */
package com.fenrovia.engine;

import android.graphics.Paint;

final class LabelStyle implements Comparable{
    Paint fillPaint, strokePaint, textPaint, borderPaint;
    String label;
    float offsetX=0,textSize=23, offsetY=0, textHeight= textSize;
    @Override
    public final int compareTo(Object i) {
        LabelStyle g = (LabelStyle) i;
        return this.label.compareTo(g.label);
    }
}
