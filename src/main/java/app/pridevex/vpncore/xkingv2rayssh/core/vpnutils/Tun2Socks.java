package app.pridevex.vpncore.xkingv2rayssh.core.vpnutils;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

// Runs the tun2socks program (native, from the app's library folder; not part of this build): it reads the
// tun device and sends its TCP (and DNS) through the local SOCKS server. The tun fd goes over a unix socket.
public class Tun2Socks extends Thread {
    public static final String PROGRAM = "libtun2socks.so";

    public final Context context;
    public final ParcelFileDescriptor tunFd;
    public final int mtu;
    public final String router;
    public final String tag;
    public final String socksServerAddress;
    public final String udpgwServerAddress;
    public final String dnsgwAddress;
    public final boolean transparentDns;
    public Process process;

    public Tun2Socks(Context context, ParcelFileDescriptor tunFd, int mtu, String router, String tag,
                     String socksServerAddress, String udpgwServerAddress, String dnsgwAddress, boolean transparentDns) {
        this.context = context;
        this.tunFd = tunFd;
        this.mtu = mtu;
        this.router = router;
        this.tag = tag;
        this.socksServerAddress = socksServerAddress;
        this.udpgwServerAddress = udpgwServerAddress;
        this.dnsgwAddress = dnsgwAddress;
        this.transparentDns = transparentDns;
    }

    @Override
    public void run() {
        File sockPath = new File(context.getFilesDir(), "sock_path");
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(context.getApplicationInfo().nativeLibraryDir, PROGRAM).getAbsolutePath());
        cmd.add("--netif-ipaddr");
        cmd.add(router);
        cmd.add("--netif-netmask");
        cmd.add("255.255.255.0");
        cmd.add("--socks-server-addr");
        cmd.add(socksServerAddress);
        cmd.add("--tunmtu");
        cmd.add(String.valueOf(mtu));
        cmd.add("--sock-path");
        cmd.add(sockPath.getAbsolutePath());
        if (dnsgwAddress != null) {
            cmd.add("--dnsgw");
            cmd.add(dnsgwAddress);
        }
        if (udpgwServerAddress != null) {
            cmd.add("--udpgw-remote-server-addr");
            cmd.add(udpgwServerAddress);
        }
        if (transparentDns) cmd.add("--udpgw-transparent-dns");
        try {
            sockPath.delete();
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            new StreamGobbler(process.getInputStream(), line -> Logger.log(tag + ": " + line)).start();
            sendTunFd(sockPath);
            process.waitFor();
        } catch (Exception e) {
            Logger.logError(tag + ": " + e.getMessage());
        }
    }

    // The program listens on sock_path and takes the tun fd from the first client.
    private void sendTunFd(File sockPath) throws Exception {
        for (int i = 0; i < 20 && !isInterrupted(); i++) {
            try (LocalSocket socket = new LocalSocket()) {
                socket.connect(new LocalSocketAddress(sockPath.getAbsolutePath(), LocalSocketAddress.Namespace.FILESYSTEM));
                socket.setFileDescriptorsForSend(new FileDescriptor[]{tunFd.getFileDescriptor()});
                socket.getOutputStream().write(42);
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void interrupt() {
        if (process != null) process.destroy();
        super.interrupt();
    }
}
