// Stand-in for the app's native library behind PrefUtil's statics (a keyed AES cipher and a Base64 codec in pure Java), with PrefUtil's prefs wrapper.
package app.pridevex.vpncore.xkingv2rayssh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PrefUtil {
    private final SharedPreferences prefs;

    public PrefUtil(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    private static String crypt(int mode, String key, String text) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    // text that is no Base64 comes back as it is
    private static String decode(String text) {
        try {
            return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String sEn(String key, String value) { return crypt(Cipher.ENCRYPT_MODE, key, value); }
    public static String PbX(String key, String value) { return crypt(Cipher.ENCRYPT_MODE, key, value); }
    public static String Ap(String key, String value) { return crypt(Cipher.ENCRYPT_MODE, key, value); }
    public static String sN(String key, String value) { return crypt(Cipher.DECRYPT_MODE, key, value); }
    public static String Nx(String key, String value) { return crypt(Cipher.DECRYPT_MODE, key, value); }
    public static String xQ(String key, String value) { return crypt(Cipher.DECRYPT_MODE, key, value); }
    public static String xO(String key, String value) { return crypt(Cipher.DECRYPT_MODE, key, value); }

    public static String EnEx(String value) { return encode(value.getBytes(StandardCharsets.UTF_8)); }
    public static String enS(String value) { return encode(value.getBytes(StandardCharsets.UTF_8)); }
    public static String eX(String value) { return encode(value.getBytes(StandardCharsets.UTF_8)); }
    public static String DeEx(String value) { return decode(value); }
    public static String deS(String value) { return decode(value); }
    public static String dX(String value) { return decode(value); }

    // the app's key and numeric secret, taken from its package
    public static String aX(Context context) { return context.getPackageName(); }
    public static String aBx(Context context) { return String.valueOf(context.getPackageName().hashCode() & 0x7fff); }
}
