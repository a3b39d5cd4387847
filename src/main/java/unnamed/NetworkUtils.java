package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.R;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

public class NetworkUtils implements StringConstants {
    public static Context appContext;
    public static VpnPrefs prefs;
    public static String defaultConfigName = new String(new byte[]{110, 101, 119, 45, 102, 105, 120, 45, 116, 117, 110, 110, 101, 108, 45, 99, 111, 110, 102, 105, 103, 45, 114, 97, 119});

    public NetworkUtils(Context context) {
        appContext = context;
        prefs = VpnPrefs.getInstance(context);
    }

    // Replaces a static Typeface field (looked up by name) with a font loaded from the assets.
    public void overrideTypefaceField(String fieldName, String fontAsset) {
        try {
            Typeface typeface = Typeface.createFromAsset(getAppContext().getAssets(), fontAsset);
            Field declaredField = Typeface.class.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(null, typeface);
        } catch (Exception exception) {
            Toast.makeText(getAppContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAppValid() {
        if (!getAppContext().getString(R.string.app_name).equals(StringDecoder.decode("", ""))) {
            return false;
        }
        if (!getAppContext().getPackageName().equals(StringDecoder.decode("", ""))) {
            return false;
        }
        return true;
    }

    public static String getCountryName(Context context) {
        return new Locale("", getNetworkCountryIso(context)).getDisplayCountry();
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public static String getNetworkCountryIso(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
            if (telephonyManager != null) {
                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                if (!(networkCountryIso == null || networkCountryIso.isEmpty())) {
                    return networkCountryIso.toUpperCase(Locale.ROOT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringDecoder.decode("", "");
    }

    public static String getNetworkType() {
        Context context = getAppContext();
        getAppContext();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(
            StringDecoder.decode("", "")
        )).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == 1) {
                return StringDecoder.decode("", "");
            }
            if (activeNetworkInfo.getType() == 0) {
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return StringDecoder.decode("", "");
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return StringDecoder.decode("", "");
                    case 13:
                    case 18:
                    case 19:
                        return StringDecoder.decode("", "");
                    case 20:
                        return StringDecoder.decode("", "");
                    default:
                        return StringDecoder.decode("", "");
                }
            }
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
            StringDecoder.decode("", "")
        );
        if (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null) {
            return false;
        }
        return activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    public static String getSignatureHash(Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            Signature[] apkContentsSigners;
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                apkContentsSigners = signingInfo.getApkContentsSigners();
            } else {
                apkContentsSigners = packageInfo.signatures;
            }
            if (apkContentsSigners == null || apkContentsSigners.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            int length = apkContentsSigners.length;
            for (int i = 0; i < length; i++) {
                byte[] digest = MessageDigest.getInstance(StringDecoder.decode("", "")).digest(apkContentsSigners[i].toByteArray());
                StringBuilder sb2 = new StringBuilder();
                for (byte b : digest) {
                    sb2.append(String.format(StringDecoder.decode("", ""), Byte.valueOf(b)));
                }
                sb.append(sb2.substring(0, sb2.length() - 1));
                sb.append(StringDecoder.decode("", ""));
            }
            return sb.toString().substring(0, sb.length() - 1);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= 28) {
            return packageManager.getPackageInfo(context.getPackageName(), 134217728);
        }
        return packageManager.getPackageInfo(context.getPackageName(), 64);
    }

    public static Context getAppContext() {
        Context context = appContext;
        return context == null ? PrideVexApplication.getInstance() : context;
    }

    // Ignores the first argument and returns the second one.
    public static String selectSecond(String str, String a2) {
        return a2;
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
            StringDecoder.decode("", "")
        );
        if (connectivityManager == null) {
            return false;
        }
        try {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (!(networkCapabilities == null || !networkCapabilities.hasTransport(4))) {
                return true;
            }
        } catch (SecurityException ignored) {
        }
        return false;
    }

    public static void showToast(String str, String str2) {
        Toast toast = new Toast(getAppContext());
        toast.setDuration(Toast.LENGTH_LONG);
        View inflate = LayoutInflater.from(getAppContext()).inflate(LayoutIds.customToast, null);
        inflate.findViewById(ViewIds.toastContainer).setBackgroundResource(prefs.isVpnMode() ? DrawableIds.toastBackgroundVpn : DrawableIds.toastBackgroundDefault);
        TextView textView = (TextView) inflate.findViewById(ViewIds.toastTitle);
        TextView textView2 = (TextView) inflate.findViewById(ViewIds.toastMessage);
        textView.setTextColor(prefs.isVpnMode() ? -16777216 : -1);
        textView2.setTextColor(ContextCompat.getColor(getAppContext(), prefs.isVpnMode() ? R.color.toastMessageVpn : R.color.toastMessageDefault));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView.setText(str);
        textView2.setText(str2);
        toast.setView(inflate);
        toast.show();
    }

    // Called under other names
    public static String getIpAddress() {
        return getLocalIpAddress();
    }

    public static String getNetworkName() {
        return getNetworkType();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static void showNotice(String str, String str2) {
        showToast(str, str2);
    }

    public static void logError(String str, String str2) {
        Logger.logError(str + str2);
    }
}
