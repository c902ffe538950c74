package recycler;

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
import app.recycler.snap.SnapCenterHelper;

import com.hihonor.gamecenter.fallback.core.AppContextHolder;
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager;
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerSnapTest {

    /** Ten items 100 px wide in a 250 px wide horizontal list. */
    private RecyclerView list(Activity activity) {
        AppContextHolder.INSTANCE.init(activity.getApplicationContext());
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new CrashSafeLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        activity.setContentView(rv, new FrameLayout.LayoutParams(250, 100));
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

    private static void drag(RecyclerView rv, float fromX, float toX, long millis) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX - 10, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, toX, 50, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
