/*
 * Forwards decode to StringCipher.decode, passing value and key unchanged.
 */
package unnamed;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value, String key) {
        return StringCipher.decode(value, key);
    }
}
