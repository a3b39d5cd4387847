/*
 * Checks TrafficMonitor.Stats. Bytes added go into the running totals and into the last of 288
 * slots in both the per-second and the per-minute series. After Robolectric's clock moves forward,
 * the per-second series still has 288 slots and the new bytes land in its last one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

// Traffic counters of a session and their 288-slot series.
@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorTest {

    @Test
    public void countsBytesIntoTotalsAndTheCurrentSlot() {
        TrafficMonitor.Stats stats = TrafficMonitor.getInstance().getStats();
        stats.reset();
        stats.start();
        stats.addUploaded(100);
        stats.addDownloaded(300);
        stats.addUploaded(20);

        assertTrue(stats.isRunning());
        assertEquals(120, stats.getTotalUploaded());
        assertEquals(300, stats.getTotalDownloaded());
        // Index 287 is the last of the 288 slots, the one the current bytes are added to: 100 plus
        // 20 gives 120 upload.
        assertEquals(120, stats.secondSamples.get(287).upload);
        assertEquals(300, stats.minuteSamples.get(287).download);
    }

    @Test
    public void keeps288SlotsAsTimePasses() {
        // A separate Stats rather than the singleton, so no bytes from other tests are in its
        // slots.
        TrafficMonitor.Stats stats = new TrafficMonitor.Stats();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        stats.addUploaded(7);
        assertEquals(288, stats.secondSamples.size());
        assertEquals(7, stats.secondSamples.get(287).upload);
    }
}
