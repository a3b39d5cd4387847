package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.service.OpenVPNService;

public class VpnActionReceiver extends BroadcastReceiver
        implements StringConstants {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        VpnPrefs vpnPrefs = VpnPrefs.getInstance(context);
        boolean isOpenVpn = vpnPrefs.getLanguage().equals(StringCipher.decode("", ""));
        boolean isRunning = vpnPrefs.isServiceRunning();

        if (action != null) {
            if (StringCipher.decode("", "").equals(action)) {
                vpnPrefs.saveActionState(true);
            } else if (StringCipher.decode("", "").equals(action)) {
                vpnPrefs.saveActionState(false);
            }
        }

        if (Logger.isEnabled() && NetworkUtils.isNetworkConnected(context) && isRunning) {

            // restart the active service with a status matching the connection state
            boolean isConnected = vpnPrefs.isConnected();

            if (isConnected) {
                Logger.flush();
                Logger.write(StringCipher.decode("", ""), context.getResources().getString(StringRes.titleConnected));

                if (isOpenVpn) {
                    context.startService(new Intent(context, OpenVPNService.class)
                            .setAction(StringCipher.decode("", "")));
                } else {
                    context.startService(
                            new Intent(
                                    context,
                                    PrideVexService.class)
                                    .setAction(
                                            StringCipher.decode("", ""))
                                    .putExtra(StringCipher.decode("", ""),
                                            context.getResources().getString(StringRes.titleConnected)));
                }


            } else {
                Logger.write(StringCipher.decode("", ""), context.getResources().getString(StringRes.titleDisconnected));

                if (isOpenVpn) {
                    context.startService(new Intent(context, OpenVPNService.class)
                            .setAction(StringCipher.decode("", "")));
                } else {
                    context.startService(
                            new Intent(
                                    context,
                                    PrideVexService.class)
                                    .setAction(StringCipher.decode("", ""))
                                    .putExtra(StringCipher.decode("", ""),
                                            context.getResources().getString(StringRes.titleDisconnected)));
                }


            }
        }
    }
}
