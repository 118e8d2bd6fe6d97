/*
 * Draws a row of checkable stars as CheckBox children of this LinearLayout and tracks how many are
 * selected. Settings come from XML attributes in the constructor. Every setter that changes the
 * count or the selection calls rebuildStars, which removes all children and adds them again. When
 * editing is on, a tapped star checks itself and every star before it, stores the new count and
 * tells the OnRatingChangeListener; setCountSelected changes the stars without notifying it.
 */
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.util.DensityUtils;

public class XLHRatingBar extends LinearLayout {
    private int countNum;// 总的星星个数,默认为5
    private int countSelected;// 已经选中的星星个数默认为0
    private boolean canEdit;// 是否可以设置点击默认为不可以
    private boolean differentSize;   // 星星大小是否不相同(按照中间大两边小设置),默认为否
    private float starSize;//星星大小
    private float dividerWidth;//间距
    private int stateResourceId;//selection

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取属性对象
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.XlHRatingBar);

        // Without attributes the bar has 5 stars, none selected, not editable, and all the same
        // size.
        countNum = typedArray.getInt(R.styleable.XlHRatingBar_starCount, 5);
        countSelected = typedArray.getInt(R.styleable.XlHRatingBar_countSelected, 0);
        canEdit = typedArray.getBoolean(R.styleable.XlHRatingBar_canEdit,false);
        differentSize = typedArray.getBoolean(R.styleable.XlHRatingBar_differentSize, false);
        // The fallback is 0 px, which rebuildStars treats as no fixed size and lays out with
        // WRAP_CONTENT.
        starSize = typedArray.getDimension(R.styleable.XlHRatingBar_widthAndHeight, DensityUtils.dp2px(context,0.0F));
        dividerWidth = typedArray.getDimension(R.styleable.XlHRatingBar_dividerWidth, DensityUtils.dp2px(context,0.0F));
        // -1 means no selector was given; rebuildStars then stores the default
        // comment_ratingbar_selector here.
        stateResourceId=typedArray.getResourceId(R.styleable.XlHRatingBar_stateResId,-1);
        rebuildStars();
    }

    /**
     * 获取总星数 -
     */
    public int getCountNum() {
        return countNum;
    }

    /**
     * 设置总星数
     *
     * */
    public void setCountNum(int countNum) {
        // countSelected is not adjusted, so shrinking to fewer stars than are selected keeps the
        // larger count.
        this.countNum = countNum;
        rebuildStars();
    }

    /**
     * 得到选中星数
     */
    public int getCountSelected() {
        return countSelected;
    }

    /**
     * 设置选中星数
     */
    public void setCountSelected(int countSelected) {
        // Values above countNum are ignored and nothing is rebuilt. There is no lower bound, so 0
        // or a negative number leaves every star unchecked.
        if (countSelected <= countNum) {
            this.countSelected = countSelected;
            rebuildStars();
        }
    }

    /**
     * 根据选中星数以及是否可以编辑按钮状态刷新星星布局
     */
    private void rebuildStars() {
        // All children are removed first, so getChildAt(i) in StarClickListener sees the stars
        // added below, in order.
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            CheckBox starView = new CheckBox(getContext());
            LayoutParams lp;
            if (starSize == 0) {
                lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new LayoutParams((int) starSize, (int) starSize);
            }
            // Only odd counts with a star size are scaled, growing towards the middle star. For
            // example, with 5 stars at 40px the index runs 1,2,3,2,1 over 3, giving widths
            // 13,26,40,26,13.
            if (differentSize && (countNum % 2) != 0 && starSize != 0) {
                Log.e("xxx", "" + lp.width);
                int index;
                if (i <= countNum / 2) {// 如果在中间 或者中间的左侧
                    index = i + 1;
                } else {// 如果在右侧
                    index = countNum - 1 - i + 1;
                }
                lp.width = (int) ((index / (float) (countNum / 2 + 1)) * lp.width);
                lp.height = lp.width;
            }
            lp.gravity = Gravity.CENTER_VERTICAL;
            // The first star has only a right margin and the last only a left one, so each inner
            // gap is twice dividerWidth: with 10px the stars sit 20px apart and the row has no
            // outer margin. A single star gets only the right margin.
            if (i == 0 || i == countNum - 1) {// 如果是头或者 尾星星设置外边距
                if (i == 0) {
                    lp.rightMargin=(int)dividerWidth;
                } else if (i == countNum - 1) {
                    lp.leftMargin=(int)dividerWidth;
                }
            } else {
                lp.leftMargin=(int)dividerWidth;
                lp.rightMargin=(int)dividerWidth;
            }
            addView(starView, lp);
            // A transparent button drawable hides the CheckBox tick, leaving the background
            // selector to show the checked and unchecked states.
            starView.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            if(stateResourceId==-1){// 未设置资源就用默认的
                stateResourceId= R.drawable.comment_ratingbar_selector;
            }//设置背景选择器
            starView.setBackgroundResource(stateResourceId);
            // With countSelected 3, stars at i = 0, 1 and 2 are checked and the rest stay
            // unchecked.
            if (i + 1 <= countSelected) {
                starView.setChecked(true);
            }
            // Disabled stars do not respond to taps, so StarClickListener runs only when canEdit
            // is true.
            starView.setEnabled(canEdit);
            starView.setOnClickListener(new StarClickListener(i));
        }
    }

    private class StarClickListener implements OnClickListener {
        int position;

        public StarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // CheckBox toggles itself before calling this listener, so tapping a checked star
            // would clear it; the loop below then sets every star's state again.
            countSelected = position + 1;
            for (int i = 0; i < countNum; i++) {
                CheckBox starView = (CheckBox) getChildAt(i);
                if (i <= position) {
                    starView.setChecked(true);
                } else if (i > position) {
                    starView.setChecked(false);
                }
            }
            // Only taps notify the listener; setCountSelected and setCountNum never call it.
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChanged(countSelected);
            }
        }

    }

    private OnRatingChangeListener onRatingChangeListener;

    /**
     * 星星选中数量改变时调用
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(int countSelected);
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return onRatingChangeListener;
    }

    public void setOnRatingChangeListener(
            OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
