package unnamed;

import android.content.Context;
import android.content.Intent;

import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.service.OpenVPNService;

/**
 * Watches network changes and restarts the running VPN service when the network state changes.
 */
public class VpnStateMonitor extends NetworkMonitor implements StringConstants {
    public NetworkState state = readState();

    public VpnStateMonitor(Context context) {
        super(context);
    }

    @Override
    public void onNetworkAvailable(Object network) {
        refreshState();
    }

    @Override
    public void onNetworkLost(Object network) {
        refreshState();
    }

    public final void refreshState() {
        NetworkState newState = readState();
        if (state.differsFrom(newState)) {
            applyStateChange(newState);
        }
        state = newState;
    }

    public final NetworkState readState() {
        return NetworkState.from(getConnectivityManager());
    }

    public final void applyStateChange(NetworkState newState) {
        VpnPrefs prefs = VpnPrefs.getInstance(context);
        String useOpenVpn = prefs.getLanguage();
        boolean isV2ray = useOpenVpn.equals(StringDecoder.decode("", ""));
        useOpenVpn = prefs.getLanguage();
        boolean isSsh = useOpenVpn.equals(StringDecoder.decode("", ""));
        useOpenVpn = prefs.getLanguage();
        boolean isTelegram = useOpenVpn.equals(StringDecoder.decode("", ""));
        if (isSsh || isTelegram) {
            return;
        }
        
        if (state.isConnected() && newState.isDisconnected()) {
            boolean isRunning = Logger.isActive();
            if (isRunning) {
                Logger.write(StringDecoder.decode("", ""), context.getResources().getString(R.string.msgNetworkLost));
                if (isV2ray) {
                    context.startService(new Intent(context, OpenVPNService.class).setAction(StringDecoder.decode("", "")));
                } else {
                    context.startService(new Intent(context, PrideVexService.class).setAction(StringDecoder.decode("", "")).putExtra(StringDecoder.decode("", ""), context.getResources().getString(R.string.msgNetworkLost)));
                }
            }
        } else if (state.isDisconnected() && newState.isConnected()) {
            if (Logger.isActive()) {
                Logger.reset();
                Logger.write(StringDecoder.decode("", ""), context.getResources().getString(R.string.msgNetworkRestored));
                if (isV2ray) {
                    context.startService(new Intent(context, OpenVPNService.class).setAction(StringDecoder.decode("", "")));
                } else {
                    context.startService(new Intent(context, PrideVexService.class).setAction(StringDecoder.decode("", "")).putExtra(StringDecoder.decode("", ""), context.getResources().getString(R.string.msgNetworkRestored)));
                }
            }
        } else if (Logger.isActive() && NetworkUtils.isNetworkAvailable(context)) {
            Logger.reset();
            Logger.write(StringDecoder.decode("", ""), context.getResources().getString(R.string.msgNetworkChanged));
            if (isV2ray) {
                context.startService(new Intent(context, OpenVPNService.class).setAction(StringDecoder.decode("", "")));
            } else {
                context.startService(new Intent(context, PrideVexService.class).setAction(StringDecoder.decode("", "")).putExtra(StringDecoder.decode("", ""), context.getResources().getString(R.string.msgNetworkChanged)));
            }
        }
    }
}
