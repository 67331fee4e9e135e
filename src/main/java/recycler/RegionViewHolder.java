/*
 * Row holder with two variants, fixed by the constructor used. Kind 0 is an icon cell whose item
 * is an image resource. Kind 1 is a tag row whose item is a list of strings. findViews,
 * setupListeners and bindItem each branch on kind, so kind must be set before bindViews. The icon
 * cell sizes itself from the screen width when created, and the tag row sends tapped tags to the
 * factory's SearchCallback through TagClickListener.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.norsavia.org.tw.R;

import com.alveno.map.ui.widget.TagContainerLayout;

import search.SearchCallback;
import e5.AppUtils;

public final class RegionViewHolder extends BaseViewHolder {
    private ImageView iconView;
    private ViewGroup containerView;
    public final int kind;
    final BaseItemFactory factory;

    /**
     * Tag variant, kind 1. kind and factory are set before bindViews because findViews and
     * setupListeners branch on kind.
     */
    public RegionViewHolder(MultiItemFactory owner, RecyclerView parent, MultiItemFactory itemFactory) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ipsmap_item_region_tag, parent, false), itemFactory);
        // set before bindViews, which calls findViews and setupListeners
        this.kind = 1;
        factory = owner;
        bindViews(this.itemView);
    }

    /**
     * Icon variant, kind 0; kind and factory are set before bindViews for the same reason as in
     * the tag constructor.
     */
    public RegionViewHolder(IconItemFactory owner, RecyclerView parent, IconItemFactory itemFactory) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ipsmap_item_region_icon, parent, false), itemFactory);
        this.kind = 0;
        factory = owner;
        bindViews(this.itemView);
    }

    @Override
    protected final void setupListeners(Context context) {
        switch (this.kind) {
            case 0:
                // Four square cells share the width after 40 px and three 16 dp gaps are removed.
                // For example, with a 1080 px screen and dpToPx(16) giving 48, the size is
                // (1080-40-144)/4 = 224 px. If dpToPx(32) gives 96, the icon inside is 128 px.
                int size = (AppUtils.getScreenWidth(context) - 40 - AppUtils.dpToPx(16.0F, context) * 3) / 4;
                LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(size, size);
                // The 20 px side margins are in pixels, not dp.
                rootParams.setMargins(20, 0, 20, 0);
                ((LinearLayout) this.containerView).setLayoutParams(rootParams);
                size -= AppUtils.dpToPx(32.0F, context);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
                this.iconView.setLayoutParams(iconParams);
                return;
            default:
                // Only the tag variant casts the factory to MultiItemFactory, and its container
                // gets a listener only when a SearchCallback is present.
                if ((SearchCallback) ((MultiItemFactory) this.factory).listener != null) {
                    ((TagContainerLayout) this.containerView).setItemClickListener(new TagClickListener(this));
                }

        }
    }

    @Override
    protected final void findViews(View itemView) {
        switch (this.kind) {
            case 0:
                TextView nameText = itemView.findViewById(R.id.tv_name);
                this.iconView = itemView.findViewById(R.id.iv);
                this.containerView = (LinearLayout) itemView.findViewById(R.id.ll_root);
                return;
            default:
                TextView typeText = itemView.findViewById(R.id.tv_type);
                this.iconView = itemView.findViewById(R.id.iv_type);
                this.containerView = (TagContainerLayout) itemView.findViewById(R.id.tagcontainerLayout);

        }
    }

    @Override
    protected final void bindItem(Object item) {
        switch (this.kind) {
            case 0:
                // The icon row's item is the image resource of its icon.
                this.iconView.setImageResource((Integer) item);
                return;
            default:
                // The tag row's item is the list of its tag texts.
                ((TagContainerLayout) this.containerView).setTags((List<String>) item);
        }
    }
}
