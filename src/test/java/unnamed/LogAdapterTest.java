/*
 * Checks under Robolectric that LogAdapter follows Logger's log as it changes: a line logged after
 * the adapter is attached is counted once the main looper runs, and the bound row shows it with
 * its HTML tags removed. Clearing the log empties the adapter, and after unregisterCallbacks new
 * lines no longer reach it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogAdapterTest {

    @Test
    public void showsTheLogLiveUntilUnregistered() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Logger's log is class-level state, so it is emptied first and the counts below hold only
        // this test's lines.
        Logger.clearLog();
        Logger.log("first line");
        RecyclerView list = new RecyclerView(ctx);
        LinearLayoutManager layout = new LinearLayoutManager(ctx);
        list.setLayoutManager(layout);
        LogAdapter adapter = new LogAdapter(layout, ctx);
        list.setAdapter(adapter);

        Logger.log("second <b>line</b>");
        // Changes reach the adapter through the main looper, so it is run until idle before each
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
        LogAdapter.LogViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("second line", row.messageView.getText().toString());

        Logger.clearLog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
        adapter.unregisterCallbacks();
        Logger.log("not shown");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
    }
}
