/*
 * Abstract handler with separate callbacks for a click and a long click.
 */
package app.ui;

import android.view.View;

public abstract class ClickHandler {
    public abstract void onClick(View view);

    public abstract void onLongClick(View view);
}
