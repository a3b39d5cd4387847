/*
 * Tests of ConfigAdapter, built over ConfigItems whose JSON carries a name under "n". Results are
 * read back through getItemsJson, so the checks see the whole stored list rather than only the
 * rows on show. Each test gets a fresh activity. The adapter helper wires a listener that records
 * each onItemAdded index into added, and the drag test feeds synthetic touches to a DragListView,
 * idling the main looper between steps.
 */
package app.pridevex.vpncore.xkingv2rayssh.view.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfigItem;
import unnamed.LayoutIds;
import unnamed.ViewIds;

// The picker's rows (ConfigAdapter in its DragListView): adding, deleting and reordering keep the whole list.
@RunWith(RobolectricTestRunner.class)
public class ConfigAdapterTest {
    private AppCompatActivity activity;
    /**
     * Collects each index that onItemAdded reports. JUnit creates a new test instance per test, so
     * the list is fresh each time.
     */
    private final List<Integer> added = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private ConfigAdapter adapter(String... names) {
        ArrayList<ConfigItem> items = new ArrayList<>();
        // Item ids run 0, 1, 2…, each with a JSON object naming the config under "n".
        for (int i = 0; i < names.length; i++) items.add(new ConfigItem(i, "{\"n\":\"" + names[i] + "\"}"));
        ConfigAdapter adapter = new ConfigAdapter(activity, items, LayoutIds.item_config, ViewIds.item_drag_handle, 1);
        adapter.setListener(new ConfigAdapter.OnActionListener() {
            @Override public void onItemAdded(int index) { added.add(index); }
            @Override public void onMessage(String text) { }
        });
        return adapter;
    }

    private static List<String> names(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<String> names = new ArrayList<>();
        // A row without "n", such as the one the server dialog adds, reads as "new".
        for (int i = 0; i < array.length(); i++) names.add(array.getJSONObject(i).optString("n", "new"));
        return names;
    }

    @Test
    public void addingThroughTheServerDialogKeepsTheConfigsAFilterHides() throws Exception {
        ConfigAdapter adapter = adapter("a", "b", "c");
        // No name matches "zzz", so the visible list is empty while the stored list still holds
        // all three.
        adapter.filterItems("zzz");
        assertTrue(adapter.getItemList().isEmpty());

        adapter.importFromServerDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(ViewIds.header_spinner)).setSelection(1); // protocol 0 needs a header
        dialog.findViewById(ViewIds.save_button).performClick();

        // The new config is appended after all three hidden ones, and its index 3 is reported.
        assertEquals(Arrays.asList("a", "b", "c", "new"), names(adapter.getItemsJson()));
        assertEquals(Arrays.asList(3), added);
    }

    @Test
    public void deletingFromTheItemMenuKeepsTheOtherConfigs() throws Exception {
        ConfigAdapter adapter = adapter("a", "b", "c");
        // A holder on a bare FrameLayout parent with view type 0, enough to call the menu handler
        // directly.
        ConfigAdapter.ConfigViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        JSONArray array = new JSONArray(adapter.getItemsJson());

        // Menu item 1 is chosen on the second row (index 1), with the parsed array and that row's
        // object.
        holder.onMenuItemSelected(array.getJSONObject(1), array, 1, new RoboMenuItem(1));

        assertEquals(Arrays.asList("a", "c"), names(adapter.getItemsJson()));
        // After the delete, the listener receives index 0.
        assertEquals(Arrays.asList(0), added);
    }

    @Test
    public void aRowReusedForAConfigWithoutARemarkShowsNone() {
        ArrayList<ConfigItem> items = new ArrayList<>();
        items.add(new ConfigItem(0, "{\"\":\"remark\"}")); // the hidden key names all read as ""
        items.add(new ConfigItem(1, "{\"\":\"\"}"));
        ConfigAdapter adapter = new ConfigAdapter(activity, items, LayoutIds.item_config, ViewIds.item_drag_handle, 0);
        ConfigAdapter.ConfigViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // The first bind shows the remark. Binding the same holder to a row with an empty remark
        // must hide it, or the reused view keeps the old text.
        adapter.bindItem(holder, 0);
        assertEquals(View.VISIBLE, holder.remarkView.getVisibility());
        adapter.bindItem(holder, 1);
        assertEquals(View.GONE, holder.remarkView.getVisibility());
    }

    @Test
    public void draggingARowByItsHandleMovesItAndReportsTheMove() throws Exception {
        DragListView list = new DragListView(activity);
        activity.setContentView(list);
        ConfigAdapter adapter = adapter("a", "b", "c");
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter, true);
        List<String> moves = new ArrayList<>();
        list.setDragListListener((from, to) -> moves.add(from + ">" + to));
        // Lays out the rows, so view holders and row heights exist before the handle is located.
        idle();

        RecyclerView rv = list.getRecyclerView();
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(ViewIds.item_drag_handle);
        Rect at = new Rect();
        handle.getDrawingRect(at);
        // Converts the handle's rectangle into RecyclerView coordinates, since the touches go to
        // the RecyclerView.
        rv.offsetDescendantRectToMyCoords(handle, at);
        float x = at.exactCenterX(), y = at.exactCenterY();
        // Each move goes 1.3 row heights down. With 100 px rows the step is 130, and two steps
        // carry the row 260 px, past both other rows, so row 0 lands at index 2.
        int step = (int) (row.getHeight() * 1.3f);
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, MotionEvent.ACTION_MOVE, x, y + step);
        // Idling between moves lets the drag's posted work run before the next event.
        idle();
        touch(rv, MotionEvent.ACTION_MOVE, x, y + 2 * step);
        idle();
        touch(rv, MotionEvent.ACTION_UP, x, y + 2 * step);
        idle();

        // One move is reported for the whole drag, from start to drop.
        assertEquals(Arrays.asList("0>2"), moves);
        assertEquals(Arrays.asList("b", "c", "a"), names(adapter.getItemsJson()));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single event with metaState 0. It is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle() {
        // Advances 500 ms of virtual time on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
