package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library
 * .PullToRefreshListView), which is served only as an Android library project, under the shrunk
 * member names its callers use: i() is getRefreshableView(), o() onRefreshComplete(), and the
 * three a(listener) overloads set the listeners. A LinearLayout holding a ListView: dragging the
 * list down from its top, past a threshold, refreshes (OnRefreshListener, or
 * OnRefreshListener2.onPullDownToRefresh); with an OnRefreshListener2, dragging it up from its
 * end refreshes too (onPullUpToRefresh). As in the library, one refresh listener is kept: setting
 * one drops the other. No refresh starts until o() ends the running one. OnLastItemVisibleListener
 * hears when scrolling stops with the last item in view.
 */
public class PullToRefreshListView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshListView refreshView);
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshListView refreshView);

        void onPullUpToRefresh(PullToRefreshListView refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final ListView listView;
    private final int touchSlop;
    private final int refreshDistance;
    private OnRefreshListener onRefreshListener;
    private OnRefreshListener2 onRefreshListener2;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the top, -1 while pulling up from the end, 0 otherwise. */
    private int pullDirection;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** getRefreshableView(): the list inside. */
    public Object i() {
        return listView;
    }

    /** onRefreshComplete(): the running refresh is over. */
    public void o() {
        refreshing = false;
    }

    public void a(OnRefreshListener listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void a(OnRefreshListener2 listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void a(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    private boolean isAtTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean isAtEnd() {
        int count = listView.getChildCount();
        return count == 0
                || (listView.getLastVisiblePosition() == listView.getCount() - 1
                        && listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            pullDirection = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - downY;
            if (!refreshing && (onRefreshListener != null || onRefreshListener2 != null)) {
                if (dy > touchSlop && isAtTop()) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && onRefreshListener2 != null && isAtEnd()) {
                    pullDirection = -1;
                }
            }
            break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            return super.onTouchEvent(event);
        }
        float pulled = (event.getY() - downY) * pullDirection / 2;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            scrollTo(0, (int) -Math.max(0, pulled) * pullDirection);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            scrollTo(0, 0);
            int direction = pullDirection;
            pullDirection = 0;
            if (event.getAction() == MotionEvent.ACTION_UP && pulled >= refreshDistance) {
                refreshing = true;
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                } else if (direction > 0) {
                    onRefreshListener2.onPullDownToRefresh(this);
                } else {
                    onRefreshListener2.onPullUpToRefresh(this);
                }
            }
            break;
        }
        return true;
    }
}
