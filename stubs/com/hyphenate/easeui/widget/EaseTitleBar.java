package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.buyears.R;

// Stands in for EaseUI's EaseTitleBar: a title and a right button that shows once it has a listener.
public class EaseTitleBar extends LinearLayout {

    private final TextView titleView;
    private final TextView rightView;

    /**
     * Custom XML attributes are ignored, unlike EaseUI's title bar, which reads its title and
     * images from attrs.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        rightView.setTextColor(Color.WHITE);
        rightView.setText(R.string.ease_title_right);
        rightView.setVisibility(GONE);
        addView(rightView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }
}
