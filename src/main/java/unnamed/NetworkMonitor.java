/*
 * Turns the system's network callbacks into two abstract hooks that a subclass implements,
 * reporting only networks that offer internet access.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

// Watches the device's networks between register() and unregister().
public abstract class NetworkMonitor {
    protected final Context context;
    /**
     * One callback object for the monitor's whole life, so unregister hands back the exact
     * instance that register gave the system.
     */
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            onNetworkAvailable(network);
        }

        @Override
        public void onLost(Network network) {
            onNetworkLost(network);
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void register() {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        getConnectivityManager().registerNetworkCallback(request, callback);
    }

    public void unregister() {
        try {
            getConnectivityManager().unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public abstract void onNetworkAvailable(Object network);

    public abstract void onNetworkLost(Object network);
}
