/*
 * Base adapter for spinners whose rows are a single TextView from a given layout, with a
 * background drawable and light grey text. Subclasses supply the count and the items. getView
 * shows getItem(i).toString(), so it reflects whatever index mapping the subclass applies around
 * offset. offset starts at 0 and changes only through setOffset.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldania.buyears.R;

public abstract class TintedSpinnerAdapter<T> extends BaseAdapter {
    protected int offset;
    protected Context context;
    protected int layoutRes;
    protected int backgroundRes;

    public TintedSpinnerAdapter(Context context, int layoutRes, int backgroundRes) {
        super();
        this.context = context;
        this.layoutRes = layoutRes;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        // A new row gets its background and holder once, and a reused row takes its TextView from
        // the tag. View.setBackground exists only from API 16, so older versions keep the layout's
        // own background.
        if (view == null) {
            view = View.inflate(context, layoutRes, null);
            textView = (TextView)view.findViewById(R.id.tv_tinted_spinner);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(ContextCompat.getDrawable(context, backgroundRes));
            }
            view.setTag(new SpinnerViewHolder(textView));
        } else {
            textView = ((SpinnerViewHolder) view.getTag()).textView;
        }
        // getItem(i) must not return null here, because toString is called on the result.
        textView.setText(getItem(i).toString());
        textView.setTextColor(context.getResources().getColor(R.color.light_grey));
        return view;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset){

        this.offset = offset;
    }

    public abstract int getCount();

    public abstract T getItem(int i);

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Unlike getItem, getItemAt indexes the full data with no skip at the offset.
     */
    public abstract T getItemAt(int i);

    protected static class SpinnerViewHolder {
        public TextView textView;

        public SpinnerViewHolder(TextView textView) {
            this.textView = textView;
        }
    }


}
