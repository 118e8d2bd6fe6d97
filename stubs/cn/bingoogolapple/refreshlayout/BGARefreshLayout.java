// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout): a vertical layout around one
// list (RecyclerView, ListView, ScrollView...). Dragging down while the list is at its top starts a
// refresh (onBGARefreshLayoutBeginRefreshing); the list reaching its end after the person touched
// it, by scrolling or by dragging up there, starts loading more (onBGARefreshLayoutBeginLoadingMore) when the view holder
// allows it. Each shows its indicator until endRefreshing / endLoadingMore.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder viewHolder;
    private View content;
    private View header;
    private View footer;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean touched;
    private final int touchSlop;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        content.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                if (touched && !content.canScrollVertically(1)) {
                    beginLoadingMore();
                }
            }
        });
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (header != null) {
            removeView(header);
            removeView(footer);
        }
        viewHolder = refreshViewHolder;
        // Plain text indicators that are shown or hidden at once, unlike the library's normal view
        // holder, which animates an arrow and a spinner.
        header = viewHolder.makeIndicator("正在刷新…");
        footer = viewHolder.makeIndicator("加载中…");
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void endRefreshing() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    /**
     * Acts only when the finger lifts; the library's header instead follows the finger during the
     * drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    beginRefreshing();
                } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    beginLoadingMore();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Private in this stub, while the library makes beginRefreshing public so that code can start
     * a refresh; here only a drag starts one.
     */
    private void beginRefreshing() {
        if (refreshing || loadingMore || delegate == null) {
            return;
        }
        refreshing = true;
        touched = false;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    private void beginLoadingMore() {
        if (refreshing || loadingMore || delegate == null || viewHolder == null
                || !viewHolder.loadingMoreEnabled) {
            return;
        }
        touched = false;
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
        }
    }
}
