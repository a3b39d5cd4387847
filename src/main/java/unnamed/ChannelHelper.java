package unnamed;

// Called before a notification channel is made; channels need nothing set up first.
public class ChannelHelper {

    /**
     * Does nothing, so calling it any number of times is harmless.
     */
    public static void init() {
    }
}
