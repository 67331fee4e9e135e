package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alveno.map.ui.widget.ItemWidget;

import callback.MapContext;

/**
 * One click listener serving two uses, selected by kind. Kind 0 reports a row removal to the
 * factory's ItemRemoveCallback, passing the holder's adapter position. Any other kind forwards the
 * click to ItemWidget.onItemClick with the stored map context. holder and payload are cast
 * according to kind, so their types must match the kind the listener was built with.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object holder;
    public final Object payload;

    public ActionClickListener(BaseViewHolder holder, int kind, Object payload) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                RecyclerView.ViewHolder viewHolder = (BaseViewHolder) holder;
                BaseItemFactory factory = (BaseItemFactory) payload;
                // The position is read at click time, so it reflects rows moved since binding.
                factory.clickListener.onItemRemove(viewHolder.getAdapterPosition());
                return;
            default:
                ItemWidget.onItemClick((ItemWidget) holder, (MapContext) payload);
                return;
        }
    }
}
