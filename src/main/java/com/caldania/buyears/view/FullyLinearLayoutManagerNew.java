package com.caldania.buyears.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager; with a wrap_content RecyclerView inside a scrolling view it
 * measures every row, so the whole list is shown.
 */
public class FullyLinearLayoutManagerNew extends LinearLayoutManager {

    public FullyLinearLayoutManagerNew(Context context) {
        super(context);
    }
}
