package com.zennolor.mobile.lvriqw.holder;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Holder for the news list rows; exposes the row's view type and its position in the adapter
 * (headers included).
 */
public class NBViewHolder extends BaseViewHolder {

    /**
     * Adds no state of its own; every lookup goes through BaseViewHolder.
     */
    public NBViewHolder(View view) {
        super(view);
    }

    /**
     * This is the view type the adapter reported for this row, so row layouts can be told apart by
     * it.
     */
    public int getItemType() {
        return getItemViewType();
    }

    public int getItemPosition() {
        return getLayoutPosition();
    }
}
