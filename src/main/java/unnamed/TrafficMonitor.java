package unnamed;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that tracks real-time traffic statistics for one VPN session.
 *
 * Usage pattern:
 * [getInstance] → [Stats.start] → [Stats.addUploaded]/[Stats.addDownloaded] → [Stats.reset]
 *
 * The monitor also polls the OS via [TrafficStats] to compute deltas between calls.
 */
public class TrafficMonitor {

    // -----------------------------------------------------------------------
    //  Singleton fields
    // -----------------------------------------------------------------------

    public static TrafficMonitor instance = null;
    public Stats stats = new Stats();
    public boolean running = false;

    /**
     * @return The singleton instance, created on first call.
     */
    public static synchronized TrafficMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficMonitor();
        }
        return instance;
    }

    /**
     * @return The current [Stats] snapshot container.
     */
    public synchronized Stats getStats() {
        return this.stats;
    }

    // -----------------------------------------------------------------------
    //  Inner class: Stats
    // -----------------------------------------------------------------------

    /**
     * Holds all traffic counters and per-slot time series samples for the current session.
     *
     * Sampling architecture:
     * - 5-minute samples: 288 slots (24 hours), a new slot every 5 minutes.
     * - Second samples: Same array size but a new slot every second.
     * - Both arrays are circular - oldest entries drop when full.
     */
    public static class Stats {

        /**
         * A single time-series data point.
         */
        public static class Sample {
            public long download;
            public long upload;
        }

        /** Timestamp ([android.os.SystemClock.elapsedRealtime] ms) when the session started. */
        public long startTime;
        /** Whether the session is currently active. */
        public boolean running;
        /** Cumulative raw bytes sent since the session started. */
        public long totalUploaded;
        /** Cumulative raw bytes received since the session started. */
        public long totalDownloaded;

        // -- Real-time polling baselines (for delta computation) --

        /**
         * Previous [TrafficStats.getTotalTxBytes] value, used to compute the upload delta between consecutive calls.
         */
        public long lastTxBytes = 0;
        /**
         * Previous [TrafficStats.getTotalRxBytes] value, used to compute the download delta between consecutive calls.
         */
        public long lastRxBytes = 0;

        // -- 5-minute-granularity chart data --

        /** Last-sampled elapsed time (ms, aligned to 5-minute boundaries). */
        public long lastMinuteAligned;
        /** Circular array of 288 samples in 5-minute buckets. */
        public ArrayList<Sample> minuteSamples;

        // -- Second-granularity chart data --

        /** Last-sampled elapsed time (ms, aligned to 1-second boundaries). */
        public long lastSecondAligned;
        /** Circular array of 288 samples in 1-second buckets. */
        public ArrayList<Sample> secondSamples;

        /**
         * Creates a [Stats] instance and immediately calls [reset].
         */
        public Stats() {
            reset();
        }

        // -----------------------------------------------------------------------
        //  Accumulate raw byte counts
        // -----------------------------------------------------------------------

        /**
         * Records [uploaded] bytes against both the lifetime total and the active chart buckets.
         *
         * Calls [tick] first to flush any expired time-series sample buckets.
         *
         * @param uploaded - Bytes sent in this increment.
         */
        public synchronized void addUploaded(long uploaded) {
            this.totalUploaded += uploaded;
            tick();
            addUploadSample(uploaded);
        }

        /**
         * Records [downloaded] bytes against both the lifetime total and the active chart buckets.
         *
         * Calls [tick] first to flush any expired time-series sample buckets.
         *
         * @param downloaded - Bytes received in this increment.
         */
        public synchronized void addDownloaded(long downloaded) {
            this.totalDownloaded += downloaded;
            tick();
            addDownloadSample(downloaded);
        }

        // -----------------------------------------------------------------------
        //  Chart sample accumulation
        // -----------------------------------------------------------------------

        /**
         * Adds [txBytes] upload bytes to the current (last) slot in both sample arrays.
         *
         * @param txBytes - bytes to add.
         */
        public final void addUploadSample(long txBytes) {
            this.minuteSamples.get(this.minuteSamples.size() - 1).upload += txBytes;
            this.secondSamples.get(this.secondSamples.size() - 1).upload += txBytes;
        }

        /**
         * Adds [rxBytes] download bytes to the current (last) slot in both sample arrays.
         *
         * @param rxBytes - bytes to add.
         */
        public final void addDownloadSample(long rxBytes) {
            this.minuteSamples.get(this.minuteSamples.size() - 1).download += rxBytes;
            this.secondSamples.get(this.secondSamples.size() - 1).download += rxBytes;
        }

        // -----------------------------------------------------------------------
        //  Time helpers
        // -----------------------------------------------------------------------

        /**
         * Floors [time] to the nearest multiple of [interval].
         *
         * @param time     Elapsed time since boot (ms).
         * @param interval Bucket size (ms) - e.g. 300_000 for 5-minute buckets.
         * @return The aligned timestamp.
         */
        public final long align(long time, long interval) {
            return (time / interval) * interval;
        }

        /**
         * Converts a raw millisecond duration to a human-readable string of hours, minutes and seconds.
         *
         * @param millis - duration to convert.
         * @return Formatted string.
         */
        public String formatDuration(long millis) {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            long hours = timeUnit.toHours(millis);
            long minutes = timeUnit.toMinutes((millis - TimeUnit.HOURS.toMillis(hours)));
            long seconds = timeUnit.toSeconds(((millis - TimeUnit.HOURS.toMillis(hours)) - TimeUnit.MINUTES.toMillis(minutes)));
            return String.format(StringDecoder.decode("", ""), Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
        }

        /**
         * Returns the raw byte delta since the last call (for download direction).
         * Updates [lastRxBytes].
         *
         * @return Bytes received since the previous call to this method.
         */
        public synchronized long takeRxDelta() {
            if (this.lastRxBytes == 0) {
                this.lastRxBytes = TrafficStats.getTotalRxBytes();
            }
            long totalRxBytes = TrafficStats.getTotalRxBytes();
            long j = totalRxBytes - this.lastRxBytes;
            this.lastRxBytes = totalRxBytes;
            return j;
        }

        /**
         * Returns the raw byte delta since the last call (for upload direction).
         * Updates [lastTxBytes].
         *
         * @return Bytes sent since the previous call to this method.
         */
        public synchronized long takeTxDelta() {
            if (this.lastTxBytes == 0) {
                this.lastTxBytes = TrafficStats.getTotalTxBytes();
            }
            long totalTxBytes = TrafficStats.getTotalTxBytes();
            long j = totalTxBytes - this.lastTxBytes;
            this.lastTxBytes = totalTxBytes;
            return j;
        }

        // -----------------------------------------------------------------------
        //  Periodic sample tick
        // -----------------------------------------------------------------------

        /**
         * Checks whether enough time has elapsed to start fresh sample buckets.
         *
         * 5-minute buckets are flushed every 5 minutes [300_000 ms].
         * Second buckets are flushed every 1 second [1_000 ms].
         *
         * When a flush is triggered, the new samples are appended (and old ones dropped via
         * [appendSamples]) and the aligned baseline timestamps are advanced.
         */
        public final void tick() {
            long currentTimeMs = SystemClock.elapsedRealtime();
            if (currentTimeMs - this.lastMinuteAligned >= 300000) {
                appendSamples(currentTimeMs - this.lastMinuteAligned, 300000, this.minuteSamples);
                this.lastMinuteAligned = align(currentTimeMs, 300000);
            }
            if (currentTimeMs - this.lastSecondAligned >= 1000) {
                appendSamples(currentTimeMs - this.lastSecondAligned, 1000L, this.secondSamples);
                this.lastSecondAligned = align(currentTimeMs, 1000L);
            }
        }

        // -----------------------------------------------------------------------
        //  getElapsed / getter methods
        // -----------------------------------------------------------------------

        /**
         * @return Milliseconds since the session started.
         */
        public synchronized long getElapsed() {
            return SystemClock.elapsedRealtime() - this.startTime;
        }

        /**
         * @return Total bytes uploaded since the session started.
         */
        public synchronized long getTotalUploaded() {
            return this.totalUploaded;
        }

        /**
         * @return Total bytes downloaded since the session started.
         */
        public synchronized long getTotalDownloaded() {
            return this.totalDownloaded;
        }

        /**
         * @return True if the session is currently active.
         */
        public synchronized boolean isRunning() {
            return this.running;
        }

        // -----------------------------------------------------------------------
        //  Sample list helpers
        // -----------------------------------------------------------------------

        /**
         * Creates a new [ArrayList] pre-populated with 288 zeroed [Sample] entries.
         *
         * @return A fresh sample list.
         */
        public final ArrayList<Sample> createSamples() {
            ArrayList<Sample> samples = new ArrayList<>();
            for (int i = 0; i < 288; i++) {
                samples.add(new Sample());
            }
            return samples;
        }

        /**
         * Re-initialises both sample arrays with fresh zeroed data,
         * and resets the alignment baselines to the current time.
         */
        public final void resetSamples() {
            long currentTimeMs = SystemClock.elapsedRealtime();
            this.lastMinuteAligned = align(currentTimeMs, 300000);
            this.minuteSamples = createSamples();
            this.lastSecondAligned = align(currentTimeMs, 1000);
            this.secondSamples = createSamples();
        }

        /**
         * Appends [size] / [interval] + 1 new [Sample] slots to [samples], dropping the oldest entry whenever the array reaches 288 entries.
         *
         * The +1 ensures we always have one "current" slot in progress.
         *
         * @param size     Total elapsed milliseconds since the last sample was flushed.
         * @param interval The tick interval (ms) - 300_000 for 5 minutes, 1_000 for seconds.
         * @param samples  The circular sample array to extend.
         */
        public final void appendSamples(long size, long interval, ArrayList<Sample> samples) {
            long j = size / interval;
            for (int i = 0; i < j + 1; i++) {
                samples.add(samples.size(), new Sample());
                if (samples.size() >= 288) {
                    samples.remove(0);
                }
            }
        }

        // -----------------------------------------------------------------------
        //  Session lifecycle
        // -----------------------------------------------------------------------

        /**
         * Marks the session as started and records the start timestamp.
         */
        public synchronized void start() {
            this.running = true;
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Resets all counters and chart data.
         *
         * Called during construction and by callers to prepare for a new session.
         */
        public synchronized void reset() {
            this.running = false;
            this.startTime = 0;
            this.totalUploaded = 0;
            this.totalDownloaded = 0;
            resetSamples();
        }
    }
}
