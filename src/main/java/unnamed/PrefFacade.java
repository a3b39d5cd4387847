/*
 * Exposes static String helpers that each forward their arguments unchanged to a single PrefUtil
 * method and return its result, adding no logic of their own. The first block gives the PrefUtil
 * calls descriptive names. The second block re-exports those same wrappers under the names its
 * callers use, so each of its calls passes through two forwarding steps before reaching PrefUtil.
 * No state is kept here, so the methods can be called in any order.
 */
package unnamed;

import android.content.Context;

import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;

/**
 * Abstract and holding only static members, so it is used without an instance; any handling of
 * null or invalid arguments is left entirely to PrefUtil.
 */
public abstract class PrefFacade {

    public static String readPref(String key, String defaultValue) {
        return PrefUtil.sN(key, defaultValue);
    }

    public static String writeEncryptedPref(String key, String value) {
        return PrefUtil.sEn(key, value);
    }

    public static String decryptValue(String value) {
        return PrefUtil.DeEx(value);
    }

    public static String readPrefEx(String key, String defaultValue) {
        return PrefUtil.Nx(key, defaultValue);
    }

    public static String writePref(String key, String value) {
        return PrefUtil.PbX(key, value);
    }

    public static String applyPref(String key, String value) {
        return PrefUtil.Ap(key, value);
    }

    public static String encryptValueEx(String value) {
        return PrefUtil.EnEx(value);
    }

    public static String decodeSecret(String base64) {
        return PrefUtil.deS(base64);
    }

    public static String decodeValue(String base64) {
        return PrefUtil.dX(base64);
    }

    public static String encodeSecret(String value) {
        return PrefUtil.enS(value);
    }

    public static String encodeValue(String value) {
        return PrefUtil.eX(value);
    }

    public static String getAppPref(Context context) {
        return PrefUtil.aX(context);
    }

    public static String getAppPrefEx(Context context) {
        return PrefUtil.aBx(context);
    }

    public static String getQuery(String key, String defaultValue) {
        return PrefUtil.xQ(key, defaultValue);
    }

    public static String getOption(String key, String defaultValue) {
        return PrefUtil.xO(key, defaultValue);
    }

    // the names AppHelper calls: readers decrypt what the writers encrypt with the same key
    public static String encryptText(String key, String str) {
        // Forwards to readPref rather than to PrefUtil directly, so changing a first-block wrapper
        // also changes the result of every second-block method routed through it.
        return readPref(key, str);
    }

    public static String encryptKeyed(String key, String str) {
        return writeEncryptedPref(key, str);
    }

    public static String cipherK(String key, String str) {
        return readPrefEx(key, str);
    }

    public static String cipherV(String key, String str) {
        return getQuery(key, str);
    }

    public static String cipherR(String key, String str) {
        return getOption(key, str);
    }

    public static String cipherL(String key, String str) {
        return writePref(key, str);
    }

    public static String cipherG(String key, String str) {
        return applyPref(key, str);
    }

    public static String transformM(String str) {
        return encodeValue(str);
    }

    public static String transformL(String str) {
        return encodeSecret(str);
    }

    public static String transformI(String str) {
        return decodeSecret(str);
    }

    public static String transformJ(String str) {
        return decodeValue(str);
    }

    /**
     * The Context-taking pair passes the caller's Context through untouched; PrefUtil decides what
     * is read from it.
     */
    public static String readKey(Context context) {
        return getAppPref(context);
    }

    public static String readSecret(Context context) {
        return getAppPrefEx(context);
    }
}
