package recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.i1_2;

/**
 * Subclasses' findViews and setupListeners run inside this constructor. Fields they need must be
 * set before super().
 */
public abstract class BaseViewHolder extends i1_2 {

    protected Object item;

    protected BaseViewHolder(View itemView, BaseItemFactory itemFactory) {
        super(itemView);
        if (itemFactory == null) {
            throw new IllegalArgumentException("param itemFactory is null");
        } else {
            // findViews must come first, because setupListeners uses the views it stores.
            this.findViews(itemView);
            this.setupListeners(itemView.getContext());
            // The row is clickable only if a remove callback was set before the holder was
            // created.
            if (itemFactory.clickListener != null) {
                itemView.setOnClickListener(new ActionClickListener(this, 0, itemFactory));
            }

        }
    }
    public final void bind(int position, Object item) {
        this.item = item;
        this.bindItem(item);
    }

    protected abstract void setupListeners(Context context);

    protected abstract void findViews(View itemView);

    protected abstract void bindItem(Object item);
}
