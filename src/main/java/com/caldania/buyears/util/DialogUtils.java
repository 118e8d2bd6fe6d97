/*
 * Builds and shows the dialog in one call; the listener gets the tapped item's text, not its
 * position.
 */
package com.caldania.buyears.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that lists items and reports the one tapped.
 */
public class DialogUtils {

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }

    public static void showItemSelectDialog(Context context, String title, final String[] items, final ItemSelectListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into items, so items[which] is the label
                        // shown for it; the platform dismisses a plain item-list dialog after the
                        // tap.
                        listener.onItemSelected(items[which]);
                    }
                })
                .show();
    }
}
