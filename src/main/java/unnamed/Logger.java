/*
 * Keeps a capped in-memory list of LogEntry lines with one EventListener told of each addition and
 * clear, a current ConnectionState with any number of StateListeners, and traffic totals passed to
 * ByteCountListeners. All of it is static, so every caller shares one log and one state, and each
 * status change is also written to the log as a line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The app log and the tunnel-status bus: log lines, the tunnel state and byte counts, and their listeners.
public class Logger {
    public interface EventListener {
        void onLogsCleared();

        void onLogAdded(LogEntry entry);
    }

    public interface StateListener {
        void onStatusChanged(String message, String state, int resId, ConnectionState connectionState);
    }

    public interface ByteCountListener {
        void onByteCountUpdate(long bytesIn, long bytesOut, long diffIn, long diffOut);
    }

    /**
     * Cap on kept lines: the 1001st addition drops the oldest, so the list never goes beyond 1000.
     */
    private static final int MAX_ENTRIES = 1000;
    private static final List<LogEntry> entries = new ArrayList<>();
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static EventListener eventListener;
    private static volatile ConnectionState state = ConnectionState.DISCONNECTED;
    private static long lastIn, lastOut;

    public static void log(String message) {
        add(new LogEntry(LogEntry.Level.INFO, message));
    }

    public static void print(String message) {
        log(message);
    }

    public static void logTagged(String tag, String message) {
        log(tag + message);
    }

    public static void logError(String message) {
        add(new LogEntry(LogEntry.Level.ERROR, message));
    }

    public static void logError(Exception e) {
        logError(e.toString());
    }

    private static void add(LogEntry entry) {
        EventListener listener;
        synchronized (entries) {
            entries.add(entry);
            if (entries.size() > MAX_ENTRIES) entries.remove(0);
            listener = eventListener;
        }
        // The listener is read under the lock but called after its release, so it can call back
        // into Logger without blocking on entries.
        if (listener != null) listener.onLogAdded(entry);
    }

    public static LogEntry[] getEntries() {
        synchronized (entries) {
            return entries.toArray(new LogEntry[0]);
        }
    }

    public static String getLogs() {
        StringBuilder sb = new StringBuilder();
        for (LogEntry entry : getEntries()) sb.append(entry.getMessage(null)).append('\n');
        return sb.toString();
    }

    public static void clearLog() {
        synchronized (entries) {
            entries.clear();
        }
        EventListener listener = eventListener;
        if (listener != null) listener.onLogsCleared();
    }

    public static void register(EventListener listener) {
        // Only one event listener is kept; registering another replaces it, and unregister clears
        // whichever is set.
        eventListener = listener;
    }

    public static void unregister() {
        eventListener = null;
    }

    // Tunnel state: `state` is a ConnectionState name (anything else counts as CONNECTING).
    public static void updateStatus(String state, String message) {
        ConnectionState level = ConnectionState.CONNECTING;
        // Unknown names stay CONNECTING: "CONNECTED" gives CONNECTED, while "up" gives CONNECTING.
        for (ConnectionState s : ConnectionState.values()) {
            if (s.name().equals(state)) level = s;
        }
        Logger.state = level;
        String text = message == null || message.isEmpty() ? level.name() : message;
        log(text);
        // Listeners get the raw state string beside the parsed value, and a resource id that is
        // always 0 here; the copy-on-write list lets a listener remove itself during this loop.
        for (StateListener l : stateListeners) l.onStatusChanged(text, state, 0, level);
    }

    public static void write(String state, String message) {
        updateStatus(state, message);
    }

    public static void reset() {
        // Zeroing the last totals makes the next traffic update report its whole totals as the
        // difference.
        lastIn = 0;
        lastOut = 0;
        updateStatus(ConnectionState.DISCONNECTED.name(), "");
    }

    public static void flush() {
        reset();
    }

    public static boolean isActive() {
        // CONNECTING counts as active, unlike in isConnected, and the four methods below give the
        // same answer as this one.
        return state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED;
    }

    public static boolean isEnabled() {
        return isActive();
    }

    public static boolean isVpnActive() {
        return isActive();
    }

    public static boolean isLocked() {
        return isActive();
    }

    public static boolean isDirectMode() {
        return isActive();
    }

    public static boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public static void updateTraffic(long bytesOut, long bytesIn) {
        // Out comes before in. Differences are taken against the last call: with lastIn 1000, a
        // bytesIn of 1500 gives diffIn 500, and a total that drops, say to 200, gives 0 rather
        // than a negative.
        long diffIn = Math.max(0, bytesIn - lastIn), diffOut = Math.max(0, bytesOut - lastOut);
        lastIn = bytesIn;
        lastOut = bytesOut;
        for (ByteCountListener l : byteCountListeners) l.onByteCountUpdate(bytesIn, bytesOut, diffIn, diffOut);
    }

    public static void addStatusListener(StateListener listener) {
        // Adding the same listener twice keeps one copy, so it is told of each change once.
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public static void removeStatusListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addTrafficListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) byteCountListeners.add(listener);
    }

    public static void removeTrafficListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }
}
