/*
 * Tag holder caching the title view of a kind 0 MultiTypeAdapter row.
 */
package adapters;

import android.widget.TextView;

final class TitleHolder {
    TextView title;

    TitleHolder() {
    }
}
