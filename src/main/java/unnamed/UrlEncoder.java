/*
 * Static string helpers. Several forward to AppHelper, and the rest URL-decode, trim, strip quotes
 * or undo backslash escapes locally.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

// Decoding steps for stored values; the cipher calls are AppHelper's under this name.
public class UrlEncoder {
    public static String deriveKey(String seed) {
        return AppHelper.decodeCustomBase(seed);
    }

    public static String encryptText(String str) {
        return AppHelper.encryptText(str);
    }

    public static String encryptKeyed(String str) {
        return AppHelper.encryptKeyed(str);
    }

    // a stored value is written by AppHelper.encryptKeyed: this reads it back
    public static String decrypt(String str) {
        return AppHelper.encryptText(str);
    }

    /**
     * A malformed escape such as "%zz" makes URLDecoder throw IllegalArgumentException, so the
     * input comes back unchanged.
     */
    public static String decode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Null becomes the empty string, so callers never receive null.
     */
    public static String sanitize(String str) {
        return str == null ? "" : str.trim();
    }

    // undoes AppHelper.transformL(AppHelper.transformM(host)), as ConfigDialog stores hosts
    public static String normalize(String str) {
        return AppHelper.transformJ(AppHelper.transformI(str));
    }

    public static String unpack(String str) {
        return AppHelper.transformJ(str);
    }

    public static String unwrap(String str) {
        return stripQuotes(str.trim());
    }

    public static String stripQuotes(String str) {
        // Needs at least two characters: a lone quote character is returned as it is, while "ab"
        // in quotes becomes ab.
        return str.length() > 1 && str.startsWith("\"") && str.endsWith("\"") ? str.substring(1, str.length() - 1) : str;
    }

    public static String unescape(String str) {
        // Escaped quotes, slashes, newlines and doubled backslashes are replaced in that order;
        // for example, a\"b becomes a"b.
        return str.replace("\\\"", "\"").replace("\\/", "/").replace("\\n", "\n").replace("\\\\", "\\");
    }
}
