package recycler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.recycler.snap.CrashSafeLayoutManager;
import app.recycler.snap.RecyclerViewUtils;
import app.recycler.snap.SnapCenterHelper;

import com.hihonor.gamecenter.fallback.core.AppContextHolder;
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager;
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView;
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerSnapTest {

    /** Ten items 100 px wide in a 250 px wide horizontal list. */
    private RecyclerView list(Activity activity) {
        return list(activity, new CrashSafeLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false),
                new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT), 250, 100);
    }

    private RecyclerView list(Activity activity, RecyclerView.LayoutManager lm,
            ViewGroup.LayoutParams itemParams, int width, int height) {
        AppContextHolder.INSTANCE.init(activity.getApplicationContext());
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(lm);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(itemParams));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
                if (lm instanceof StaggeredGridLayoutManager) {
                    holder.itemView.getLayoutParams().height = position % 3 == 0 ? 150 : 100;
                }
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        activity.setContentView(rv, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    private static String text(RecyclerView rv, int child) {
        return ((TextView) rv.getChildAt(child)).getText().toString();
    }

    @Test
    public void bindsTheItemsThatShowAndScrollsWithinBothEnds() {
        RecyclerView rv = list(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(3, rv.getChildCount());
        assertEquals("item 0", text(rv, 0));
        assertEquals("item 2", text(rv, 2));
        assertEquals(200, rv.getChildAt(2).getLeft());

        rv.scrollBy(150, 0);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        assertEquals(1, lm.findFirstVisibleItemPosition());
        assertEquals("item 1", text(rv, 0));
        assertEquals(-50, rv.getChildAt(0).getLeft());
        assertEquals("item 3", text(rv, 2));

        // The list stops at its last item's end, and back at its first item's start.
        rv.scrollBy(5000, 0);
        assertEquals(9, lm.findLastCompletelyVisibleItemPosition());
        assertEquals(250, lm.findViewByPosition(9).getRight());
        rv.scrollBy(-5000, 0);
        assertEquals(0, lm.findViewByPosition(0).getLeft());
    }

    @Test
    public void snapHelperSettlesOnTheItemMostlyShownAndFlingsToTheNext() {
        RecyclerView rv = list(Robolectric.buildActivity(Activity.class).setup().get());
        SnapCenterHelper snap = new SnapCenterHelper();
        snap.attachToRecyclerView(rv);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();

        // A slow drag of 130 px leaves item 1 at -30..70: more than half of it shows.
        drag(rv, 200, 70, 3000);
        assertEquals(-30, lm.findViewByPosition(1).getLeft());
        assertEquals(-30, snap.calculateDistanceToFinalSnap(lm, snap.findSnapView(lm))[0]);
        assertEquals(2, snap.findTargetSnapPosition(lm, 2000, 0));
        assertEquals(1, snap.findTargetSnapPosition(lm, -2000, 0));

        // Once the drag ends, the helper scrolls item 1 to the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, lm.findViewByPosition(1).getLeft());
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, rv.getScrollState());

        // A short fast swipe forward snaps to the next item.
        drag(rv, 200, 170, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, lm.findViewByPosition(2).getLeft());
    }

    @Test
    public void aBindingFaultDuringScrollIsLoggedAndScrollsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = list(activity);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (position > 2) {
                    throw new IllegalStateException("no item " + position);
                }
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        int[] scrolled = new int[1];
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled[0] += dx;
            }
        });
        rv.scrollBy(150, 0);
        assertEquals(0, scrolled[0]);
    }

    @Test
    public void visiblePositionsOfAStaggeredGridRunFromTheFirstSpansFirstToTheLastSpansLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = list(activity, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100), 200, 300);
        // Items 150 and 100 px high go to the span that ends first: 0 3 | 1 2 4 show.
        assertEquals(5, rv.getChildCount());
        assertEquals("item 3", text(rv, 3));
        assertEquals(150, rv.getChildAt(3).getTop());
        assertEquals(100, rv.getChildAt(4).getLeft());
        assertEquals(200, rv.getChildAt(4).getTop());
        assertArrayEquals(new int[] {0, 1, 2, 3, 4}, RecyclerViewUtils.INSTANCE.getVisiblePositions(rv, false));
        assertArrayEquals(new int[] {1, 2, 3, 4}, RecyclerViewUtils.INSTANCE.getVisiblePositions(rv, true));

        // At 250 px span 0 shows 3 5 7 9 and span 1 shows 4 6 8: the range ends at span 1's last.
        rv.scrollBy(0, 250);
        assertArrayEquals(new int[] {3, 4, 5, 6, 7, 8}, RecyclerViewUtils.INSTANCE.getVisiblePositions(rv, false));
    }

    private static void drag(RecyclerView rv, float fromX, float toX, long millis) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX - 10, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, toX, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
