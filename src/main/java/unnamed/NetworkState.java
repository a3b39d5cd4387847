/*
 * Captures the active network as three immutable values, so two snapshots can be compared to tell
 * whether connectivity changed.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

// A snapshot of the active network: connected or not, and which network it is.
public class NetworkState {
    public final boolean connected;
    public final int type;
    public final String name;

    public NetworkState(boolean connected, int type, String name) {
        this.connected = connected;
        this.type = type;
        this.name = name;
    }

    public static NetworkState from(ConnectivityManager cm) {
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager or no active network gives a disconnected state with type -1 and a null name.
        if (info == null) return new NetworkState(false, -1, null);
        return new NetworkState(info.isConnected(), info.getType(), info.getExtraInfo());
    }

    public boolean differsFrom(NetworkState other) {
        // A difference in any one of the three fields counts as a change, and names are compared
        // null-safely.
        return connected != other.connected || type != other.type || !Objects.equals(name, other.name);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isDisconnected() {
        return !connected;
    }
}
