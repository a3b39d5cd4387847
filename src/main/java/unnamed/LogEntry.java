/*
 * Pairs a level, a timestamp and text, and can go through a Parcel and be rebuilt with all three
 * intact.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

// One line of the app log (Logger keeps them, LogAdapter shows them).
public class LogEntry implements Parcelable {
    public enum Level {
        /**
         * Parcels store the ordinal, not the priority, so reordering these constants changes what
         * a parcelled entry reads back as.
         */
        ERROR(-2), INFO(2);

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    private final Level level;
    private final long time;
    private final String message;

    public LogEntry(Level level, String message) {
        this(level, System.currentTimeMillis(), message);
    }

    private LogEntry(Level level, long time, String message) {
        this.level = level;
        this.time = time;
        // Null text becomes "", so getMessage never returns null, even after unparcelling.
        this.message = message == null ? "" : message;
    }

    public Level getLevel() {
        return level;
    }

    public long getTime() {
        return time;
    }

    /**
     * The context is not used and the stored text comes back as it is, which is why Logger can
     * pass null.
     */
    public String getMessage(Context context) {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads int, long, string in this same order, so the two must change
        // together.
        dest.writeInt(level.ordinal());
        dest.writeLong(time);
        dest.writeString(message);
    }

    public static final Creator<LogEntry> CREATOR = new Creator<LogEntry>() {
        @Override
        public LogEntry createFromParcel(Parcel in) {
            return new LogEntry(Level.values()[in.readInt()], in.readLong(), in.readString());
        }

        @Override
        public LogEntry[] newArray(int size) {
            return new LogEntry[size];
        }
    };
}
