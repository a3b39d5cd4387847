package app.pridevex.vpncore.xkingv2rayssh.core.vpnutils;

import java.io.File;

// Makes a native program shipped in the app's library folder runnable.
public class CustomNativeLoader {

    public static void setExecutable(File file) {
        if (file.isFile() && !file.canExecute()) {
            file.setExecutable(true);
        }
    }
}
