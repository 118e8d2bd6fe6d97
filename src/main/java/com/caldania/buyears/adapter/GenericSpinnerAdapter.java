/*
 * Spinner adapter over a List that hides the element at the base class's offset: getCount reports
 * one fewer item, getItem shifts indices at or past the offset up by one, and getItemAt reads the
 * list unshifted.
 */
package com.caldania.buyears.adapter;

import android.content.Context;

import java.util.List;

public class GenericSpinnerAdapter<T> extends TintedSpinnerAdapter {

    private final List<T> items;

    public GenericSpinnerAdapter(Context context, List<T> items, int itemLayoutRes, int tintBackgroundRes) {
        super(context, itemLayoutRes, tintBackgroundRes);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() - 1;
    }

    @Override
    public T getItem(int i) {
        return i >= offset ? items.get(i + 1) : items.get(i); // the item at the offset position is skipped
    }

    @Override
    public T getItemAt(int i) {
        return items.get(i);
    }

}
