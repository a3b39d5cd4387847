package unnamed;

import android.content.Context;
import android.content.Intent;

import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.StreamGobbler;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.VpnUtils;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SocksServer extends Thread implements StringConstants {

    // -----------------------------------------------------------------------
    //  Listener interface
    // -----------------------------------------------------------------------

    /**
     * Callback invoked when running the process fails or is interrupted.
     */
    public interface ExitListener {
        /**
         * Called after the process has been stopped because of an error.
         */
        void onExit();
    }

    // -----------------------------------------------------------------------
    //  Constants
    // -----------------------------------------------------------------------

    public static final String TAG = StringDecoder.decode("", "");

    // -----------------------------------------------------------------------
    //  Fields
    // -----------------------------------------------------------------------

    public final Context context;
    public final VpnPrefs prefs;
    public final ExitListener exitListener;

    /** The spawned process, or null before [run] is called. */
    public Process process;

    /** File handle for the binary. Used by [interrupt] to kill the process. */
    public File binaryFile;

    public SocksServer(Context context, ExitListener exitListener) {
        this.context = context;
        this.prefs = VpnPrefs.getInstance(context);
        // null check
        exitListener.getClass();
        this.exitListener = exitListener;
    }

    // -----------------------------------------------------------------------
    //  Helpers
    // -----------------------------------------------------------------------

    /**
     * Logs a line of process output, applying credential masking and network-state guards.
     *
     * Only logs when:
     * - [Logger.isEnabled] is true, AND
     * - There is an active network connection.
     *
     *
     * When masking is applied (the line contains one of the masked values), the result is trimmed
     * after substitution.
     *
     * @param msg The raw line of process output.
     */
    private void logOutput(String msg) {
        if (NetworkUtils.isNetworkConnected(this.context) &&
                Logger.isEnabled()) {
            if (msg.contains(this.prefs.getValueByKey(StringConstants.CREDENTIAL_KEY)) ||
                    msg.contains(this.prefs.getValueByKey(StringConstants.SECRET_KEY))) {
                msg = msg
                        .replace(
                                this.prefs.getValueByKey(StringConstants.CREDENTIAL_KEY),
                                AppHelper.maskString(this.prefs.getValueByKey(StringConstants.CREDENTIAL_KEY))
                        )
                        .replace(
                                this.prefs.getValueByKey(StringConstants.SECRET_KEY),
                                AppHelper.maskString(this.prefs.getValueByKey(StringConstants.SECRET_KEY))
                        )
                        .trim();
            }
            if (!msg.contains(StringDecoder.decode("", "")) &&
                    NetworkUtils.isNetworkConnected(this.context) &&
                    !msg.contains(StringDecoder.decode("", ""))) {
                Logger.log(msg);
            }
        }
    }

    /**
     * Builds the argument vector from alternating parts: parts at even indexes are values that
     * always stay within a single argument, parts at odd indexes are split on whitespace.
     */
    private static String[] buildCommand(String... parts) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (i % 2 == 0) {
                current.append(part);
                continue;
            }
            for (int j = 0; j < part.length(); j++) {
                char c = part.charAt(j);
                if (Character.isWhitespace(c)) {
                    if (current.length() > 0) {
                        args.add(current.toString());
                        current.setLength(0);
                    }
                } else {
                    current.append(c);
                }
            }
        }
        if (current.length() > 0) {
            args.add(current.toString());
        }
        return args.toArray(new String[0]);
    }

    // -----------------------------------------------------------------------
    //  Internal logic
    // -----------------------------------------------------------------------

    /**
     * Processes each line emitted by the process.
     *
     * Special cases:
     * - Lines containing one marker but not another are logged (via [logOutput]).
     * - If the line contains a further marker, the configured option value is empty and
     *   logging is enabled, a notice is logged and an action is sent to [PrideVexService].
     *
     * @param message la ligne de sortie à traiter.
     */
    public final void handleOutputLine(String message) {
        if (message.contains(StringDecoder.decode("", ""))
                && !message.contains(StringDecoder.decode("", ""))) {
            logOutput(message);
        }
        if (message.contains(StringDecoder.decode("", ""))
                && this.prefs.getValueByKey(StringConstants.OPTION_KEY).isEmpty()
                && Logger.isEnabled()) {
            logOutput(StringDecoder.decode("", ""));
            this.context.startService(new Intent(this.context, PrideVexService.class).setAction(StringDecoder.decode("", "")));
        }
    }

    // -----------------------------------------------------------------------
    //  Public API
    // -----------------------------------------------------------------------

    /**
     * Stops the process by destroying [process] and
     * killing [binaryFile] via [VpnUtils.killProcess].
     */
    @Override // java.lang.Thread
    public void interrupt() {
        try {
            Process current = this.process;
            if (current != null) {
                current.destroy();
                this.process = null;
            }
        } catch (Exception unused) {
        }
        try {
            File binary = this.binaryFile;
            if (binary != null) {
                VpnUtils.killProcess(binary);
                this.binaryFile = null;
            }
        } catch (Exception unused2) {
        }
        super.interrupt();
    }

    // -----------------------------------------------------------------------
    //  Thread main loop
    // -----------------------------------------------------------------------

    /**
     * Main thread body.
     *
     * 1. Builds the path to the native binary inside the app's native-libs dir.
     * 2. Spawns the process with all required CLI arguments.
     * 3. Starts a pair of [StreamGobbler] threads to consume stdout and stderr,
     *    routing each line through [handleOutputLine].
     * 4. Waits for the process to exit via [Process.waitFor]. On an I/O error or interruption
     *    the process is stopped, the error is logged and the [exitListener] is notified.
     */
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            String nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
            this.binaryFile = new File(nativeLibraryDir, StringDecoder.decode("", ""));
            String canonicalPath = this.binaryFile.getCanonicalPath();
            String str = StringDecoder.decode("", "");
            String valueByKey = this.prefs.getValueByKey(StringConstants.CREDENTIAL_KEY);
            String str2 = StringDecoder.decode("", "");
            String str3 = StringDecoder.decode("", "");
            String valueByKey2 = this.prefs.getValueByKey(StringConstants.OPTION_KEY);
            String valueByKey3 = this.prefs.getValueByKey(StringConstants.SECRET_KEY);
            String str4 = StringDecoder.decode("", "");
            this.process = Runtime.getRuntime().exec(buildCommand(canonicalPath, str, valueByKey, str2 + str3, valueByKey2, " ", valueByKey3, " " + str4));
            SocksServer self = this;
            StreamGobbler.OnLineListener lineListener = line -> self.handleOutputLine(line);
            Thread outputStreamGobbler = new StreamGobbler(this.process.getInputStream(), lineListener);
            Thread errorStreamGobbler = new StreamGobbler(this.process.getErrorStream(), lineListener);
            outputStreamGobbler.start();
            errorStreamGobbler.start();
            this.process.waitFor();
        } catch (IOException | InterruptedException e) {
            interrupt();
            logOutput(StringDecoder.decode("", "") + e.getMessage());
            this.exitListener.onExit();
        } catch (Exception e3) {
            Logger.logError(StringDecoder.decode("", "") + e3.getMessage());
        }
    }
}
