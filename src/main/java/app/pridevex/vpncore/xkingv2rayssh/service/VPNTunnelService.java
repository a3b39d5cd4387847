package app.pridevex.vpncore.xkingv2rayssh.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import androidx.core.app.NotificationCompat;

import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClient;
import app.pridevex.vpncore.xkingv2rayssh.core.CIDRIP;
import app.pridevex.vpncore.xkingv2rayssh.core.NetworkSpace;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.Pdnsd;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.Tun2Socks;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.VpnUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Notifications;
import unnamed.StringDecoder;
import unnamed.Logger;
import unnamed.StringConstants;
import unnamed.VpnPrefs;
import unnamed.DrawableIds;
import unnamed.ChannelHelper;
import unnamed.CoreProcessThread;
import unnamed.StringRes;

public class VPNTunnelService extends VpnService implements StringConstants {

    public static final String ACTION_START = StringDecoder.decode("", "");
    public static final String ACTION_STOP = StringDecoder.decode("", "");
    // Tag passed to tun2socks
    public static final String TUN_LOG_TAG = StringDecoder.decode("", "");
    public static final String NOTIFICATION_CHANNEL_ID = StringDecoder.decode("", "");

    public AtomicBoolean starting;
    public NetworkSpace networkSpace;
    public NotificationManager notificationManager;
    public VpnPrefs prefs;
    public Thread tunnelThread;
    public Pdnsd pdnsd;
    public Tun2Socks tun2Socks;
    public VpnUtils.PrivateAddress privateAddress;
    public AtomicReference<ParcelFileDescriptor> tunDescriptor;
    public int vpnMtu = 1500;
    public final AtomicBoolean connected = new AtomicBoolean(false);
    public final IBinder binder = new TunnelBinder();


    // Skips messages that contain all of the server details
    private void logOutput(String output) {
        String serverHost = prefs.getString(StringConstants.KEY_SERVER_HOST);
        String altServerHost = prefs.getString(StringConstants.KEY_ALT_SERVER_HOST);
        String serverExtra = prefs.getString(StringConstants.KEY_SERVER_EXTRA);
        if (output.contains(serverHost) && output.contains(altServerHost) && output.contains(serverExtra)) {
            return;
        }
        Logger.log(output);
    }

    private String getNotificationText() {
        if (prefs.getConnectionMode().equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else if (prefs.getConnectionMode().equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else if (prefs.getConnectionMode().equals(StringDecoder.decode("", ""))) {
            return StringDecoder.decode("", "");
        } else {
            return StringDecoder.decode("", "");
        }
    }

    public final Notification buildNotification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, OpenVPNClient.class), PendingIntent.FLAG_IMMUTABLE);
        Notifications.Builder notificationBuilder = new Notifications.Builder(this, NOTIFICATION_CHANNEL_ID);

        notificationBuilder.setTitle(StringDecoder.decode("", ""))
                .setText(getNotificationText())
                .setSmallIcon(DrawableIds.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);

        createNotificationChannel();

        return notificationBuilder.build();
    }

    public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            ChannelHelper.init();
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    StringDecoder.decode("", ""),
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription(StringDecoder.decode("", ""));
            notificationManager.createNotificationChannel(channel);
        }
    }

    public final void stopAndNotify() {
        if (connected.get()) {
            logOutput(StringDecoder.decode("", ""));
        }

        stopTunnelAsync();

        if (Logger.isActive()) {
            startService(
                    new Intent(this, PrideVexService.class)
                            .setAction(StringDecoder.decode("", ""))
                            .putExtra(StringDecoder.decode("", ""), getResources().getString(StringRes.stop_message))
            );
        }
    }

    // Resolve server address to IP
    public final String resolveServerAddress() {

        try {
            if (prefs.getConnectionMode().equals(StringDecoder.decode("", ""))) {
                return prefs.getString(StringConstants.KEY_SERVER_HOST);
            } else if (prefs.getConnectionMode().equals(StringDecoder.decode("", ""))) {
                return null;
            }

            String hostname = prefs.getString(StringConstants.KEY_SERVER_HOST);

            if (prefs.getRoutingType() == 3)
                hostname = prefs.getString(StringConstants.KEY_ALT_SERVER_HOST);

            if (prefs.getConnectionMode().equals(StringDecoder.decode("", "")) && !prefs.getForwardMode().equals(StringDecoder.decode("", "")))
                hostname = prefs.getString(StringConstants.KEY_SERVER_HOST);

            InetAddress serverIPAddress = CoreProcessThread.resolveAddress(hostname);
            return serverIPAddress.getHostAddress();
        } catch (UnknownHostException e) {
        }
        return null;
    }

    public final void stopForegroundService() {
        // Stop foreground service and remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }

        if (notificationManager != null) {
            notificationManager.cancel(12121);
        }
    }

    public final void stopTunnelResources() {
        boolean quietStop = prefs.getConnectionMode().equals(StringDecoder.decode("", ""));
        try {
            if(tun2Socks != null) {
                tun2Socks.interrupt();
                tun2Socks = null;
            }
        } catch (Exception ee) {
        }
        try {
            if (pdnsd != null) {
                pdnsd.interrupt();
                pdnsd = null;
            }
        } catch (Exception ee) {
        }
        try {
            ParcelFileDescriptor descriptor = tunDescriptor.getAndSet(null);
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception ee) {
        }
        try {
            // Stop the tunnel thread
            if (tunnelThread != null) {
                tunnelThread.interrupt();
                tunnelThread = null;
            }
        } catch (Exception ee) {
        }
        if (connected.get() && !quietStop) {
            logOutput(StringDecoder.decode("", ""));
        }
        connected.set(false);

    }

    // Establish VPN and setup packet routing
    public final void runEstablish(boolean isPdnsd,
                              String []dnsServers,
                              String excludedAddress,
                              boolean useAppFilter,
                              boolean mode,
                              Set<String> applicationFilterPackages,
                              boolean excludeLocalAddresses,
                              boolean excludeAppPackage) {
        try {
            establishTunnel(isPdnsd,
                    dnsServers,
                    excludedAddress,
                    useAppFilter,
                    mode,
                    applicationFilterPackages,
                    excludeLocalAddresses,
                    excludeAppPackage);
        } catch (Exception e) {
            stopAndNotify();
        }
    }

    public final void startForegroundNotification() {
        startForeground(12121, buildNotification());
    }

    public final String[] getDnsServers() {
        String []dnsServers;
        if (prefs.isCustomDnsEnabled()) {
            dnsServers = prefs.getCustomDnsServers();
        } else {
            dnsServers = new String[]{VpnUtils.getNetworkDnsServer(this).get(0)};
        }

        return dnsServers;
    }

    public final boolean startProcesses(String socksServerAddress,
                                  String []dnsServers,
                                  boolean isPdnsd,
                                  String dns64Pref,
                                  boolean bypassUdpGw) {

        if (!starting.compareAndSet(false, true)) {
            stopAndNotify();
            return false;
        }

        ParcelFileDescriptor tunDescriptorRef = tunDescriptor.get();
        if (tunDescriptorRef == null) {
            stopAndNotify();
            return false;
        }

        String pdnsdAddress = null;

        if (isPdnsd) {
            int localPdnsdPort = VpnUtils.findAvailablePort(8091, 10);
            pdnsdAddress = String.format(
                    StringDecoder.decode("", ""),
                    privateAddress.mIpAddress,
                    localPdnsdPort);

            pdnsd = new Pdnsd(this,
                    dnsServers,
                    53,
                    privateAddress.mIpAddress,
                    localPdnsdPort);

            pdnsd.start();
        }

        tun2Socks = new Tun2Socks(
                this,
                tunDescriptorRef,
                vpnMtu,
                privateAddress.mRouter,
                TUN_LOG_TAG,
                socksServerAddress,
                dns64Pref,
                pdnsdAddress,
                bypassUdpGw);

        tun2Socks.start();

        return true;

    }

    public final void establishTunnel(boolean isPdnsd,
                                 String []dnsServers,
                                 String excludedAddress,
                                 boolean useAppFilter,
                                 boolean mode,
                                 Set<String> applicationFilterPackages,
                                 boolean excludeLocalAddresses,
                                 boolean excludeAppPackage) throws Exception {

        final String socksServerAddress = StringDecoder.decode("", "") + prefs.getSocksPort();
        String dns64Pref = prefs.isDns64Enabled() ? prefs.getDns64Server() : null;
        boolean bypassUdpGw = (isPdnsd && dns64Pref == null) || (!isPdnsd && dns64Pref != null);
        StringBuilder tunnelRoutes = new StringBuilder(StringDecoder.decode("", ""));
        StringBuilder bypassRoutes = new StringBuilder(StringDecoder.decode("", ""));
        privateAddress = VpnUtils.selectPrivateAddress();

        // Excluded addresses from the tunnel
        if (excludedAddress != null) {
            for (String an: excludedAddress.split(StringDecoder.decode("", ""))) {
                String a = an.trim();
                try {
                    // Validation
                    InetAddress address = InetAddress.getByName(a);
                    if(address instanceof Inet4Address) {
                        networkSpace.addIP(new CIDRIP(a, 32), false);
                    } else {
                        logOutput(StringDecoder.decode("", "") + a);
                    }
                } catch (Exception e) {
                    logOutput(StringDecoder.decode("", "") + a + StringDecoder.decode("", ""));
                }
            }
        }

        Locale prev = Locale.getDefault();
        StringDecoder.decode("", "");
        Locale.setDefault(new Locale(StringDecoder.decode("", "")));

        try {
            Builder builder = new Builder();

            // Allocate a private address for the tun interface
            builder.addAddress(privateAddress.mIpAddress, privateAddress.mPrefixLength);
            networkSpace.addIP(new CIDRIP(StringDecoder.decode("", ""), 0), true);
            networkSpace.addIP(new CIDRIP(StringDecoder.decode("", ""), 8), false);
            networkSpace.addIP(new CIDRIP(privateAddress.mSubnet, privateAddress.mPrefixLength),
                    false);

            // Exclude local networks from the tun interface
            if (excludeLocalAddresses) {
                networkSpace.addIP(new CIDRIP(StringDecoder.decode("", ""), 23), false);
                networkSpace.addIP(new CIDRIP(StringDecoder.decode("", ""), 24), false);
                networkSpace.addIP(new CIDRIP(StringDecoder.decode("", ""), 24), false);
            }

            // Add the DNS server addresses to the tun interface
            for (String dnsServer: dnsServers) {
                try {
                    builder.addDnsServer(dnsServer);
                    networkSpace.addIP(new CIDRIP(dnsServer, 32), isPdnsd);
                } catch (IllegalArgumentException ee) {
                    logOutput(String.format(StringDecoder.decode("", ""),
                            dnsServer, ee.getLocalizedMessage()));
                }
            }

            String androidVersion = android.os.Build.VERSION.RELEASE;
            builder.setMtu(vpnMtu);

            for(NetworkSpace.ipAddress network: networkSpace.getNetworks(true)) {
                tunnelRoutes.append(String.format(StringDecoder.decode("", ""), network.getIPv4Address(), network.networkMask))
                        .append(StringDecoder.decode("", ""));
            }
            tunnelRoutes.deleteCharAt(tunnelRoutes.lastIndexOf(StringDecoder.decode("", "")));

            for(NetworkSpace.ipAddress network: networkSpace.getNetworks(false)) {
                bypassRoutes.append(String.format(StringDecoder.decode("", ""), network.getIPv4Address(), network.networkMask))
                        .append(StringDecoder.decode("", ""));
            }

            bypassRoutes.deleteCharAt(bypassRoutes.lastIndexOf(StringDecoder.decode("", "")));

            logOutput(tunnelRoutes.toString());
            if (excludedAddress != null) {
                logOutput(bypassRoutes.toString().replace(excludedAddress, StringDecoder.decode("", "")));
            } else {
                logOutput(bypassRoutes.toString());
            }

            // Networks inside this range are logged instead of routed
            String mask = StringDecoder.decode("", "");
            NetworkSpace.ipAddress allIP = new NetworkSpace.ipAddress(new CIDRIP(mask, 3), true);
            for(NetworkSpace.ipAddress it: networkSpace.getPositiveIPList()) {
                try {
                    if (allIP.containsNet(it)) {
                        logOutput(StringDecoder.decode("", "") + it);
                        continue;
                    }
                    builder.addRoute(it.getIPv4Address(), it.networkMask);
                } catch(IllegalArgumentException ee) {
                    logOutput(StringDecoder.decode("", "") + it + " " + ee.getLocalizedMessage());
                }
            }

            if(excludeAppPackage) {
                builder.addDisallowedApplication(getPackageName());
            }
            if(useAppFilter) {
                for (String packageName: applicationFilterPackages) {
                    try {
                        if (mode) {
                            builder.addDisallowedApplication(packageName);
                            logOutput(String.format(StringDecoder.decode("", ""), packageName));
                        } else {
                            builder.addAllowedApplication(packageName);
                            logOutput(String.format(StringDecoder.decode("", ""), packageName));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        logOutput(StringDecoder.decode("", "") + packageName + StringDecoder.decode("", ""));
                    }
                }
            }

            builder.setSession(String.format(StringDecoder.decode("", ""), getString(StringRes.session_name), prefs.getProfileName()))
                    .setConfigureIntent(VpnPrefs.createConfigureIntent(this));

            ParcelFileDescriptor descriptor =  builder.establish();
            if (descriptor == null) {
                stopAndNotify();
                return;
            }
            // a start while a session runs: its programs and descriptor give way to this session's
            if (tun2Socks != null) tun2Socks.interrupt();
            if (pdnsd != null) pdnsd.interrupt();
            ParcelFileDescriptor previous = tunDescriptor.get();
            if (previous != null) previous.close();
            tunDescriptor.set(descriptor);
            starting.set(false);

            boolean started = startProcesses(socksServerAddress, dnsServers, isPdnsd, dns64Pref, bypassUdpGw);
            if (started) {
                networkSpace.clear();
                // Update for the VPN status.
                connected.set(true);
                logOutput(StringDecoder.decode("", ""));
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            throw new Exception(StringDecoder.decode("", ""), e);
        } finally {
            Locale.setDefault(prev);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_START)) {
            return binder;
        }

        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        android.os.StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .permitAll()
            .build());

        prefs = VpnPrefs.getInstance(this);
        tunDescriptor = new AtomicReference<>();
        starting = new AtomicBoolean(false);
        networkSpace = new NetworkSpace();
        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
    }

    @Override
    public void onDestroy() {
        stopForegroundService();
        stopTunnelAsync();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ACTION_START)) {
                    startForegroundNotification();
                    logOutput(StringDecoder.decode("", ""));
                    startTunnelAsync();
                } else if (action.equals(ACTION_STOP)) {
                    stopForegroundService();
                    stopTunnelAsync();
                } else {
                    logOutput(StringDecoder.decode("", "") + action);
                }
            } else {
                logOutput(StringDecoder.decode("", ""));
            }
        } else {
            logOutput(StringDecoder.decode("", ""));
        }

        return START_STICKY;
    }

    public final void stopTunnelAsync() {
        new Thread(() -> stopTunnelResources()).start();
    }

    public final void startTunnelAsync() {
        if (tunnelThread != null) {
            tunnelThread.interrupt();
            tunnelThread = null;
        }

        boolean excludeLocalAddresses = prefs.isExcludeLocalAddresses();
        boolean excludeAppPackage = prefs.getConnectionMode().equals(StringDecoder.decode("", ""));
        boolean useAppFilter = prefs.isAppFilterEnabled();
        boolean mode = prefs.isAppFilterBypassMode();
        boolean isPdnsd = prefs.isCustomDnsEnabled();
        String []dnsServers = getDnsServers();
        String excludedAddress = resolveServerAddress();
        Set<String> appFilterPackages = prefs.getAppFilterPackages();
        tunnelThread = new Thread(() -> runEstablish(isPdnsd,
                dnsServers,
                excludedAddress,
                useAppFilter,
                mode,
                appFilterPackages,
                excludeLocalAddresses,
                excludeAppPackage));
        tunnelThread.start();
    }

    public class TunnelBinder extends Binder {
    }
}
