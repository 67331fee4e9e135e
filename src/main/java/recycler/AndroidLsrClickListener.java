package recycler;

import android.content.Context;
import android.view.View;

/**
 * Forwards a download button click to the owning factory's listener as an ActionCallback, looked
 * up at click time so a later listener change is seen.
 */
final class AndroidLsrClickListener implements View.OnClickListener {

    final AndroidLsrViewHolder owner;

    AndroidLsrClickListener(AndroidLsrViewHolder owner, Context context) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ActionCallback callback;
        callback = (ActionCallback) this.owner.factory.listener;
        callback.onAction();
    }
}
