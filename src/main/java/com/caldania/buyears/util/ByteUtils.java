package com.caldania.buyears.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    /** A server reply's bytes as UTF-8 text. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** An 11-digit phone number with its middle four digits hidden: 138****5678. */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Makes the list as tall as all the rows of its current adapter, so none is scrolled away. */
    public static void setupListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Sends what to handler with arg1 set. */
    public static void sendMessage(Handler handler, int what, int arg1) {
        Message message = handler.obtainMessage(what);
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    /** Sends what to handler with obj set. */
    public static void sendMessage(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
