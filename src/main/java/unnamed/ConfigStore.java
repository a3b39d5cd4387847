package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Keys and codecs for stored config values, URLs and server replies.
public class ConfigStore {
    // alphabet of AppHelper.decodeCustomBase (two symbols per byte)
    public static final String hexAlphabet = "0123456789abcdef";
    // the config key in that alphabet; one key under four names
    public static final String key = "436f6e66696753746f72654b6579";
    public static final String keySeed = key;
    public static final String ENCODED_KEY = key;
    public static final String KEY_SOURCE = key;

    /**
     * UTF-8 bytes are XORed with the repeating key, then encoded as URL-safe base64 without line
     * breaks. decrypt undoes this with the same key.
     */
    public static String encrypt(String text, String key) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String decrypt(String text, String key) {
        // Android's Base64.decode throws IllegalArgumentException on input that is not base64.
        return new String(xor(Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        // data is changed in place, and the same array is returned.
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; k.length > 0 && i < data.length; i++) {
            // The key repeats: with a 3-byte key, data byte 3 uses key byte 0.
            data[i] ^= k[i % k.length];
        }
        return data;
    }

    // the stored URL as the request URL
    public static String resolveUrl(String url) {
        // Only trims; null stays null.
        return url == null ? null : url.trim();
    }

    public static String encode(String url) {
        return resolveUrl(url);
    }

    public static String decodeUrl(String url) {
        return resolveUrl(url);
    }

    // the code a server reply carries
    public static String parse(String token) {
        // Unlike resolveUrl, null gives empty text rather than null.
        return token == null ? "" : token.trim();
    }

    public static String getCode(String reply) {
        return parse(reply);
    }

    // text the code hides (like StringDecoder): handed back as it is
    public static String decodeText(String text) {
        return text;
    }
}
