/*
 * Calls handleResponse on a worker thread and checks that the Listener's onConfig then runs on the
 * main thread, once the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The remote config's answer, read on the HTTP worker, reaches the listener on the main thread.
@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {

    @Test
    public void configReachesTheListenerOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VpnPrefs.instance = null;   // the singleton outlives the application of an earlier test
        ConfigFetcher fetcher = new ConfigFetcher(app, "", false, VpnPrefs.getInstance(app));
        // A one-element array, so the anonymous listener can store into it.
        Thread[] calledOn = new Thread[1];
        fetcher.setListener(new ConfigFetcher.Listener() {
            @Override
            public void onConfig(boolean enabled, String message) {
                calledOn[0] = Thread.currentThread();
            }

            @Override
            public void onError(String message) {
            }
        });
        // The response is handled on another thread, the way the HTTP worker would handle it.
        Thread worker = new Thread(() -> fetcher.handleResponse("{\"" + app.getPackageName() + "\":{}}"));
        worker.start();
        worker.join();
        // The posted callback runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), calledOn[0]);
    }
}
