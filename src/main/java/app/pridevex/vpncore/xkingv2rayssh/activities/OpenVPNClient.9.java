package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.AppHelper;
import unnamed.ConfigStore;
import unnamed.DrawableIds;
import unnamed.LogAdapter;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RemoteConfigFetcher;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements View.OnClickListener, Logger.StateListener, StringConstants, Logger.LogListener, ColorChooserFragment.ColorFragmentCallback, NavigationView.OnNavigationItemSelectedListener {
    public final android.os.Handler mainHandler2 = new android.os.Handler(Looper.getMainLooper());
    public boolean isChecking = false;
    public boolean isBusy = false;
    public BottomSheetBehavior sheetBehavior;
    public BottomSheetBehavior bottomSheetBehavior;
    public Animation loadingAnimation;
    public Runnable pendingRunnable;
    public androidx.appcompat.app.a confirmDialog;
    public TextView statusText;
    public Button connectButton;
    public CircleProgressBar progressBar;
    public RotateLoading loadingView;
    public ImageView logoImage;
    public ImageView arrowImage;
    public CheckBox optionCheck;
    public LogAdapter configRepository;
    public LinearInView linearInView;
    public LinearOutView linearOutView;
    public static boolean isConnected;
    public static long bytesIn;
    public static long bytesOut;
    public final Handler delayHandler = new Handler();
    public float alphaValue = 0f;
    public float dimAmount = 0f;
    public boolean isConnecting = false;

    public RemoteConfigFetcher remoteConfigFetcher;

    public boolean loadingConfig = false;
    public int stateCode = 0;
    public int menuState = 0;

    public final void fetchRemoteConfig() {
        if (!NetworkUtils.isNetworkConnected(this)) return;
        loadingConfig = true;
        String rawConfig = getPref().getString(StringConstants.PREF_UPDATE_SOURCE, "");
        remoteConfigFetcher = new RemoteConfigFetcher(rawConfig, getConfig().getRequestKey(), isConnected, new RemoteConfigFetcher.LinkCallback() {
            @Override
            public void onFailure(String error) {
                try {
                    setLoadingConfig(OpenVPNClient.this, false);
                } finally {
                    getRemoteConfigFetcher(OpenVPNClient.this).finish();

                }
            }

            @Override
            public void onResult(String rawConfig) {
                try {
                    setLoadingConfig(OpenVPNClient.this, false);
                    String json = AppHelper.decryptString(rawConfig);
                    JSONArray Test_serversconfig = new JSONArray();
                    JSONArray Test2_servers_config = new JSONArray();
                    JSONObject jObject = new JSONObject(json);

                    // Only apply the downloaded config when it passes the check against the stored version
                    if (getConfig().shouldUpdate(jObject.getString(StringDecoder.decode("", "")),
                            getPref().getString(StringConstants.PREF_CONFIG_VERSION, StringDecoder.decode("", "")))) {
                        if (jObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {

                            for (int x = 0; x < jObject.getJSONArray(StringDecoder.decode("", "")).length(); x++) {

                                Test_serversconfig.put(jObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(x));

                            }
                        }
                        if (jObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {

                            for (int x = 0; x < jObject.getJSONArray(StringDecoder.decode("", "")).length(); x++) {

                                Test2_servers_config.put(jObject.getJSONArray(StringDecoder.decode("", ""))
                                        .getJSONObject(x));
                            }
                        }
                        if (jObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {

                            for (int x = 0; x < jObject.getJSONArray(StringDecoder.decode("", "")).length(); x++) {

                                Test2_servers_config.put(jObject.getJSONArray(StringDecoder.decode("", ""))
                                        .getJSONObject(x));
                            }
                        }

                        if (addOrEditedServers().length() != 0) {
                            for (int x = 0; x < addOrEditedServers().length(); x++) {
                                Test_serversconfig.put(addOrEditedServers().getJSONObject(x));
                            }
                        }
                        if (addOrEditedNetwork().length() != 0) {
                            for (int x = 0; x < addOrEditedNetwork().length(); x++) {
                                Test2_servers_config.put(addOrEditedNetwork().getJSONObject(x));
                            }
                        }

                        getServerData().save(StringDecoder.decode("", ""), Test_serversconfig.toString());
                        getNetworkData().save(StringDecoder.decode("", ""), Test2_servers_config.toString());
                        loadServerArrayDragaPosition();
                        loadNetworkArrayDragaPosition();
                        if (getPref().getBoolean(StringDecoder.decode("", ""), false) && getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                        } else {
                            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            getEditor().putInt(StringConstants.PREF_SERVER_POSITION, getPref().getInt(StringConstants.PREF_SERVER_POSITION, 0)).apply();
                            getEditor().putInt(StringConstants.PREF_NETWORK_POSITION, getNetworkPositionN()).apply();
                        }


                        getEditor().putString(StringConstants.PREF_CONFIG_VERSION, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_MESSAGE, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_NOTES, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_CONTACT, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_RELEASE_DATE, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_LINK, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_UPDATE_URL, jObject.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_PAYLOAD, AppHelper.encryptText(jObject.getString(StringDecoder.decode("", "")))).apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_SECURE_PAYLOAD, jObject.has(StringDecoder.decode("", "")) ? ConfigStore.encrypt(AppHelper.encryptText(jObject.getString(StringDecoder.decode("", ""))), AppHelper.decodeCustomBase(ConfigStore.ENCODED_KEY)) : "").apply();
                        getEditor().putString(StringConstants.PREF_CONFIG_EXTRA, jObject.has(StringDecoder.decode("", "")) ? AppHelper.encryptText(jObject.getString(StringDecoder.decode("", ""))) : "").apply();
                        if (jObject.has(StringDecoder.decode("", ""))) {
                            OpenVPNClient.importPayloadList(OpenVPNClient.this, jObject.getJSONArray(StringDecoder.decode("", "")).toString());
                        }
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        OpenVPNClient.applyConfigUpdate(OpenVPNClient.this);
                        OpenVPNClient.this.reLoad_Configs();

                        OpenVPNClient.refreshServerList(OpenVPNClient.this);
                        OpenVPNClient.refreshNetworkList(OpenVPNClient.this);
                        OpenVPNClient.getVersionView(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), jObject.getString(StringDecoder.decode("", ""))));
                        OpenVPNClient.getModeView(OpenVPNClient.this).setText(StringConstants.MODE_LABELS[OpenVPNClient.this.getPref().getInt(StringDecoder.decode("", ""), 0)]);
                        OpenVPNClient.showStatusNotification(OpenVPNClient.this, DrawableIds.ic_notification, StringDecoder.decode("", ""), jObject.getString(StringDecoder.decode("", "")), 3);
                        OpenVPNClient.refreshConnectionState(OpenVPNClient.this);
                        OpenVPNClient.this.submitReloadProfileIntent(OpenVPNClient.this.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    }
                } catch (Exception e) {
                    setLoadingConfig(OpenVPNClient.this, false);
                } finally {
                    getRemoteConfigFetcher(OpenVPNClient.this).finish();
                }

            }

        }

        );
        remoteConfigFetcher.start();
    }

    public final void saveOptionSettings(EditText time_option, EditText NAmeImp, EditText ValueImp, androidx.appcompat.app.a dilog, View v) {
        String numText = time_option.getText().toString().trim();
        optionCheck.setChecked(true);
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        getEditor().putString(StringDecoder.decode("", ""), NAmeImp.getText().toString().trim()).apply();
        getEditor().putString(StringDecoder.decode("", ""), ValueImp.getText().toString().trim()).apply();
        getConfig().setOptionTimeout(Integer.parseInt(numText.isEmpty() ? StringDecoder.decode("", "") : numText));
        dilog.dismiss();
    }

    public final String getStatusText(JSONObject serverInfo) throws JSONException {
        boolean br = (serverInfo.getString(StringDecoder.decode("", "")).contains(StringDecoder.decode("", ""))
                || serverInfo.getString(StringDecoder.decode("", "")).contains(StringDecoder.decode("", "")));

        if (serverInfo.getInt(StringDecoder.decode("", "")) == 0) {
            if (br) {
                if (serverInfo.getString(StringDecoder.decode("", "")).isEmpty()) {
                    return StringDecoder.decode("", "");
                } else {
                    return StringDecoder.decode("", "");
                }
            } else {
                return StringDecoder.decode("", "");
            }
        }
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 1) {
            return StringDecoder.decode("", "");
        }
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 2) {
            return StringDecoder.decode("", "");
        }
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 3) {
            return StringDecoder.decode("", "");
        }
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 4) {
            return StringDecoder.decode("", "");
        }
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 5) {
            return StringDecoder.decode("", "");
        }
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 6) {
            return StringDecoder.decode("", "");
        }

        return StringDecoder.decode("", "");
    }

    public final void cancelDelayedDismiss() {
        delayHandler.removeCallbacks(delayedDismissRunnable);
    }

    public final void cancelOptionDialog(androidx.appcompat.app.a dilog, View v) {
        optionCheck.setChecked(false);
        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
        dilog.dismiss();

    }

    public final void resetPendingState() {
        if (pendingRunnable != null) {
            mainHandler2.removeCallbacks(pendingRunnable);
        }
        isBusy = false;
        isChecking = false;
    }

    public final boolean checkPreconditions() {

        if (!NetworkUtils.isAppValid()) {
            submitDisconnectIntent();
            NetworkUtils.showToast(StringDecoder.decode("", ""), new String(new byte[]{}) + " " + resString(StringRes.app_invalid));
            addlogInfo(StringDecoder.decode("", "") + new String(new byte[]{}) + " " + resString(StringRes.app_invalid));
            return false;
        }
        if (!reLoad_Configs()) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {

            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        }
        if (NetworkUtils.isVpnActive(this)) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            progressBar.setProgressWithAnimation(0);
            submitDisconnectIntent();
            return false;
        }
        OpenVPNClient.this.findViewById(ViewIds.status_layout).setVisibility(OpenVPNClient.this.getServerPosition());
        if (getPref().getBoolean(StringConstants.PREF_CONNECT_BLOCKED, false)) {
            addlogInfo(StringDecoder.decode("", ""));
            OpenVPNClient OpenVPNClient = OpenVPNClient.this;
            OpenVPNClient.showProgressDialog();
            return false;

        }
        if (getPref().getString(StringConstants.PREF_AUTH_USER, "").length() < 2 || getPref().getString(StringConstants.PREF_AUTH_PASS, "").length() < 2) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        }
        return true;
    }

    public final void clearOptionFlag() {
        try {
            getConfig().setOptionEnabled(false);
        } catch (Exception ignored) {
        }
    }

    public void resetConnectionStats() {
        bytesIn = 0;
        bytesOut = 0;
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();
        resetPendingState();
        submitDisconnectIntent();
    }

    public final void scheduleHandlerCallback() {
        final Handler handler = new Handler();
        handler.postDelayed(() -> OpenVPNClient.this.onDelayedCheck(handler), 3000);
    }

    public final void dismissBottomDialog(View view) {
        confirmDialog.dismiss();
    }

    public final void registerCallbacks() {
        Logger.registerStateListener(this);
        Logger.registerLogListener(this);
    }

    public final void resetLoadingState(boolean Hass_flag) {
        if (Hass_flag) {
            OpenVPNClient.this.connectButton.clearAnimation();
            OpenVPNClient.this.findViewById(ViewIds.connect_layout).setBackgroundResource(DrawableIds.bg_connect_idle);
            OpenVPNClient.this.progressBar.setProgressWithAnimation(0);
            if (OpenVPNClient.this.loadingView.isRunning()) {
                OpenVPNClient.this.loadingView.stop();
            }
            alphaValue = 0f;
            dimAmount = 0f;
            ((TextView) OpenVPNClient.this.findViewById(ViewIds.status_label)).setText(StringDecoder.decode("", ""));
            if (loadingAnimation != null)
                loadingAnimation.cancel();
            clearAllTestDelay();
        }

    }

    public final void openUrl(String url, View view) {
        if (url.startsWith(StringDecoder.decode("", ""))) {
            try {
                android.content.Intent appLinkIntent = new android.content.Intent(StringDecoder.decode("", ""), Uri.parse(url));
                appLinkIntent.addCategory(StringDecoder.decode("", ""));
                if (appLinkIntent.resolveActivity(view.getContext().getPackageManager()) != null) {
                    view.getContext().startActivity(appLinkIntent);
                }
            } catch (Exception e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        }

        confirmDialog.dismiss();
    }

    public static native String aKiUrl();

    public static native String aUrl(Context c);
}
