/*
 * Runs a native core binary from the app's native library directory and reacts to its output.
 * Before launch it reads the config from VpnPrefs, resolves the server host inside it to an IP
 * address (preferring IPv4), stores that address encrypted, writes the config to the files
 * directory and starts the binary with it. Lines from both stdout and stderr go to
 * handleOutputLine, which starts the tunnel, asks the service to restart, or calls the stop
 * listener and interrupts the thread, depending on which decoded marker the line contains.
 * interrupt destroys the process and kills the binary before the normal thread interrupt.
 */
package unnamed;

import android.content.Intent;

import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.CustomNativeLoader;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.StreamGobbler;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.VpnUtils;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreProcessThread extends Thread  implements StringConstants {
    public final static String logTag = StringDecoder.decode("", "");

    public final PrideVexService service;
    public final CoreStopListener callback;
    public Process process;
    public File binaryFile;


    /**
     * Static, so every new instance's constructor overwrites it; run and handleOutputLine read it
     * through the class.
     */
    public static VpnPrefs vpnSettings;

    public CoreProcessThread(PrideVexService service,CoreStopListener callback)
    {
        super();
        this.service = service;
        vpnSettings = VpnPrefs.getInstance(service);


        // Required because run and handleOutputLine call onStop without a null check.
        this.callback = Objects.requireNonNull(callback);
    }

    /**
     * Dotted-quad literals are turned into an address without DNS; anything else goes to
     * InetAddress.getByName, which may do a lookup and throw UnknownHostException.
     */
    public static InetAddress resolveAddress(String host) throws UnknownHostException {
        InetAddress addr;

        addr = parseIpv4(host);
        if (addr != null)
            return addr;

        return InetAddress.getByName(host);
    }

    /**
     * The array is sized as separator count plus one and empty parts are kept, so "1..2." gives
     * ["1", "", "2", ""]: i=0 takes "1" and moves pos to 2, i=1 takes "" and moves to 3, i=2 takes
     * "2" and moves to 5, and i=3 finds pos at the end.
     */
    public static String[] splitOn(String hostname, char c) {
        int splits = 1;
        for (int i = 0; i < hostname.length(); i++) {
            if (hostname.charAt(i) == c)
                splits++;
        }

        String result[] = new String[splits];
        for (int i = 0, pos = 0; i < splits; i++) {
            // Reached only when the string ends with the separator, since pos then runs past the
            // end.
            if (pos >= hostname.length()) {
                result[i] = "";
            } else {
                int next = hostname.indexOf(c, pos);
                if (next == -1)
                    next = hostname.length();

                result[i] = hostname.substring(pos, next);
                // Skip over the separator.
                pos = next + 1;
            }
        }
        return result;
    }

    public static InetAddress parseIpv4(String hostname) throws UnknownHostException {
        if (hostname == null)
            return null;

        String components[] = splitOn(hostname, '.');
        if (components.length != 4)
            return null;

        byte[] v4addr = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (components[i].isEmpty() || components[i].length() > 3) {
                return null;
            }
            int val = 0;
            for (int j = 0; j < components[i].length(); j++) {
                char digit = components[i].charAt(j);
                if (digit < '0' || digit > '9') {
                    return null;
                }
                val *= 10;
                val += digit - '0';
            }

            if (val > 255) {
                return null;
            }
            v4addr[i] = (byte)val;
        }
        // getByAddress keeps the text as the host name and does no lookup.
        return InetAddress.getByAddress(hostname, v4addr);
    }

    /**
     * Logs only while the network is connected and the Logger is enabled.
     */
    public void logIfEnabled(String value) {
        if (NetworkUtils.isNetworkConnected(service)) {
            if (Logger.isEnabled()) {
                Logger.log(value);
            }
        }
    }

    /**
     * Returns the address as text; on UnknownHostException the input comes back unchanged, so the
     * config keeps the host name.
     */
    public String resolveHostAddress(String hostname) {
        InetAddress addr;
        try {
            addr = resolveAddress(hostname);

            // Prefer an IPv4 address when one is available.
            if (addr instanceof Inet6Address) {
                // This is a second lookup; when it yields no IPv4 address the IPv6 one from the
                // first lookup stays.
                for (InetAddress fallback : InetAddress.getAllByName(hostname)) {
                    if (fallback instanceof Inet4Address) {
                        addr = fallback;
                        break;
                    }
                }
            }

            return addr.getHostAddress();
        } catch (UnknownHostException e) {
        }
        return hostname;
    }

    /**
     * The file is truncated, not appended to; IOExceptions are dropped, so callers cannot see a
     * failed write.
     */
    public static void writeFile(File file, String content) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter writer = new FileWriter(file, false);
            writer.write(content);
            writer.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Called from both StreamGobbler threads. Branches are tried in order and the first match
     * wins; the middle two match against the lower-cased line, the last one against the line as
     * is.
     */
    private void handleOutputLine(String line) {
        if (line.contains(StringDecoder.decode("", ""))) {
            Logger.updateStatus(StringDecoder.decode("", ""), service.getResources().getString(StringRes.coreStarted));

            String configJson = line.split(StringDecoder.decode("", ""))[1];
            // The configured host is masked with AppHelper.maskString before the config text
            // reaches the log.
            String parsed = configJson
                    .replace(vpnSettings.getValueByKey(HOST_KEY), AppHelper.maskString(vpnSettings.getValueByKey(HOST_KEY)))
                    .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    .replace(StringDecoder.decode("", ""), "")
                    .replace(StringDecoder.decode("", ""), " ");

            logIfEnabled(parsed);

            logIfEnabled( String.format(StringDecoder.decode("", ""), vpnSettings.getLanguage(), service.getResources().getString(StringRes.coreStarted)));

            // The tunnel is started only after the core prints the start marker.
            service.startTunnel(true);

        } else if (line.toLowerCase().contains(StringDecoder.decode("", ""))) {
            logIfEnabled(StringDecoder.decode("", ""));
            // The restart request goes to the service as an intent with a decoded action and the
            // restart message as an extra.
            Intent filterIntent = new Intent(service, PrideVexService.class)
                    .setAction(StringDecoder.decode("", ""))
                    .putExtra(StringDecoder.decode("", ""), service.getResources().getString(StringRes.coreRestart));
            service.startService(filterIntent);

        } else if (line.toLowerCase().contains(StringDecoder.decode("", ""))) {
            Logger.reset();
            logIfEnabled( vpnSettings.getLanguage() + StringDecoder.decode("", ""));
            // The listener hears of the stop first; interrupt then tears down the process and the
            // binary.
            callback.onStop();
            interrupt();

        } else {
            if (line.contains(StringDecoder.decode("", ""))) {
                Logger.reset();
                logIfEnabled( StringDecoder.decode("", ""));
                callback.onStop();
                interrupt();
            }
        }
    }

    /**
     * The config file is always deleted and rewritten, while the second file is only created empty
     * when missing, so existing content stays. The returned config file is the one passed to the
     * binary.
     */
    public final File writeConfigFiles(File filesDir, String config) {
        File configFile = new File(filesDir, StringDecoder.decode("", ""));
        if (configFile.exists()) {
            configFile.delete();
        }
        writeFile(configFile, config);

        File placeholderFile = new File(filesDir, StringDecoder.decode("", ""));
        if (!placeholderFile.exists()) {
            try {
                placeholderFile.createNewFile();
            } catch (Exception ignored) {
            }
        }
        return configFile;
    }

    /**
     * Each cleanup step ignores its own exceptions so super.interrupt is always reached; clearing
     * the fields makes a second call skip the teardown.
     */
    @Override
    public void interrupt() {
        try {
            if (process!=null) {
                process.destroy();
                process=null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (binaryFile!=null) {
                VpnUtils.killProcess(binaryFile);
                binaryFile=null;
            }
        } catch (Exception ignored) {
        }

        super.interrupt();
    }

    @Override
    public void run() {
        try {
            StringBuilder arguments = new StringBuilder();

            String nativeLibraryDir;
            nativeLibraryDir = service.getApplicationInfo().nativeLibraryDir;

            if (nativeLibraryDir != null) {
                binaryFile = new File(nativeLibraryDir, StringDecoder.decode("", ""));

                // The executable bit is set before the existence check, and when the file or the
                // native directory is missing, run returns without calling the listener.
                CustomNativeLoader.setExecutable(binaryFile);

                if (binaryFile.exists()) {
                    String prepareParsedConfig = CoreProcessThread.vpnSettings.parseConfig();

                    JSONObject getParsedConfigFile = new JSONObject(prepareParsedConfig);
                    // The value's first part, after a decoded token is replaced with the stored
                    // host, is resolved to an address.
                    String ip = resolveHostAddress(getParsedConfigFile.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[0].replace(StringDecoder.decode("", ""), CoreProcessThread.vpnSettings.getValueByKey(HOST_KEY)));
                    // The field is rebuilt as the resolved address, a decoded separator and the
                    // second part of the original value.
                    getParsedConfigFile.put(StringDecoder.decode("", ""), ip + StringDecoder.decode("", "") + getParsedConfigFile.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[1]);
                    String parsedConfig = getParsedConfigFile.toString();

                    CoreProcessThread.vpnSettings.saveResolvedHost(AppHelper.encryptKeyed(ip));

                    File configFile = writeConfigFiles(service.getFilesDir(), parsedConfig);

                    arguments.append(binaryFile.getCanonicalPath()).append(StringDecoder.decode("", "")).append(configFile.getPath()).append(StringDecoder.decode("", ""));

                    String finalCommand = arguments.toString().trim();

                    if (finalCommand.isEmpty()) {
                        callback.onStop();
                        interrupt();
                        return;
                    }

                    // Runtime.exec(String) splits the command on whitespace, so the binary and
                    // config paths must not contain spaces.
                    process = Runtime.getRuntime().exec(finalCommand);
                    if (process != null) {
                        Logger.updateStatus(StringDecoder.decode("", ""), service.getResources().getString(StringRes.coreStarting));

                        StreamGobbler.OnLineListener logger = this::handleOutputLine;

                        Thread infoLogger = new StreamGobbler(process.getInputStream(), logger);

                        Thread errorLogger = new StreamGobbler(process.getErrorStream(), logger);

                        infoLogger.start();
                        errorLogger.start();

                        // Blocks until the core exits; if it exits without printing a stop marker,
                        // run returns without calling onStop.
                        process.waitFor();
                    }
                }
            }
        } catch (IOException e) {
            // the core did not start: tell the service, which otherwise waits for it
            Logger.logError(e.toString());
            callback.onStop();
        } catch (InterruptedException ignored) {
            // a stop (the service's stopTransport, or a stop line that has called back already)
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onStop();
        }

    }

    public interface CoreStopListener {
        void onStop();
    }
}
