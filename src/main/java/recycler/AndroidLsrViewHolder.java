/*
 * Row holder that inflates a fixed layout and wires only its download button. When the factory's
 * listener is set, a click on that button runs the listener as an ActionCallback. bindItem leaves
 * the inflated layout unchanged, so every row looks the same whatever its item.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norsavia.org.tw.R;

public final class AndroidLsrViewHolder extends BaseViewHolder {
    private TextView downloadButton;
    final MultiItemFactory factory;

    protected AndroidLsrViewHolder(MultiItemFactory owner, RecyclerView parent, MultiItemFactory itemFactory) {
        // The base constructor uses itemFactory for the whole-row click, while the owner stored
        // below is the factory this class reads.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ipsmap_item_androidlsr, parent, false), itemFactory);
        // set before bindViews, which calls setupListeners
        factory = owner;
        bindViews(this.itemView);
    }

    @Override
    protected final void setupListeners(Context context) {
        // A non-null listener of another type makes this cast throw ClassCastException; with no
        // listener the button gets no click handler.
        if ((ActionCallback) this.factory.listener != null) {
            this.downloadButton.setOnClickListener(new AndroidLsrClickListener(this, context));
        }

    }

    @Override
    protected final void findViews(View itemView) {
        // The text views are found but kept only in locals, which is why bindItem has nothing to
        // write to.
        TextView nameText = itemView.findViewById(R.id.tv_name);
        TextView buildingIdText = itemView.findViewById(R.id.tv_building_id);
        this.downloadButton = itemView.findViewById(R.id.btn_download);
        TextView createText = itemView.findViewById(R.id.tv_create);
    }

    @Override
    protected final void bindItem(Object item) {
        // Only the download button is kept, so a row shows its layout as inflated.
    }
}
