package com.alveno.map.ui.widget;

/**
 * Taps on the tags of a TagContainerLayout: a tag, its side (cross) area, and a long press that
 * selects it.
 */
public interface ItemClickListener {
    void onItemClick(int position);

    void onSideClick();

    void onSelected(int position);
}
