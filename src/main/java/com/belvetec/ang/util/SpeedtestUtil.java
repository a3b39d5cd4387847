/*
 * Measures throughput by reading a whole response and timing it, and reports only through Logger,
 * so the caller gets nothing back.
 */
package com.belvetec.ang.util;

import android.content.Context;
import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.Logger;
import unnamed.VpnPrefs;

// Once connected: downloads the configured speed-test URL in the background and logs how fast it came.
public class SpeedtestUtil {

    public static void testConnection(Context context, boolean connected) {
        VpnPrefs prefs = VpnPrefs.getInstance(context);
        // Does nothing unless the tunnel is up and the setting is on; the URL is read here, on the
        // caller's thread, before the worker starts.
        if (!connected || !prefs.isSpeedTestEnabled()) return;
        String url = prefs.getSpeedTestUrl();
        // Android forbids network I/O on the main thread, so the download runs on a thread of its
        // own.
        new Thread(() -> {
            try {
                long start = SystemClock.elapsedRealtime();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long bytes = 0;
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) bytes += n;
                } finally {
                    connection.disconnect();
                }
                // Clamped to 1 ms so the rate never divides by zero; e.g. 2,000,000 bytes in 4,000
                // ms logs 500000 B/s.
                long ms = Math.max(1, SystemClock.elapsedRealtime() - start);
                Logger.log("Speed test: " + bytes + " bytes in " + ms + " ms (" + bytes * 1000 / ms + " B/s)");
            } catch (Exception e) {
                // Any failure, from a bad URL to a broken read, becomes one error line instead of
                // escaping the thread.
                Logger.logError("Speed test: " + e.getMessage());
            }
        }).start();
    }
}
