/*
 * Builder.create makes a PopDialog on the stored Context, drops its title and sets the given view
 * as its content. The title feature is requested first because Android refuses window features
 * once content has been added.
 */
package com.caldania.buyears.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without a title that shows the given view as its content.
 */
public class PopDialog extends Dialog {

    public PopDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PopDialog create(View contentView) {
            PopDialog dialog = new PopDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
