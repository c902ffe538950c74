package com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * The smallest copy of the relocated RecyclerView its callers need: a layout manager lays out and
 * binds the adapter's items, the view scrolls by touch, fling and smooth scroll, and tells its
 * scroll and fling listeners.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final Recycler mRecycler = new Recycler();
    private final State mState = new State();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private Adapter<?> mAdapter;
    private LayoutManager mLayout;
    private OnFlingListener mOnFlingListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mLastY;
    private OverScroller mScroller;
    private SmoothScroller mSmoothScroller;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter<?> adapter) {
        mAdapter = adapter;
        mRecycler.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        requestLayout();
    }

    public Adapter<?> getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mRecycler.clear();
        removeAllViews();
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    public int getMinFlingVelocity() {
        return mMinFlingVelocity;
    }

    public int getScrollState() {
        return mScrollState;
    }

    static ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(x, y);
    }

    public void smoothScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy, -1, null);
    }

    void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator) {
        if (mLayout == null || (dx == 0 && dy == 0)) {
            return;
        }
        mScroller = new OverScroller(getContext(), interpolator);
        if (duration > 0) {
            mScroller.startScroll(0, 0, dx, dy, duration);
        } else {
            mScroller.startScroll(0, 0, dx, dy);
        }
        startScrollAnimation();
    }

    /** Flings at the given velocity (px/s); the fling listener may take it first. */
    public boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        if (!mLayout.canScrollHorizontally() || Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = 0;
        }
        if (!mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        if (mOnFlingListener != null && mOnFlingListener.onFling(velocityX, velocityY)) {
            return true;
        }
        mScroller = new OverScroller(getContext());
        mScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        startScrollAnimation();
        return true;
    }

    public void stopScroll() {
        mSmoothScroller = null;
        if (mScroller != null) {
            mScroller.abortAnimation();
            mScroller = null;
        }
        if (mScrollState != SCROLL_STATE_DRAGGING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void startScrollAnimation() {
        setScrollState(SCROLL_STATE_SETTLING);
        final OverScroller scroller = mScroller;
        postOnAnimation(new Runnable() {
            private int mLastDx;
            private int mLastDy;

            @Override
            public void run() {
                if (scroller != mScroller) {
                    return;
                }
                boolean more = scroller.computeScrollOffset();
                int dx = scroller.getCurrX() - mLastDx;
                int dy = scroller.getCurrY() - mLastDy;
                mLastDx = scroller.getCurrX();
                mLastDy = scroller.getCurrY();
                int[] consumed = scrollByInternal(dx, dy);
                // A smooth scroller seeking its target hands over once the target is laid out.
                if (mSmoothScroller != null && mLayout.findViewByPosition(
                        mSmoothScroller.getTargetPosition()) != null) {
                    runSmoothScroller(mSmoothScroller);
                    return;
                }
                boolean hitEnd = consumed[0] != dx || consumed[1] != dy;
                if (more && !hitEnd && !scroller.isFinished()) {
                    postOnAnimation(this);
                } else if (mSmoothScroller != null && !hitEnd) {
                    runSmoothScroller(mSmoothScroller);
                } else {
                    mScroller = null;
                    mSmoothScroller = null;
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        });
    }

    void runSmoothScroller(SmoothScroller smoothScroller) {
        mSmoothScroller = null;
        View target = mLayout.findViewByPosition(smoothScroller.getTargetPosition());
        if (target != null) {
            SmoothScroller.Action action = new SmoothScroller.Action();
            smoothScroller.onTargetFound(target, mState, action);
            if (action.mDx != 0 || action.mDy != 0) {
                smoothScrollBy(action.mDx, action.mDy, action.mDuration, action.mInterpolator);
            } else {
                stopScroll();
            }
            return;
        }
        PointF vector = mLayout instanceof SmoothScroller.ScrollVectorProvider
                ? ((SmoothScroller.ScrollVectorProvider) mLayout)
                .computeScrollVectorForPosition(smoothScroller.getTargetPosition()) : null;
        if (vector == null) {
            stopScroll();
            return;
        }
        // Seek toward the target until it is laid out, then run its action.
        int seek = Math.max(getWidth(), getHeight()) * 2;
        smoothScrollBy((int) (vector.x * seek), (int) (vector.y * seek), -1, null);
        mSmoothScroller = smoothScroller;
    }

    /** Scrolls the content through the layout manager; returns what it consumed. */
    int[] scrollByInternal(int dx, int dy) {
        int[] consumed = new int[2];
        if (mLayout == null || mAdapter == null) {
            return consumed;
        }
        if (dx != 0 && mLayout.canScrollHorizontally()) {
            consumed[0] = mLayout.scrollHorizontallyBy(dx, mRecycler, mState);
        }
        if (dy != 0 && mLayout.canScrollVertically()) {
            consumed[1] = mLayout.scrollVerticallyBy(dy, mRecycler, mState);
        }
        if (consumed[0] != 0 || consumed[1] != 0) {
            invalidate();
            for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
                mScrollListeners.get(i).onScrolled(this, consumed[0], consumed[1]);
            }
        }
        return consumed;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return onTouch(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return onTouch(e) || mLayout != null;
    }

    /** Drags along the axes the layout manager scrolls, then flings on release. */
    private boolean onTouch(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        boolean horizontal = mLayout.canScrollHorizontally();
        boolean vertical = mLayout.canScrollVertically();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(e);
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    stopScroll();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = horizontal ? (int) (mLastX - e.getX()) : 0;
                int dy = vertical ? (int) (mLastY - e.getY()) : 0;
                if (mScrollState != SCROLL_STATE_DRAGGING
                        && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mLastX = e.getX();
                    mLastY = e.getY();
                    scrollByInternal(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int vx = horizontal ? (int) -mVelocityTracker.getXVelocity() : 0;
                    int vy = vertical ? (int) -mVelocityTracker.getYVelocity() : 0;
                    if (!fling(vx, vy) || mScroller == null) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null && mAdapter != null) {
            mLayout.onLayoutChildren(mRecycler, mState);
        } else {
            removeAllViews();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
                : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Item layout params; they carry the item's holder. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Gives the layout manager a bound view per position, reusing holders by view type. */
    public final class Recycler {
        private final SparseArray<ViewHolder> mAttached = new SparseArray<>();
        private final SparseArray<List<ViewHolder>> mPool = new SparseArray<>();

        public View getViewForPosition(int position) {
            ViewHolder holder = mAttached.get(position);
            if (holder != null) {
                mAttached.remove(position);
                return holder.itemView;
            }
            int type = mAdapter.getItemViewType(position);
            List<ViewHolder> pool = mPool.get(type);
            holder = pool == null || pool.isEmpty() ? null : pool.remove(pool.size() - 1);
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(RecyclerView.this, type);
                holder.mItemViewType = type;
            }
            bind(holder, position);
            return holder.itemView;
        }

        @SuppressWarnings("unchecked")
        private void bind(ViewHolder holder, int position) {
            holder.mPosition = position;
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams params = lp == null ? (LayoutParams) generateDefaultLayoutParams()
                    : lp instanceof LayoutParams ? (LayoutParams) lp
                    : (LayoutParams) generateLayoutParams(lp);
            params.mViewHolder = holder;
            holder.itemView.setLayoutParams(params);
            ((Adapter<ViewHolder>) mAdapter).onBindViewHolder(holder, position);
        }

        /** Takes every child off the view, keeping its holder for the same position. */
        void scrapAll() {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                ViewHolder holder = getChildViewHolder(getChildAt(i));
                if (holder != null && !holder.mStale) {
                    mAttached.put(holder.mPosition, holder);
                } else if (holder != null) {
                    recycle(holder);
                }
            }
            removeAllViewsInLayout();
        }

        /** Puts a view taken only to be measured back with the scrapped ones. */
        void keep(View view) {
            ViewHolder holder = getChildViewHolder(view);
            mAttached.put(holder.mPosition, holder);
        }

        /** Holders scrapped but not laid out again go back to the pool. */
        void recycleScrap() {
            for (int i = 0; i < mAttached.size(); i++) {
                recycle(mAttached.valueAt(i));
            }
            mAttached.clear();
        }

        private void recycle(ViewHolder holder) {
            holder.mStale = false;
            List<ViewHolder> pool = mPool.get(holder.mItemViewType);
            if (pool == null) {
                pool = new ArrayList<>();
                mPool.put(holder.mItemViewType, pool);
            }
            pool.add(holder);
        }

        void clear() {
            mAttached.clear();
            mPool.clear();
        }
    }

    /** The state passed through a layout or scroll pass. */
    public static class State {
    }

    /** The item data source; the view asks it for holders and binds them. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Rebinds every item on the next layout. */
        public final void notifyDataSetChanged() {
            RecyclerView rv = mRecyclerView;
            if (rv == null || rv.mAdapter != this) {
                return;
            }
            for (int i = 0; i < rv.getChildCount(); i++) {
                ViewHolder holder = getChildViewHolder(rv.getChildAt(i));
                if (holder != null) {
                    holder.mStale = true;
                }
            }
            rv.mRecycler.mPool.clear();
            rv.requestLayout();
        }
    }

    /** One item's view and its position. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        boolean mStale;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Lays out the items; the view asks it how far to scroll. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public abstract void onLayoutChildren(Recycler recycler, State state);

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
                mRecyclerView.runSmoothScroller(smoothScroller);
            }
        }

        public int getItemCount() {
            RecyclerView rv = mRecyclerView;
            return rv == null || rv.mAdapter == null ? 0 : rv.mAdapter.getItemCount();
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getPosition(View view) {
            ViewHolder holder = getChildViewHolder(view);
            return holder == null ? NO_POSITION : holder.mPosition;
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getPosition(child) == position) {
                    return child;
                }
            }
            return null;
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingBottom();
        }

        /** Adds, measures and places one item view; bounds include its margins. */
        void layoutChild(View view, int left, int top, int right, int bottom) {
            RecyclerView rv = mRecyclerView;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            rv.addViewInLayout(view, -1, lp, true);
            view.layout(left + lp.leftMargin, top + lp.topMargin,
                    right - lp.rightMargin, bottom - lp.bottomMargin);
        }

        /** Measures an item within the view's content size, margins included. */
        void measureChild(View view) {
            RecyclerView rv = mRecyclerView;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int w = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
            int h = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
            view.measure(
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
                            lp.topMargin + lp.bottomMargin, lp.height));
        }

        boolean isLayoutRtl() {
            return mRecyclerView != null
                    && mRecyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
    }

    /** Told of scroll state changes and of each scroll step. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** May take a fling before the view flings itself. */
    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    /** Scrolls to a target position, then hands the last stretch to {@link #onTargetFound}. */
    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        protected abstract void onTargetFound(View targetView, State state, Action action);

        /** Gives the direction to a position: negative before the laid-out items. */
        public interface ScrollVectorProvider {
            PointF computeScrollVectorForPosition(int targetPosition);
        }

        /** The scroll the scroller asks for once its target is found. */
        public static class Action {
            int mDx;
            int mDy;
            int mDuration = -1;
            Interpolator mInterpolator;

            public void update(int dx, int dy, int duration, Interpolator interpolator) {
                mDx = dx;
                mDy = dy;
                mDuration = duration;
                mInterpolator = interpolator;
            }
        }
    }
}
