package unnamed;

// Stand-in for the ad service: nothing is loaded, the callback hears so at once.
public final class AdLoader {
    public interface Callback {
        void onAdResult(boolean loaded);
    }

    public static boolean loaded;
    private final Callback callback;

    public AdLoader(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.onAdResult(false);
    }
}
