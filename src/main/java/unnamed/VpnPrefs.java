package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClient;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class VpnPrefs implements StringConstants {
    public static Context appContext;
    public static SharedPreferences sharedPrefs, securePrefs;
    public static SharedPreferences.Editor sharedPrefsEditor, securePrefsEditor;
    public final ConnectivityManager connectivityManager;
    public static VpnPrefs instance;
    public static String lastNetworkState;
    public static Class vpnActivityClass = null;
    // Öffentliche Methode zum Setzen der Activity
    public static void setVpnActivityClass(Class activityClass) {
        vpnActivityClass = activityClass;
    }
    public VpnPrefs(Context base) {
        appContext = base;
        sharedPrefs = PrideVexApplication.getAppPrefs();
        securePrefs = PrideVexApplication.getDefaultPrefs();
        sharedPrefsEditor = sharedPrefs.edit();
        securePrefsEditor = securePrefs.edit();
        connectivityManager = (ConnectivityManager) base.getSystemService(StringCipher.decode("", ""));
    }
    public static PendingIntent getLaunchPendingIntent(Context context) {
       
        PendingIntent pi = createVpnPendingIntent(context);
        if (pi != null) return pi;
        
        return createMainPendingIntent(context);
    }
    public static PendingIntent createMainPendingIntent(Context context) {
        Intent main = new Intent();
        main.setComponent(new ComponentName(context, context.getPackageName() + StringCipher.decode("", "")));
  
        main.putExtra(StringCipher.decode("", ""), StringCipher.decode("", ""));
        main.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        PendingIntent pending = PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_IMMUTABLE);
        main.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return pending;
    }
    public static PendingIntent createVpnPendingIntent(Context context) {
        try {
            if (vpnActivityClass != null) {
                Intent launchIntent = new Intent(context, vpnActivityClass);
                // Optional: Extras hinzufügen
                try {
                    String flagKey = vpnActivityClass.getField(
                                    StringCipher.decode("", ""))
                            .get(null).toString();
                    int flagVal = Integer.parseInt(
                            vpnActivityClass.getField(
                                            StringCipher.decode("", ""))
                                    .get(null)
                                    .toString()
                    );
                    launchIntent.putExtra(flagKey, flagVal);
                } catch (Exception e) {
                    // Feld nicht gefunden, ignoriere
                }
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                
                return PendingIntent.getActivity(
                        context,
                        0,
                        launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
            }
        } catch (Exception e) {
   
            Logger.logError(context.getClass().getCanonicalName() +
                    StringCipher.decode("", "") +
                    e.getMessage());
        }
        return null;
    }
    public static VpnPrefs getInstance(Context context) {
        if (instance == null) instance = new VpnPrefs(context);
        appContext = context;
        return instance;
    }

    public static String formatSize(long size, boolean useSi) {
        if (useSi) size *= 8;
        int base = useSi ? 1000 : 1024;

        if (size < base) return size + (useSi ? StringCipher.decode("", "") : StringCipher.decode("", ""));

        int exp = (int) (Math.log(size) / Math.log(base));
        String suffix = (useSi ? StringCipher.decode("", "") : StringCipher.decode("", "")).charAt(exp - 1) + "";

        double value = size / Math.pow(base, exp);
        return useSi ? String.format(Locale.getDefault(), StringCipher.decode("", ""), value, suffix) : String.format(Locale.getDefault(), StringCipher.decode("", ""), value, suffix);
    }

    public String getStoredString() {
        try {
            return securePrefs.getString(KEY_STORED_STRING, "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean compareVersions(String v1, String v2) {
        String[] parts1 = v1.split(StringCipher.decode("", ""));
        String[] parts2 = v2.split(StringCipher.decode("", ""));
        int i = 0;

        while (i < parts1.length && i < parts2.length && parts1[i].equals(parts2[i])) {
            i++;
        }

        if (i < parts1.length && i < parts2.length) {
            return Integer.signum(Integer.valueOf(parts1[i]).compareTo(Integer.valueOf(parts2[i]))) > 0;
        } else {
            return Integer.signum(parts1.length - parts2.length) > 0;
        }
    }

    public int getDialogTheme() {
        return isVpnMode() ? AnimRes.vpnModeAnim : AnimRes.defaultAnim;
    }

    public boolean isBypassLanEnabled() {
        return securePrefs.getBoolean(KEY_BYPASS_LAN, false);
    }

    public void saveServerAddress(String serverAddress) {
        sharedPrefsEditor.putString(KEY_SERVER_ADDRESS, serverAddress).apply();
    }

    public String[] getServerPair() {
        String[] server = securePrefs.getString(KEY_SERVER_PAIR, StringCipher.decode("", "")).split(StringCipher.decode("", ""));
        String[] defaultServer = {StringCipher.decode("", ""), StringCipher.decode("", "")};
        if (Arrays.toString(server).length() > 9 && server.length > 1) {
            defaultServer = new String[]{server[0], server[1]};
        }
        return defaultServer;
    }

    public void saveProfileSet(Set profileSet) {
        securePrefsEditor.putStringSet(KEY_PROFILE_SET, profileSet).apply();
    }

    public int getPrimaryColor() {
        return isVpnMode() ? ContextCompat.getColor(appContext, R.color.primaryVpnColor) : ContextCompat.getColor(appContext, R.color.primaryDefaultColor);
    }

    public boolean isAutoUpdate() {
        return securePrefs.getBoolean(KEY_AUTO_UPDATE, true);
    }

    // Settings reset (OpenVPNClient.resetConfig): the given defaults are stored over the settings.
    public void saveDefaults(java.util.Map<String, Object> defaults) {
        for (java.util.Map.Entry<String, Object> e : defaults.entrySet()) {
            if (e.getValue() instanceof Boolean) securePrefsEditor.putBoolean(e.getKey(), (Boolean) e.getValue());
            else securePrefsEditor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        securePrefsEditor.apply();
    }

    public void saveUsername(String username) {
        sharedPrefsEditor.putString(KEY_USERNAME, username).apply();
    }

    public String getDefaultLabel() {
        return securePrefs.getString(KEY_DEFAULT_LABEL, StringCipher.decode("", ""));
    }

    public void saveAlias(String alias) {
        securePrefsEditor.putString(KEY_ALIAS, alias).apply();
    }

    public boolean isNotificationEnabled() {
        return securePrefs.getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }

    public String getConnectionMode() {
        return securePrefs.getString(KEY_CONNECTION_MODE, StringCipher.decode("", ""));
    }

    public void saveModeValue(int number) {
        securePrefsEditor.putInt(KEY_MODE_VALUE, number).apply();
    }

    public boolean isCompressionEnabled() {
        return securePrefs.getBoolean(KEY_COMPRESSION, false);
    }

    public String getDeviceSummary() {
        return getHostPart() + getTypePart() + getVariantPart();
    }

    public void setSetupComplete(Boolean value) {
        sharedPrefsEditor.putBoolean(KEY_SETUP_COMPLETE, value).apply();
    }

    public boolean isIpv6Enabled() {
        return securePrefs.getBoolean(KEY_IPV6, false);
    }

    public void logDeviceInfo() {
        Logger.logTagged(StringCipher.decode("", ""), appContext.getResources().getString(StringRes.appVersionName));
        if (!getLanguage().equals(StringCipher.decode("", ""))) {
            Logger.log(String.format(StringCipher.decode("", ""), getLanguage(), appContext.getResources().getString(StringRes.appVersionName)));
        }
    }

    public void saveDeviceTag(String deviceTag) {
        securePrefsEditor.putString(StringCipher.decode("", ""), deviceTag).apply();
    }

    public boolean isOptionalFeatureEnabled() {
        return securePrefs.getBoolean(StringCipher.decode("", ""), true);
    }

    public boolean isTypeA() {
        return getHostPart().equals(StringCipher.decode("", ""));
    }

    public void saveRetryCount(int retryCount) {
        securePrefsEditor.putInt(KEY_RETRY_COUNT, retryCount).apply();
    }

    public boolean isWakeLockEnabled() {
        return securePrefs.getBoolean(KEY_WAKE_LOCK, false);
    }

    public boolean isTypeB() {
        return getTypePart().equals(StringCipher.decode("", ""));
    }

    public void saveAutoStart(boolean autoStart) {
        securePrefsEditor.putBoolean(KEY_AUTO_START, autoStart).apply();
    }

    public String getEncryptedAccessCode() {
        try {
            return securePrefs.getString(KEY_ACCESS_CODE, ConfigStore.decrypt(StringCipher.decode("", ""), UrlEncoder.deriveKey(ConfigStore.keySeed)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isTypeC() {
        return getVariantPart().equals(StringCipher.decode("", ""));
    }

    public void saveHostPair(String hostPair) {
        securePrefsEditor.putString(KEY_HOST_PAIR, hostPair).apply();
    }

    public String getLocalPort() {
        return securePrefs.getString(KEY_LOCAL_PORT, StringCipher.decode("", ""));
    }

    public boolean isEncryptedMatch() {
        try {
            return getDecryptedAccessCode().equals(ConfigStore.decrypt(StringCipher.decode("", ""), UrlEncoder.deriveKey(ConfigStore.keySeed)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void saveProxyHost(String proxyHost) {
        sharedPrefsEditor.putString(KEY_PROXY_HOST, proxyHost).apply();
    }

    public int getSecondaryColor() {
        return isVpnMode() ? ContextCompat.getColor(appContext, R.color.secondaryVpnColor) : ContextCompat.getColor(appContext, R.color.secondaryDefaultColor);
    }

    public boolean isTypeD() {
        return getTypePart().equals(StringCipher.decode("", ""));
    }

    public void saveProxyPort(String proxyPort) {
        sharedPrefsEditor.putString(KEY_PROXY_PORT, proxyPort).apply();
    }

    public Boolean isWelcomeShown() {
        return sharedPrefs.getBoolean(KEY_WELCOME_SHOWN, false);
    }

    public boolean isCustomNameEnabled() {
        return securePrefs.getBoolean(KEY_CUSTOM_NAME, false);
    }

    public void saveReconnectDelay(int delay) {
        securePrefsEditor.putInt(KEY_RECONNECT_DELAY, delay).apply();
    }

    public Boolean isConfigLocked() {
        return sharedPrefs.getBoolean(KEY_CONFIG_LOCKED, false);
    }

    public boolean isMobileDataOnly() {
        if (getModeValue() == 1) return false;

        if (getModeValue() == 8) return false;

        if (buildStatusLog().contains(StringCipher.decode("", ""))) return false;

        if (getModeValue() == 4) return true;
        boolean withoutMarker = !getValueByKey(KEY_USERNAME).contains(StringCipher.decode("", ""));
        if (getModeValue() == 5) return withoutMarker;
        getModeValue();

        return withoutMarker;
    }

    public void saveExtraConfig(String extraConfig) {
        securePrefsEditor.putString(KEY_EXTRA_CONFIG, extraConfig).apply();
    }

    public String getDecodedSettings() {
        return UrlEncoder.unwrap(UrlEncoder.decode(UrlEncoder.unpack(sharedPrefs.getString(KEY_SETTINGS, ""))));
    }

    public void logNetworkInfo(boolean forceLog) {
        String info;
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                info = StringCipher.decode("", "");
            } else {
                String subtype = networkInfo.getSubtypeName();
                if (subtype == null) {
                    subtype = "";
                }
                String extra = networkInfo.getExtraInfo();
                if (extra == null) {
                    extra = "";
                }
                info = String.format(
                        StringCipher.decode("", ""),
                        networkInfo.getTypeName(),
                        networkInfo.getDetailedState(),
                        extra,
                        subtype
                );
            }
        } catch (Exception e) {
            info = e.getMessage();
        }
        if (forceLog || !info.equals(lastNetworkState)) {
            Logger.log(info);
        }
        lastNetworkState = info;
    }

    public void saveServerName(String serverName) {
        sharedPrefsEditor.putString(KEY_SERVER_NAME, serverName).apply();
    }

    public String buildStatusLog() {
        if (UrlEncoder.sanitize(sharedPrefs.getString(KEY_SERVER_ADDRESS, "")).contains(StringCipher.decode("", ""))) {
            return UrlEncoder.sanitize(sharedPrefs.getString(KEY_SERVER_ADDRESS, ""));
        } else {
            return UrlEncoder.sanitize(sharedPrefs.getString(KEY_SERVER_ADDRESS, "")) + StringCipher.decode("", "") + getServerName() + " " + getValueByKey(KEY_SERVER_PORT) + "\n";
        }
    }

    public void saveInfoText(String infoText) {
        securePrefsEditor.putString(KEY_INFO_TEXT, infoText).apply();
    }

    public String getCombinedInfo() {
        return getHostPart() + getVariantPart() + getTypePart();
    }

    public void saveAuthData(String authData) {
        sharedPrefsEditor.putString(KEY_AUTH_DATA, authData).apply();
    }
    public void saveServerPort(String serverPort) {
        sharedPrefsEditor.putString(KEY_SERVER_PORT, serverPort).apply();
    }

    public Set getSelectedSet() {
        return securePrefs.getStringSet(KEY_PROFILE_SET, new HashSet<>());
    }

    public void saveBannerText(String bannerText) {
        sharedPrefsEditor.putString(KEY_BANNER_TEXT, bannerText).apply();
    }

    public void saveLanguage(String language) {
        securePrefsEditor.putString(KEY_LANGUAGE, language).apply();
    }

    public String getAlias() {
        return securePrefs.getString(KEY_ALIAS, "");
    }

    public void saveExpiryInfo(String expiryInfo) {
        sharedPrefsEditor.putString(KEY_EXPIRY_INFO, expiryInfo).apply();
    }

    public void setRewardActive(Boolean value) {
        sharedPrefsEditor.putBoolean(KEY_REWARD_ACTIVE, value).apply();
    }

    public int getModeValue() {
        return securePrefs.getInt(KEY_MODE_VALUE, 1);
    }

    public void saveLoggingEnabled(boolean loggingEnabled) {
        securePrefsEditor.putBoolean(KEY_LOGGING, loggingEnabled).apply();
    }

    public void saveProfile(String profile) {
        sharedPrefsEditor.putString(KEY_PROFILE, profile).apply();
    }

    public void saveResetPending(boolean resetPending) {
        securePrefsEditor.putBoolean(KEY_RESET_PENDING, resetPending).apply();
    }

    public void saveAccessCode(String accessCode) {
        securePrefsEditor.putString(KEY_ACCESS_CODE, accessCode).apply();
    }

    public Boolean isSetupComplete() {
        return sharedPrefs.getBoolean(KEY_SETUP_COMPLETE, false);
    }

    public void saveAccountName(String accountName) {
        sharedPrefsEditor.putString(KEY_ACCOUNT_NAME, accountName).apply();
    }

    public void saveTrailingSpaceEnabled(boolean trailingSpace) {
        securePrefsEditor.putBoolean(KEY_TRAILING_SPACE, trailingSpace).apply();
    }

    public String getServiceAddress() {
        return securePrefs.getString(StringCipher.decode("", ""), StringCipher.decode("", ""));
    }

    public void setPromoFlag(Boolean value) {
        sharedPrefsEditor.putBoolean(StringCipher.decode("", ""), value).apply();
    }

    public void saveHostTemplate(String hostTemplate) {
        sharedPrefsEditor.putString(KEY_HOST_TEMPLATE, hostTemplate).apply();
    }

    public int getRetryCount() {
        return securePrefs.getInt(KEY_RETRY_COUNT, 3);
    }

    public void saveHostPart(String hostPart) {
        securePrefsEditor.putString(KEY_HOST_PART, hostPart).apply();
    }
    public void saveCountryCode(String countryCode) {
        securePrefsEditor.putString(KEY_COUNTRY_CODE, countryCode).apply();
    }

    public boolean isAutoStartEnabled() {
        return securePrefs.getBoolean(KEY_AUTO_START, false);
    }

    public void saveTypePart(String typePart) {
        securePrefsEditor.putString(KEY_TYPE_PART, typePart).apply();
    }

    public void saveSelectedIndex(int index) {
        securePrefsEditor.putInt(KEY_SELECTED_INDEX, index).apply();
    }
    public String getAuthData() {
        return sharedPrefs.getString(KEY_AUTH_DATA, "");
    }

    public int getTertiaryColor() {
        return isVpnMode() ? ContextCompat.getColor(appContext, R.color.tertiaryVpnColor) : ContextCompat.getColor(appContext, R.color.tertiaryDefaultColor);
    }

    public void saveVpnMode(boolean vpnMode) {
        securePrefsEditor.putBoolean(KEY_VPN_MODE, vpnMode).apply();
    }

    public void saveWakeLockEnabled(boolean wakeLock) {
        securePrefsEditor.putBoolean(KEY_WAKE_LOCK, wakeLock).apply();
    }

    public int getAccentColor() {
        return securePrefs.getInt(KEY_THEME_COLOR, isVpnMode() ? ContextCompat.getColor(appContext, R.color.accentColor) : ContextCompat.getColor(appContext, R.color.accentInverseColor));
    }

    public String getHostPair() {
        return securePrefs.getString(KEY_HOST_PAIR, StringCipher.decode("", ""));
    }

    public void saveKeepAliveEnabled(boolean keepAlive) {
        securePrefsEditor.putBoolean(KEY_KEEP_ALIVE, keepAlive).apply();
    }

    public void saveJsonConfig(String jsonConfig) {
        sharedPrefsEditor.putString(KEY_JSON_CONFIG, jsonConfig).apply();
    }

    public String getBannerText() {
        if (!isTrailingSpaceEnabled()) return sharedPrefs.getString(KEY_BANNER_TEXT, "");
        return sharedPrefs.getString(KEY_BANNER_TEXT, "") + " ";
    }

    public String getDecodedProxyHost() {
        return UrlEncoder.normalize(UrlEncoder.sanitize(UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_PROXY_HOST, "")))));
    }

    public void saveProfileMode(boolean profileMode) {
        securePrefsEditor.putBoolean(KEY_PROFILE_MODE, profileMode).apply();
    }

    public void saveConfigName(String configName) {
        sharedPrefsEditor.putString(KEY_CONFIG_NAME, configName).apply();
    }

    public int getDialogThemeCompat() {
        return isVpnMode() ? AnimRes.vpnModeAnim : AnimRes.defaultAnim;
    }

    public String buildStatusText() {
        if (buildStatusLog().contains(StringCipher.decode("", ""))) return "";
        String modeValue = getValueByKey(KEY_USERNAME);
        String[] parts = getHostPair().split(StringCipher.decode("", ""));
        StringBuilder builder = new StringBuilder();
        boolean containsMarker = modeValue.contains(StringCipher.decode("", ""));
        new String(new byte[]{34});

        if (containsMarker) {
            builder.append(String.format(StringCipher.decode("", ""), getValueByKey(KEY_PROXY_HOST), getValueByKey(KEY_PROXY_PORT)));
            builder.append("\n");
            builder.append(modeValue);
            builder.append("\n");
        } else {
            builder.append(String.format(StringCipher.decode("", ""), parts[0], parts[1]));
            builder.append("\n");
        }
        return builder.toString();
    }

    public void saveNameSuffix(String nameSuffix) {
        sharedPrefsEditor.putString(KEY_NAME_SUFFIX, nameSuffix).apply();
    }

    public void saveAuthUser(String authUser) {
        sharedPrefsEditor.putString(KEY_AUTH_USER, authUser).apply();
    }

    public String getExpiryInfo() {
        return sharedPrefs.getString(KEY_EXPIRY_INFO, "");
    }

    public String getDisplayName() {
        if (isCustomNameEnabled()) {
            if (!UrlEncoder.sanitize(sharedPrefs.getString(KEY_NAME_SUFFIX, "")).isEmpty()) {
                return getServerName() + StringCipher.decode("", "") + UrlEncoder.sanitize(sharedPrefs.getString(KEY_NAME_SUFFIX, "")) + StringCipher.decode("", "");
            }
            if (!UrlEncoder.sanitize(sharedPrefs.getString(KEY_NAME_PREFIX, "")).isEmpty()) {
                return UrlEncoder.sanitize(sharedPrefs.getString(KEY_NAME_PREFIX, "")) + StringCipher.decode("", "") + getServerName() + StringCipher.decode("", "");
            }
        }
        return getServerName() + StringCipher.decode("", "") + sharedPrefs.getString(KEY_SERVER_PORT, StringCipher.decode("", ""));
    }

    public void saveThemeColor(int themeColor) {
        securePrefsEditor.putInt(KEY_THEME_COLOR, themeColor).apply();
    }

    public void saveAuthPassword(String authPassword) {
        sharedPrefsEditor.putString(KEY_AUTH_PASSWORD, authPassword).apply();
    }

    public String getLabelPrefix() {
        return isTypeA() ? StringCipher.decode("", "") : StringCipher.decode("", "");
    }

    public int getReconnectDelay() {
        return securePrefs.getInt(KEY_RECONNECT_DELAY, 5);
    }

    public void saveAutoReconnect(boolean autoReconnect) {
        securePrefsEditor.putBoolean(KEY_AUTO_RECONNECT, autoReconnect).apply();
    }

    public void saveStoredVersion(String version) {
        sharedPrefsEditor.putString(StringCipher.decode("", ""), version).apply();
    }

    public boolean isLoggingEnabled() {
        return securePrefs.getBoolean(KEY_LOGGING, false);
    }

    public String getRegistrationToken() {
        return securePrefs.getString(StringCipher.decode("", ""), "");
    }

    public void saveStartOnBoot(boolean startOnBoot) {
        securePrefsEditor.putBoolean(KEY_START_ON_BOOT, startOnBoot).apply();
    }

    public void saveRemark(String remark) {
        sharedPrefsEditor.putString(KEY_REMARK, remark).apply();
    }

    public boolean isResetPending() {
        return securePrefs.getBoolean(KEY_RESET_PENDING, true);
    }

    public String getValueByKey(String key) {
        if (key.equals(KEY_SERVER_NAME)) return getDisplayName().split(StringCipher.decode("", ""))[0];
        if (key.equals(KEY_AUTH_USER)) return UrlEncoder.sanitize(UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_AUTH_USER, ""))));
        if (key.equals(KEY_AUTH_PASSWORD)) return UrlEncoder.sanitize(UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_AUTH_PASSWORD, ""))));
        if (key.equals(KEY_USERNAME)) {
            if (isProfileMode())
                return UrlEncoder.sanitize(sharedPrefs.getString(KEY_USERNAME, "")).replace(StringCipher.decode("", ""), getDecodedProxyHost()).replace(StringCipher.decode("", ""), getDecodedProxyHost());
            else
                return UrlEncoder.sanitize(sharedPrefs.getString(KEY_USERNAME, "")).replace(StringCipher.decode("", ""), getDisplayName().split(StringCipher.decode("", ""))[0]).replace(StringCipher.decode("", ""), getDisplayName().split(StringCipher.decode("", ""))[0]);
        }
        if (key.equals(KEY_HOST_TEMPLATE)) return getDecodedHostTemplate().replace(StringCipher.decode("", ""), getDisplayName().split(StringCipher.decode("", ""))[0]).replace(StringCipher.decode("", ""), getDisplayName().split(StringCipher.decode("", ""))[0]);
        if (key.equals(KEY_PROXY_HOST)) if (isProfileMode()) return getDisplayName().split(StringCipher.decode("", ""))[0]; else return getDecodedProxyHost();
        if (key.equals(KEY_LOCAL_DNS)) return UrlEncoder.sanitize(sharedPrefs.getString(KEY_LOCAL_DNS, ""));
        if (key.equals(KEY_REMOTE_DNS)) return UrlEncoder.sanitize(sharedPrefs.getString(KEY_REMOTE_DNS, ""));
        if (key.equals(KEY_NAME_PREFIX)) return UrlEncoder.sanitize(sharedPrefs.getString(KEY_NAME_PREFIX, ""));
        if (key.equals(KEY_NAME_SUFFIX)) return UrlEncoder.sanitize(sharedPrefs.getString(KEY_NAME_SUFFIX, ""));
        if (key.equals(KEY_CUSTOM_HEADER)) {
            String value = UrlEncoder.sanitize(sharedPrefs.getString(KEY_CUSTOM_HEADER, ""));
            if (value.contains(StringCipher.decode("", ""))) return value.replace(StringCipher.decode("", ""), "");
            else return value;
        }
        if (key.equals(KEY_SERVER_PORT)) {
            if (PORT_OPTIONS[sharedPrefs.getInt(KEY_PORT_INDEX, 0)].equals(StringCipher.decode("", "")))
                return getDisplayName().split(StringCipher.decode("", ""))[1];
            else
                return PORT_OPTIONS[sharedPrefs.getInt(KEY_PORT_INDEX, 0)];
        }
        if (key.equals(KEY_PROXY_PORT)) {
            if (PROXY_PORT_OPTIONS[sharedPrefs.getInt(KEY_PROXY_PORT_INDEX, 0)].equals(StringCipher.decode("", "")))
                return sharedPrefs.getString(KEY_PROXY_PORT, StringCipher.decode("", ""));
            else
                return PROXY_PORT_OPTIONS[sharedPrefs.getInt(KEY_PROXY_PORT_INDEX, 0)];
        }
        return sharedPrefs.getString(key, "");
    }

    public void saveLicense(String license) {
        sharedPrefsEditor.putString(KEY_LICENSE, license).apply();
    }
    public void saveDeviceUuid(String deviceUuid) {
        sharedPrefsEditor.putString(KEY_DEVICE_UUID, deviceUuid).apply();
    }

    public String getAccountName() {
        return sharedPrefs.getString(KEY_ACCOUNT_NAME, "");
    }

    public String getExtraConfig() {
        return securePrefs.getString(KEY_EXTRA_CONFIG, "");
    }

    public void saveVariantPart(String variantPart) {
        securePrefsEditor.putString(KEY_VARIANT_PART, variantPart).apply();
    }

    public void saveNotice(String notice) {
        sharedPrefsEditor.putString(KEY_NOTICE, notice).apply();
    }

    public Boolean isPromoFlagSet() {
        return sharedPrefs.getBoolean(StringCipher.decode("", ""), false);
    }

    public String getServerName() {
        return UrlEncoder.normalize(UrlEncoder.sanitize(UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_SERVER_NAME, "")))));
    }

    public void saveRemoteDns(String remoteDns) {
        sharedPrefsEditor.putString(KEY_REMOTE_DNS, remoteDns).apply();
    }

    public void saveBypassLan(boolean bypassLan) {
        securePrefsEditor.putBoolean(KEY_BYPASS_LAN, bypassLan).apply();
    }

    public String getHostPart() {
        return securePrefs.getString(KEY_HOST_PART, StringCipher.decode("", ""));
    }

    public String getInfoText() {
        return securePrefs.getString(KEY_INFO_TEXT, "");
    }

    public void saveLocalDns(String localDns) {
        sharedPrefsEditor.putString(KEY_LOCAL_DNS, localDns).apply();
    }

    public void saveProfileName(String rawProfileName) {
        String profileNameToStore = rawProfileName.length() <= 9 ? StringCipher.decode("", "") : rawProfileName;
        securePrefsEditor.putString(KEY_SERVER_PAIR, profileNameToStore).apply();
    }

    public String getTypePart() {
        return securePrefs.getString(KEY_TYPE_PART, StringCipher.decode("", ""));
    }

    public boolean isSecondaryCodeMatch() {
        try {
            return getDecryptedSecondaryCode().equals(ConfigStore.decrypt(StringCipher.decode("", ""), UrlEncoder.deriveKey((ConfigStore.keySeed))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void saveCustomHeader(String customHeader) {
        sharedPrefsEditor.putString(KEY_CUSTOM_HEADER, customHeader).apply();
    }

    public void saveAutoUpdate(boolean autoUpdate) {
        securePrefsEditor.putBoolean(KEY_AUTO_UPDATE, autoUpdate).apply();
    }

    public int getAnimatedDialogTheme() {
        return isVpnMode() ? AnimRes.vpnModeSecondaryAnim : AnimRes.defaultSecondaryAnim;
    }

    public String getLanguage() {
        return securePrefs.getString(KEY_LANGUAGE, StringCipher.decode("", ""));
    }

    public void saveDisplayMode(String displayMode) {
        securePrefsEditor.putString(KEY_DISPLAY_MODE, displayMode).apply();
    }

    public void saveDefaultLabel(String label) {
        securePrefsEditor.putString(KEY_DEFAULT_LABEL, label).apply();
    }

    public boolean isVpnMode() {
        return securePrefs.getBoolean(KEY_VPN_MODE, false);
    }

    public Boolean isRewardActive() {
        return sharedPrefs.getBoolean(KEY_REWARD_ACTIVE, false);
    }

    public void saveNotificationEnabled(boolean enabled) {
        securePrefsEditor.putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply();
    }

    public void saveConnectionMode(String connectionMode) {
        securePrefsEditor.putString(KEY_CONNECTION_MODE, connectionMode).apply();
    }

    public boolean isKeepAliveEnabled() {
        return securePrefs.getBoolean(KEY_KEEP_ALIVE, true);
    }

    public String getDecodedProfile() {
        return UrlEncoder.unwrap(UrlEncoder.decode(UrlEncoder.unpack(sharedPrefs.getString(KEY_PROFILE, ""))));
    }

    public void updateAccessCode(String accessCode) {
        securePrefsEditor.putString(KEY_ACCESS_CODE, accessCode).apply();
    }

    public boolean isProfileMode() {
        if (getLanguage().equals(StringCipher.decode("", "")) || getLanguage().equals(StringCipher.decode("", "")))
            return securePrefs.getBoolean(KEY_PROFILE_MODE, false);
        else return false;
    }

    public boolean isTrailingSpaceEnabled() {
        return securePrefs.getBoolean(KEY_TRAILING_SPACE, true);
    }

    public void saveSecondaryCode(String secondaryCode) {
        securePrefsEditor.putString(KEY_SECONDARY_CODE, secondaryCode).apply();
    }

    public int getThemeColor() {
        return securePrefs.getInt(KEY_THEME_COLOR, (ContextCompat.getColor(appContext, R.color.defaultThemeColor)));
    }

    public String getCountryCode() {
        return securePrefs.getString(KEY_COUNTRY_CODE, StringCipher.decode("", ""));
    }

    public void saveStoredString(String value) {
        securePrefsEditor.putString(KEY_STORED_STRING, value).apply();
    }

    public boolean isAutoReconnectEnabled() {
        return securePrefs.getBoolean(KEY_AUTO_RECONNECT, true);
    }

    public int getSelectedIndex() {
        return securePrefs.getInt(KEY_SELECTED_INDEX, 2);
    }

    public void saveNamePrefix(String namePrefix) {
        sharedPrefsEditor.putString(KEY_NAME_PREFIX, namePrefix).apply();
    }

    public String getDecodedLicense() {
        return UrlEncoder.decode(sharedPrefs.getString(KEY_LICENSE, ""));
    }

    public String getDecodedHostTemplate() {
        return UrlEncoder.normalize(UrlEncoder.sanitize(UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_HOST_TEMPLATE, "")))));
    }

    public void saveCompressionEnabled(boolean compression) {
        securePrefsEditor.putBoolean(KEY_COMPRESSION, compression).apply();
    }

    public String getTitle() {
        String title = sharedPrefs.getString(KEY_TITLE, "");
        if (title.isEmpty() || title.startsWith(StringCipher.decode("", ""))) return title;
        else return StringCipher.decode("", "") + title;
    }

    public int getInverseAccentColor() {
        return isVpnMode() ? ContextCompat.getColor(appContext, R.color.accentInverseColor) : ContextCompat.getColor(appContext, R.color.accentColor);
    }

    public void saveIpv6Enabled(boolean ipv6) {
        securePrefsEditor.putBoolean(KEY_IPV6, ipv6).apply();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String parseConfig() {
        String jsonPart = UrlEncoder.sanitize(UrlEncoder.decode(sharedPrefs.getString(KEY_JSON_CONFIG, "")));
        String customName = UrlEncoder.stripQuotes(UrlEncoder.unescape(UrlEncoder.sanitize(UrlEncoder.decrypt(sharedPrefs.getString(KEY_CONFIG_NAME, "")))));
        try {
            JSONObject inner = new JSONObject(jsonPart);
            if (customName.isEmpty()) customName = inner.getString(StringCipher.decode("", ""));
            String label = inner.getString(StringCipher.decode("", ""));
            String description = inner.getString(StringCipher.decode("", "")).equals(StringCipher.decode("", "")) ? getValueByKey(KEY_AUTH_USER) + StringCipher.decode("", "") + getValueByKey(KEY_AUTH_PASSWORD) : inner.getString(StringCipher.decode("", ""));
            int maxMobile = inner.getInt(StringCipher.decode("", ""));
            int maxWifi = inner.getInt(StringCipher.decode("", ""));
            int timeoutMs = inner.getInt(StringCipher.decode("", ""));
            int sniBehavior = inner.getInt(StringCipher.decode("", ""));
            JSONObject defaultObj = inner.getJSONObject(StringCipher.decode("", ""));
            String defaultUrl = defaultObj.getString(StringCipher.decode("", ""));
            JSONObject backupObj = inner.getJSONObject(StringCipher.decode("", ""));
            String backupUrl = backupObj.getString(StringCipher.decode("", ""));
            boolean isDefaultActive = inner.getBoolean(StringCipher.decode("", ""));
            boolean isPremium = inner.getBoolean(StringCipher.decode("", ""));
            String customLabel = inner.getString(StringCipher.decode("", ""));
            int sourceType = inner.getInt(StringCipher.decode("", ""));
            int presetId = inner.getInt(StringCipher.decode("", ""));

            return String.format(StringCipher.decode("", ""), label, customName, description, maxMobile, maxWifi, timeoutMs, sniBehavior, defaultUrl, backupUrl, isDefaultActive, isPremium, customLabel, sourceType, presetId);
        } catch (Exception e) {
            return jsonPart;
        }
    }

    public void saveCustomNameEnabled(boolean customName) {
        securePrefsEditor.putBoolean(KEY_CUSTOM_NAME, customName).apply();
    }

    public String getVariantPart() {
        return securePrefs.getString(KEY_VARIANT_PART, StringCipher.decode("", ""));
    }

    public String getDecryptedAccessCode() {
        try {
            return OpenVPNClient.decryptString(securePrefs.getString(KEY_ACCESS_CODE, ConfigStore.decrypt(StringCipher.decode("", ""), UrlEncoder.deriveKey((ConfigStore.keySeed)))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void saveOptionalFeature(boolean enabled) {
        securePrefsEditor.putBoolean(StringCipher.decode("", ""), enabled).apply();
    }

    public boolean isDisplayModeSelected() {
        return securePrefs.getString(KEY_DISPLAY_MODE, StringCipher.decode("", "")).equals(StringCipher.decode("", ""));
    }

    public String getDeviceUuid() {
        return UrlEncoder.sanitize(sharedPrefs.getString(KEY_DEVICE_UUID, UUID.randomUUID().toString()));
    }

    public void saveLocalPort(String localPort) {
        securePrefsEditor.putString(KEY_LOCAL_PORT, localPort).apply();
    }

    public boolean needsReset() {
        if (isResetPending()) return true;

        if (!isSetupComplete()) return true;
        
        if (isEncryptedMatch()) return true;
        
        return isTypeB();
    }

    public String getStoredVersion() {
        return sharedPrefs.getString(StringCipher.decode("", ""), StringCipher.decode("", ""));
    }

    public void setWelcomeShown(Boolean value) {
        sharedPrefsEditor.putBoolean(KEY_WELCOME_SHOWN, value).apply();
    }

    public String getLabelSuffix() {
        return isTypeC() ? StringCipher.decode("", "") : StringCipher.decode("", "");
    }

    public String getDecodedRemark() {
        return UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_REMARK, "")));
    }

    public void setConfigLocked(Boolean value) {
        sharedPrefsEditor.putBoolean(KEY_CONFIG_LOCKED, value).apply();
    }

    public String getDecryptedSecondaryCode() {
        try {
            return OpenVPNClient.decryptString(securePrefs.getString(KEY_SECONDARY_CODE, ConfigStore.decrypt(StringCipher.decode("", ""), UrlEncoder.deriveKey((ConfigStore.keySeed)))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getDecodedNotice() {
        return UrlEncoder.decrypt(UrlEncoder.decode(sharedPrefs.getString(KEY_NOTICE, "")));
    }

    public void saveSettings(String settings) {
        sharedPrefsEditor.putString(KEY_SETTINGS, settings).apply();
    }

    // Members the other files call under other names: the twins above
    public static PendingIntent createConfigureIntent(Context context) {
        return getLaunchPendingIntent(context);
    }

    public String getString(String key) {
        return getValueByKey(key);
    }

    public String getSocksPort() {
        return getLocalPort();
    }

    public boolean isExcludeLocalAddresses() {
        return isBypassLanEnabled();
    }

    public boolean isAppFilterEnabled() {
        return isFlagQ();
    }

    public boolean isAppFilterBypassMode() {
        return isFlagR();
    }

    public Set<String> getAppFilterPackages() {
        return getSelectedSet();
    }

    public String getProfileName() {
        return securePrefs.getString(KEY_SERVER_PAIR, "");
    }

    public String[] getPairFields() {
        return getServerPair();
    }

    public void setPairFields(String pair) {
        saveProfileName(pair);
    }

    public boolean shouldUpdate(String version, String current) {
        return compareVersions(version, current);
    }

    public String getServerMode() {
        return getConnectionMode();
    }

    public String getConfigMode() {
        return getConnectionMode();
    }

    public String getRequestKey() {
        return getConnectionMode();
    }

    public String getSiteConfig() {
        return getConnectionMode();
    }

    public String getEndpoint() {
        return getConnectionMode();
    }

    public int getProtocolCode() {
        return getModeValue();
    }

    public boolean isConfigured() {
        return isSetupComplete();
    }

    public void setAccentColor(int color) {
        saveThemeColor(color);
    }

    public boolean isLightTheme() {
        return isVpnMode();
    }

    public boolean isLightAccent() {
        return isVpnMode();
    }

    public boolean isDarkMode() {
        return isVpnMode();
    }

    public boolean isDarkTheme() {
        return !isVpnMode();
    }

    public boolean isNightMode() {
        return isVpnMode();
    }

    public int getTextColor() {
        return isVpnMode() ? Color.BLACK : Color.WHITE;
    }

    public int getContentTextColor() {
        return getTextColor();
    }

    public int getPrimaryTextColor() {
        return getTextColor();
    }

    public int getColorMode() {
        return getTextColor();
    }

    public int getIconTint() {
        return getTextColor();
    }

    public int getHintColor() {
        return getTextColor() & 0x80FFFFFF;
    }

    public int getBackgroundColor() {
        return getTertiaryColor();
    }

    public int getPanelColor() {
        return getSecondaryColor();
    }

    public int getPrimaryColorL() {
        return getPrimaryColor();
    }

    public int getIntC1() {
        return getAccentColor();
    }

    public int getColorA() {
        return getThemeColor();
    }

    public String[] getCustomDnsServers() {
        return new String[]{getValueByKey(KEY_LOCAL_DNS), getValueByKey(KEY_REMOTE_DNS)};
    }

    public boolean isConnected() {
        return Logger.isConnected();
    }

    public boolean isServiceRunning() {
        return PrideVexService.isRunning();
    }

    public String getProfileConfig() {
        return ConfigStore.decrypt(sharedPrefs.getString(KEY_OVPN_CONFIG, ""), UrlEncoder.deriveKey(ConfigStore.keySeed));
    }

    public boolean matchesPassword(String password, String stored) {
        return password.equals(stored);
    }

    // Values of their own
    public boolean isLoggedIn() {
        return sharedPrefs.getBoolean(KEY_LOGIN_STATE, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        sharedPrefsEditor.putBoolean(KEY_LOGIN_STATE, loggedIn).apply();
    }

    public void setToken(String token) {
        sharedPrefsEditor.putString(KEY_TOKEN, token).apply();
    }

    public void setAccountStatus(String status) {
        sharedPrefsEditor.putString(KEY_ACCOUNT_STATUS, status).apply();
    }

    public void setAccountCode(String code) {
        sharedPrefsEditor.putString(KEY_ACCOUNT_CODE, code).apply();
    }

    public void setAccountMessage(String message) {
        sharedPrefsEditor.putString(KEY_ACCOUNT_MESSAGE, message).apply();
    }

    public void setUserSummary(String summary) {
        sharedPrefsEditor.putString(KEY_USER_SUMMARY, summary).apply();
    }

    public void setRemoveSession(boolean remove) {
        sharedPrefsEditor.putBoolean(KEY_REMOVE_SESSION, remove).apply();
    }

    public boolean isSilentMode() {
        return securePrefs.getBoolean(KEY_SILENT_MODE, false);
    }

    public void storeUrl(String url) {
        sharedPrefsEditor.putString(KEY_STORED_URL, url).apply();
    }

    public String getStoredUrl() {
        return sharedPrefs.getString(KEY_STORED_URL, "");
    }

    public void saveKiUrl(String value) {
        sharedPrefsEditor.putString(KEY_KI_URL, value).apply();
    }

    public String getKiUrl() {
        return sharedPrefs.getString(KEY_KI_URL, "");
    }

    public void saveHardwareId(String value) {
        sharedPrefsEditor.putString(KEY_HARDWARE_ID, value).apply();
    }

    public void saveResolvedHost(String host) {
        sharedPrefsEditor.putString(KEY_RESOLVED_HOST, host).apply();
    }

    public void saveSelectedRemark(String remark) {
        sharedPrefsEditor.putString(KEY_SELECTED_REMARK, remark).apply();
    }

    public String getSelectedNetworkName() {
        return sharedPrefs.getString(KEY_SELECTED_REMARK, "");
    }

    public String getStringM1() {
        return getSelectedNetworkName();
    }

    public String getWebUrl() {
        return sharedPrefs.getString(WEB_URL_KEY, "");
    }

    public String getKey() {
        return securePrefs.getString(KEY_CIPHER_KEY, "");
    }

    public void setKey(String key) {
        securePrefsEditor.putString(KEY_CIPHER_KEY, key).apply();
    }

    public String getSecret() {
        return securePrefs.getString(KEY_SECRET, "");
    }

    public void setSecret(String secret) {
        securePrefsEditor.putString(KEY_SECRET, secret).apply();
    }

    public String getKeyV() {
        return securePrefs.getString(KEY_KEY_V, "");
    }

    public String getKeyR() {
        return securePrefs.getString(KEY_KEY_R, "");
    }

    public String getKeyL() {
        return securePrefs.getString(KEY_KEY_L, "");
    }

    public String getKeyG() {
        return securePrefs.getString(KEY_KEY_G, "");
    }

    public String getKeyK() {
        return securePrefs.getString(KEY_KEY_K, "");
    }

    public boolean isBlocked() {
        return securePrefs.getBoolean(KEY_BLOCKED, false);
    }

    public boolean isFlagQ() {
        return securePrefs.getBoolean(KEY_FLAG_Q, false);
    }

    public void saveFlagQ(boolean value) {
        securePrefsEditor.putBoolean(KEY_FLAG_Q, value).apply();
    }

    public boolean isFlagR() {
        return securePrefs.getBoolean(KEY_FLAG_R, false);
    }

    public void saveFlagR(boolean value) {
        securePrefsEditor.putBoolean(KEY_FLAG_R, value).apply();
    }

    public void saveActionState(boolean running) {
        securePrefsEditor.putBoolean(KEY_ACTION_STATE, running).apply();
    }

    public boolean isCustomDnsEnabled() {
        return securePrefs.getBoolean(KEY_CUSTOM_DNS, false);
    }

    public boolean isDns64Enabled() {
        return securePrefs.getBoolean(KEY_DNS64, false);
    }

    public String getDns64Server() {
        return securePrefs.getString(KEY_DNS64_SERVER, "");
    }

    public int getRoutingType() {
        return securePrefs.getInt(KEY_ROUTING_TYPE, 0);
    }

    public String getForwardMode() {
        return securePrefs.getString(KEY_FORWARD_MODE, "");
    }

    public String getLatency() {
        return sharedPrefs.getString(KEY_LATENCY, "");
    }

    public String getDownloadUnit() {
        return securePrefs.getString(KEY_DOWNLOAD_UNIT, "");
    }

    public String getUploadUnit() {
        return securePrefs.getString(KEY_UPLOAD_UNIT, "");
    }

    public int getNumberSetting() {
        return securePrefs.getInt(KEY_OPTION_TIMEOUT, 0);
    }

    public void setOptionTimeout(int timeout) {
        securePrefsEditor.putInt(KEY_OPTION_TIMEOUT, timeout).apply();
    }

    public void setOptionEnabled(boolean enabled) {
        securePrefsEditor.putBoolean(KEY_OPTION_ENABLED, enabled).apply();
    }

    public void setActive(boolean active) {
        sharedPrefsEditor.putBoolean(KEY_ACTIVE, active).apply();
    }

    public void setStoragePermissionNeeded(boolean needed) {
        securePrefsEditor.putBoolean(KEY_STORAGE_PERMISSION, needed).apply();
    }

    public boolean shouldUnregister() {
        return securePrefs.getBoolean(KEY_UNREGISTER, false);
    }

    public boolean isProfileDialogEnabled() {
        return securePrefs.getBoolean(KEY_PROFILE_DIALOG, false);
    }

    public boolean isAutoConnectEnabled() {
        return securePrefs.getBoolean(KEY_AUTO_CONNECT, false);
    }

    public boolean isAutoDisconnectEnabled() {
        return securePrefs.getBoolean(KEY_AUTO_DISCONNECT, false);
    }

    public boolean isTimeLimitActive() {
        return securePrefs.getBoolean(KEY_TIME_LIMIT, false);
    }

    public String getLaunchConfig() {
        return sharedPrefs.getString(KEY_LAUNCH_CONFIG, "");
    }

    public String getSelectedProfileName() {
        return sharedPrefs.getString(KEY_SELECTED_PROFILE, "");
    }

    // Remote config (OpenVPNClient.loadConfigJson)
    public void setAppMessage(String value) {
        sharedPrefsEditor.putString(KEY_APP_MESSAGE, value).apply();
    }

    public void setMaintenanceMode(boolean value) {
        sharedPrefsEditor.putBoolean(KEY_MAINTENANCE_MODE, value).apply();
    }

    public void setForceUpdate(boolean value) {
        sharedPrefsEditor.putBoolean(KEY_FORCE_UPDATE, value).apply();
    }

    public void setShowAds(boolean value) {
        sharedPrefsEditor.putBoolean(KEY_SHOW_ADS, value).apply();
    }

    public void setPingEnabled(boolean value) {
        sharedPrefsEditor.putBoolean(KEY_PING_ENABLED, value).apply();
    }

    public void setPingHost(String value) {
        sharedPrefsEditor.putString(KEY_PING_HOST, value).apply();
    }

    public void setSpeedTestEnabled(boolean value) {
        sharedPrefsEditor.putBoolean(KEY_SPEED_TEST_ENABLED, value).apply();
    }

    public void setSpeedTestUrl(String value) {
        sharedPrefsEditor.putString(KEY_SPEED_TEST_URL, value).apply();
    }

    public boolean isSpeedTestEnabled() {
        return sharedPrefs.getBoolean(KEY_SPEED_TEST_ENABLED, false);
    }

    public String getSpeedTestUrl() {
        return sharedPrefs.getString(KEY_SPEED_TEST_URL, "");
    }

    public void setLatestVersionCode(int value) {
        sharedPrefsEditor.putInt(KEY_LATEST_VERSION_CODE, value).apply();
    }

    public void setLatestVersionName(String value) {
        sharedPrefsEditor.putString(KEY_LATEST_VERSION_NAME, value).apply();
    }

    public void setUpdateUrl(String value) {
        sharedPrefsEditor.putString(KEY_UPDATE_URL, value).apply();
    }

    public void setMinVersionCode(int value) {
        sharedPrefsEditor.putInt(KEY_MIN_VERSION_CODE, value).apply();
    }

    public void setCheckUpdates(boolean value) {
        sharedPrefsEditor.putBoolean(KEY_CHECK_UPDATES, value).apply();
    }

    public void setRemoteExtra(String value) {
        sharedPrefsEditor.putString(KEY_REMOTE_EXTRA, value).apply();
    }

    // advanceSettings
    public String getField0Text() {
        return securePrefs.getString(KEY_FIELD_0, "");
    }

    public void setField0Text(String value) {
        securePrefsEditor.putString(KEY_FIELD_0, value).apply();
    }

    public String getField4Text() {
        return securePrefs.getString(KEY_FIELD_4, "");
    }

    public void setField4Text(String value) {
        securePrefsEditor.putString(KEY_FIELD_4, value).apply();
    }

    public int getField5Number() {
        return securePrefs.getInt(KEY_FIELD_5, 0);
    }

    public void setField5Number(int value) {
        securePrefsEditor.putInt(KEY_FIELD_5, value).apply();
    }

    public String getField6Text() {
        return securePrefs.getString(KEY_FIELD_6, "");
    }

    public void setField6Text(String value) {
        securePrefsEditor.putString(KEY_FIELD_6, value).apply();
    }

    public String getField7Text() {
        return securePrefs.getString(KEY_FIELD_7, "");
    }

    public void setField7Text(String value) {
        securePrefsEditor.putString(KEY_FIELD_7, value).apply();
    }

    public int getField8Number() {
        return securePrefs.getInt(KEY_FIELD_8, 0);
    }

    public void setField8Number(int value) {
        securePrefsEditor.putInt(KEY_FIELD_8, value).apply();
    }

    public boolean isOption1Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_1, false);
    }

    public void setOption1Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_1, value).apply();
    }

    public boolean isOption2Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_2, false);
    }

    public void setOption2Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_2, value).apply();
    }

    public boolean isOption3Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_3, false);
    }

    public void setOption3Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_3, value).apply();
    }

    public boolean isOption4Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_4, false);
    }

    public void setOption4Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_4, value).apply();
    }

    public boolean isOption5Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_5, false);
    }

    public void setOption5Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_5, value).apply();
    }

    public boolean isOption6Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_6, false);
    }

    public void setOption6Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_6, value).apply();
    }

    public boolean isOption7Enabled() {
        return securePrefs.getBoolean(KEY_OPTION_7, false);
    }

    public void setOption7Enabled(boolean value) {
        securePrefsEditor.putBoolean(KEY_OPTION_7, value).apply();
    }
}
