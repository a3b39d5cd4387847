package unnamed;

// Auto-connect: the main screen registers its connect action, a launch runs it.
public final class VpnLauncher {
    private static Runnable connectAction;

    /**
     * Only one action is kept, and a later register replaces it.
     */
    public static void register(Runnable action) {
        connectAction = action;
    }

    /**
     * The arguments are only logged. Without a registered action nothing connects.
     */
    public static void launch(String primary, String secondary, String config) {
        Logger.log(primary + " " + secondary + " " + config);
        if (connectAction != null) connectAction.run();
    }
}
