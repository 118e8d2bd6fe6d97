/*
 * Wraps another ListAdapter for a tinted spinner and hides the delegate's item at the offset: the
 * count is one below the delegate's, and indices at or past the offset read one item further on,
 * so with offset 1, index 1 returns delegate item 2.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.widget.ListAdapter;

public class ListSpinnerAdapter extends TintedSpinnerAdapter {

    private final ListAdapter delegate;

    public ListSpinnerAdapter(Context context, ListAdapter delegate, int itemLayoutRes, int tintBackgroundRes) {
        super(context, itemLayoutRes, tintBackgroundRes);
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return delegate.getCount() - 1;
    }

    @Override
    public Object getItem(int i) {
        return i >= offset ? delegate.getItem(i + 1) : delegate.getItem(i);
    }

    @Override
    public Object getItemAt(int i){
        return delegate.getItem(i);
    }
}
