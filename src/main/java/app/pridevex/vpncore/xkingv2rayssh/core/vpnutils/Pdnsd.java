package app.pridevex.vpncore.xkingv2rayssh.core.vpnutils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import unnamed.Logger;

// Runs the pdnsd DNS proxy (native, from the app's library folder; not part of this build): it listens on
// listenIp:listenPort and asks the upstream servers over TCP, which goes through the tunnel.
public class Pdnsd extends Thread {
    public static final String PROGRAM = "libpdnsd.so";

    public final Context context;
    public final String[] upstreamServers;
    public final int upstreamPort;
    public final String listenIp;
    public final int listenPort;
    public Process process;

    public Pdnsd(Context context, String[] upstreamServers, int upstreamPort, String listenIp, int listenPort) {
        this.context = context;
        this.upstreamServers = upstreamServers;
        this.upstreamPort = upstreamPort;
        this.listenIp = listenIp;
        this.listenPort = listenPort;
    }

    private String buildConfig(File cacheDir) {
        return "global {\n perm_cache = 0;\n cache_dir = \"" + cacheDir.getAbsolutePath() + "\";\n"
                + " server_ip = " + listenIp + ";\n server_port = " + listenPort + ";\n"
                + " query_method = tcp_only;\n daemon = off;\n}\n"
                + "server {\n label = \"upstream\";\n ip = " + String.join(", ", upstreamServers) + ";\n"
                + " port = " + upstreamPort + ";\n uptest = none;\n}\n";
    }

    @Override
    public void run() {
        File conf = new File(context.getFilesDir(), "pdnsd.conf");
        try {
            try (Writer writer = new FileWriter(conf)) {
                writer.write(buildConfig(context.getCacheDir()));
            }
            String program = new File(context.getApplicationInfo().nativeLibraryDir, PROGRAM).getAbsolutePath();
            process = new ProcessBuilder(program, "-c", conf.getAbsolutePath()).redirectErrorStream(true).start();
            new StreamGobbler(process.getInputStream(), Logger::log).start();
            process.waitFor();
        } catch (Exception e) {
            Logger.logError("pdnsd: " + e.getMessage());
        }
    }

    @Override
    public void interrupt() {
        if (process != null) process.destroy();
        super.interrupt();
    }
}
