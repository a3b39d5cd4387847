package unnamed;

/**
 * Only static members; the private constructor blocks instances.
 */
public final class StringCipher {

    private StringCipher() {
    }

    // The app's hidden strings stay hidden: the argument is handed back as it is.
    public static String decode(String value, String key) {
        return value;
    }
}
