/*
 * Application subclass that runs once per process before any activity. It publishes itself and two
 * SharedPreferences objects through static fields, records whether the stored version number
 * differs from 31, and then sets up helpers, VPN settings, the remote config fetch, a typeface
 * override and MMKV storage. The static getters return whatever onCreate stored, so they yield
 * null if called before onCreate has run.
 */
package app.pridevex.vpncore.xkingv2rayssh;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClient;
import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClientBase;

import com.tencent.mmkv.MMKV;

import unnamed.AppHelper;
import unnamed.AppInitializer;
import unnamed.ConfigFetcher;
import unnamed.NetworkUtils;
import unnamed.StringDecoder;
import unnamed.VpnPrefs;

public class PrideVexApplication extends Application {
    public static final String versionKey = StringDecoder.decode("", "");
    public static final String prefsName = StringDecoder.decode("", "");

    public static PrideVexApplication instance;
    public static SharedPreferences defaultPrefs;
    public static boolean needsUpdate = false;
    public static SharedPreferences appPrefs;

    // Static getter for resources
    public static String getStringById(int id) {
        // Depends on instance being set in onCreate; calling it earlier throws a
        // NullPointerException.
        return instance.getResources().getString(id);
    }

    // Singleton instance getter
    public static PrideVexApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    // Preference accessors
    public static SharedPreferences getDefaultPrefs() {
        return defaultPrefs;
    }

    public static SharedPreferences getAppPrefs() {
        return appPrefs;
    }

    // Package info with signing data, or null if the package is not installed
    public PackageInfo getPackageInfo2(String pkg) {
        try {
            // API 28 (P) and later use the GET_SIGNING_CERTIFICATES flag, and older releases use
            // GET_SIGNATURES.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
                    : getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returned when the package is not installed, so callers must check for null.
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static getters already work for the helpers set up below.
        instance = this;

        AppInitializer.init(this);

        // Init SharedPreferences
        appPrefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // App versioning check
        needsUpdate = defaultPrefs.getInt(versionKey, 0) != 31;
        if (needsUpdate) {
            defaultPrefs.edit().putInt(versionKey, 31).apply();
        }

        new AppHelper(this);

        VpnPrefs.getInstance(this);
        // The activity class is registered before the settings object is fetched for the config
        // fetch and saveConfig below.
        VpnPrefs.setVpnActivityClass(OpenVPNClient.class);
        VpnPrefs prefs = VpnPrefs.getInstance(this);

        // start runs before launch with the same settings object.
        ConfigFetcher.start(this, prefs);
        ConfigFetcher.launch(prefs);

        new NetworkUtils(this).overrideTypefaceField(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );

        // MMKV must be initialized before any MMKV instance is used, so this runs ahead of
        // saveConfig.
        MMKV.initialize(this);
        OpenVPNClientBase.saveConfig(this, prefs);
    }
}
