/*
 * Caches a kind 1 MultiTypeAdapter row's title, subtitle and tel views in its tag, so rebinds skip
 * lookups.
 */
package adapters;

import android.widget.TextView;

final class ThreeTextHolder {
    TextView subtitleView;
    TextView telView;
    TextView titleView;

    public ThreeTextHolder(TextView textView, TextView textView2, TextView textView3) {
        this.titleView = textView;
        this.subtitleView = textView2;
        this.telView = textView3;
    }
}
