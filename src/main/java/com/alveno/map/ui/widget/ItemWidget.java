package com.alveno.map.ui.widget;

import android.view.View;

import callback.MapContext;
import recycler.BaseItemFactory;
import recycler.BaseViewHolder;

/**
 * A list row that reports a tap on it to the map screen's callback with its position.
 */
public abstract class ItemWidget extends BaseViewHolder {

    protected ItemWidget(View itemView, BaseItemFactory itemFactory) {
        super(itemView, itemFactory);
    }

    public static void onItemClick(ItemWidget widget, MapContext callback) {
        callback.onItemRemove(widget.getAdapterPosition());
    }
}
