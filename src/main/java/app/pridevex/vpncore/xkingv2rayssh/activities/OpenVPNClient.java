package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.OkHttpFetcher;
import unnamed.RemoteConfigFetcher;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ContextColors;
import unnamed.StringConstants;
import unnamed.VpnPrefs;
import unnamed.ThemeColors;
import unnamed.ViewIds;
import unnamed.LogAdapter;
import unnamed.LayoutIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, StringConstants, Logger.ByteCountListener, View.OnClickListener {

    public static boolean isConnected;
    public static long bytesIn;
    public static long bytesOut;

    public ImageView rotatingIcon;
    public Animation loadingAnimation;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public CheckBox optionCheck;
    public RelativeLayout contentLayout;
    public int accentColor;
    public TextView serverNameText;
    public TextView statusText;
    public TextView subInfoText;
    public RotateLoading loadingView;
    public Button connectButton;
    public TextView dataUsageText;
    public LinearLayout panelTop;
    public TextView downLabel;
    public TextView speedLabel;
    public TextView pingLabel;
    public TextView hintText;
    public LinearLayout containerLayout;
    public TextView ipLabel;
    public TextView colorNameText;
    public TextView portLabel;
    public TextView infoText;
    public TextView subInfoLabel;
    public LogAdapter logAdapter;
    public Handler uiHandler;
    public ImageView arrowImage;
    public AlertDialog confirmDialog;
    public LinearInView linearInView;
    public CircleProgressBar progressBar;
    public LinearOutView linearOutView;
    public Switch autoConnectSwitch;
    public PrefUtil prefUtil;
    public BottomSheetBehavior bottomSheetBehavior;
    public EditText usernameField;
    public EditText passwordField;
    public BottomSheetBehavior sheetBehavior;
    public Spinner protocolSpinner;
    public Spinner modeSpinner;
    public RadioGroup radioGroup;
    public Runnable pendingRunnable;
    public RecyclerView recyclerView;
    public ImageView settingsIcon;
    public ImageView logoImage;
    public RemoteConfigFetcher remoteFetcher;
    public OkHttpFetcher okHttpFetcher;
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public boolean isBusy = false;
    public boolean isChecking = false;
    public final Handler delayHandler = new Handler();

    // Refreshes the traffic and latency views, then schedules the next refresh.
    public final Runnable statsUpdater = new Runnable() {
        @Override
        public void run() {
            if (Logger.isVpnActive()) {
                OpenVPNClient.runUpdateAnimations(OpenVPNClient.this);
                OpenVPNClient.dataUsageTextOf(OpenVPNClient.this)
                        .setText(OpenVPNClient.this.getUpDateBytes().isActive()
                        ? OpenVPNClient.this.getUpDateBytes().format(OpenVPNClient.this.getUpDateBytes().getTotal())
                        : StringDecoder.decode("", ""));
                if (OpenVPNClient.isConnectedNow()) {
                    try {
                        VpnPrefs config = OpenVPNClient.this.getConfig();
                        String latency = config.getLatency();
                        TextView pingView = (TextView) OpenVPNClient.this.findViewById(ViewIds.pingText);
                        pingView.setText(latency + StringDecoder.decode("", ""));
                        int ping = Integer.parseInt(latency);
                        if (ping >= 2500) {
                            pingView.setTextColor(ContextColors.getColor(OpenVPNClient.this, ThemeColors.pingSlow));
                        } else if (ping >= 1500) {
                            pingView.setTextColor(ContextColors.getColor(OpenVPNClient.this, ThemeColors.pingMedium));
                        } else {
                            pingView.setTextColor(ContextColors.getColor(OpenVPNClient.this, ThemeColors.pingFast));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            OpenVPNClient.this.updateStatusViews();
            OpenVPNClient.runScheduleStatsUpdate(OpenVPNClient.this);
        }
    };
    public float alphaValue = 0;
    public float dimAmount = 0;
    public boolean isConnecting = false;
    public boolean isRunning = false;
    public boolean checkingUpdate = false;
    public boolean loadingConfig = false;
    public int typeIndex = 0;
    public int menuState = 0;
    public String defaultStatusText = StringDecoder.decode("", "");
    public int retryCount = 0;

    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    public static String formatDisplayDate(String dateStr) {
        try {
            SimpleDateFormat isoFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
            Date parsedDate = isoFormat.parse(dateStr);
            SimpleDateFormat outputFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
            return outputFormat.format(parsedDate);
        } catch (ParseException e) {
            return StringDecoder.decode("", "");
        }
    }

    public static String getDeviceId() {
        return hashToHex(Build.SERIAL + Build.BOARD.length() % 5 + Build.BRAND.length() % 5 + Build.DEVICE.length() % 5 + Build.MANUFACTURER.length() % 5 + Build.MODEL.length() % 5 + Build.PRODUCT.length() % 5 + Build.HARDWARE).toUpperCase(Locale.getDefault());
    }

    public static TextView hintTextOf(OpenVPNClient client) {
        return client.hintText;
    }

    public static TextView subInfoLabelOf(OpenVPNClient client) {
        return client.subInfoLabel;
    }

    public static AlertDialog confirmDialogOf(OpenVPNClient client) {
        return client.confirmDialog;
    }

    public static RemoteConfigFetcher remoteFetcherOf(OpenVPNClient client) {
        return client.remoteFetcher;
    }

    public static RelativeLayout contentLayoutOf(OpenVPNClient client) {
        return client.contentLayout;
    }

    public static String defaultStatusTextOf(OpenVPNClient client) {
        return client.defaultStatusText;
    }

    public static TextView dataUsageTextOf(OpenVPNClient client) {
        return client.dataUsageText;
    }

    public static BottomSheetBehavior bottomSheetBehaviorOf(OpenVPNClient client) {
        return client.bottomSheetBehavior;
    }

    public static LogAdapter logAdapterOf(OpenVPNClient client) {
        return client.logAdapter;
    }

    public static ImageView settingsIconOf(OpenVPNClient client) {
        return client.settingsIcon;
    }

    public static TextView colorNameTextOf(OpenVPNClient client) {
        return client.colorNameText;
    }

    public static OkHttpFetcher okHttpFetcherOf(OpenVPNClient client) {
        return client.okHttpFetcher;
    }

    public static BottomSheetBehavior sheetBehaviorOf(OpenVPNClient client) {
        return client.sheetBehavior;
    }

    public static ImageView arrowImageOf(OpenVPNClient client) {
        return client.arrowImage;
    }

    public static EditText passwordFieldOf(OpenVPNClient client) {
        return client.passwordField;
    }

    // Hex digest of the input, two lowercase digits per byte.
    public static String hashToHex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode("", ""));
            digest.update(input.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
                while (hex.length() < 2) {
                    hex.insert(0, StringDecoder.decode("", ""));
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static EditText usernameFieldOf(OpenVPNClient client) {
        return client.usernameField;
    }

    public static void setConfirmDialog(OpenVPNClient client, AlertDialog dialog) {
        client.confirmDialog = dialog;
    }

    public static void setDefaultStatusText(OpenVPNClient client, String text) {
        client.defaultStatusText = text;
    }

    public static void setRunning(OpenVPNClient client, boolean running) {
        client.isRunning = running;
    }

    public static void setLoadingConfig(OpenVPNClient client, boolean loading) {
        client.loadingConfig = loading;
    }

    public static void runPrepareConnection(OpenVPNClient client) {
        client.prepareConnection();
    }

    public static void runUpdateFormState(OpenVPNClient client) {
        client.updateFormState();
    }

    public static void runUpdateAnimations(OpenVPNClient client) {
        client.updateAnimations();
    }

    public static String remainingDaysOf(OpenVPNClient client, String expiryDate) {
        return client.formatRemainingDays(expiryDate);
    }

    public static void runLoadConfigJson(OpenVPNClient client, String json) {
        client.loadConfigJson(json);
    }

    public static void runLoadServers(OpenVPNClient client) {
        client.loadServers();
    }

    public static void runShowNotice(OpenVPNClient client, int type, String title, String message, int duration) {
        client.showNotice(type, title, message, duration);
    }

    public static void runHandleConnect(OpenVPNClient client) {
        client.handleConnect();
    }

    public static void runHandleDisconnect(OpenVPNClient client) {
        client.handleDisconnect();
    }

    public static void runScheduleStatsUpdate(OpenVPNClient client) {
        client.scheduleStatsUpdate();
    }

    public static void runShowMessage(OpenVPNClient client, String title, String message) {
        client.showMessage(title, message);
    }

    public static void runShowAlert(OpenVPNClient client, String title, String message) {
        client.showAlert(title, message);
    }

    public static boolean isConnectedNow() {
        return isConnected;
    }

    private void cleanupConnection() {
        v2rayRegisterUnregisterReceiver(false);
        unregisterStatusListeners();
        doUnbindService();
    }

    public final void resetAnimations() {
        alphaValue = 0;
        dimAmount = 0;
        linearInView.reset();
        linearOutView.reset();
    }

    public final void dismissDialog(View view) {
        confirmDialog.dismiss();
    }

    public void closeDrawerIfOpen() {
        if (drawerLayout.A(GravityCompat.START)) {
            drawerLayout.f();
        }
    }

    public final void setTruncatedText(TextView textView, String text) {
        try {
            textView.setText(text.substring(0, typeIndex + 1));
        } catch (Exception ignored) {
        }
    }

    public final void updateFormState() {
        boolean busy = Logger.isVpnActive();
        panelTop.setEnabled(!busy);
        containerLayout.setEnabled(!busy);
        usernameField.setEnabled(!busy);
        passwordField.setEnabled(!busy);
        protocolSpinner.setEnabled(!busy);
        modeSpinner.setEnabled(!busy);
        autoConnectSwitch.setEnabled(!busy);
        colorNameText.setEnabled(!busy);
        ((ImageView) findViewById(ViewIds.statusIcon)).setColorFilter(isConnected ? -16711936 : -65536, PorterDuff.Mode.SRC_IN);
        ipLabel.setTextColor(getConfig().getTextColor());
        portLabel.setTextColor(getConfig().getTextColor());
        usernameField.setTextColor(busy ? getConfig().getHintColor() : getConfig().getTextColor());
        passwordField.setTextColor(busy ? getConfig().getHintColor() : getConfig().getTextColor());
        usernameField.setHintTextColor(getConfig().getHintColor());
        passwordField.setHintTextColor(getConfig().getHintColor());
        ((TextView) findViewById(ViewIds.ipAddressText)).setText(NetworkUtils.getIpAddress());
        ((TextView) findViewById(ViewIds.networkNameText)).setText(NetworkUtils.getNetworkName());
        applyThemeColor(getConfig().getPrimaryColor());
        updateConnectState(busy);
    }

    // Reveals the text one character at a time, 30 ms apart.
    public final void typeText(String text, Handler handler, TextView view) {
        int i = 0;
        while (true) {
            typeIndex = i;
            if (typeIndex >= text.length()) {
                return;
            }
            handler.post(() -> setTruncatedText(view, text));
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
            i = typeIndex + 1;
        }
    }

    public final void submitConnectRequest(String region) {
        prefUtil.putString(StringDecoder.decode("", ""), getConfig().getValueByKey(SERVER));

        submitConnectIntent(getConfig().getProfileConfig(), null,
                prefUtil.getString(StringDecoder.decode("", "")),
                prefUtil.getString(StringDecoder.decode("", "")),
                prefUtil.getString(StringDecoder.decode("", "")),
                getConfig().getValueByKey(SERVER),
                getConfig().getValueByKey(PORT),
                false, null, null, region,
                prefUtil.getString(StringDecoder.decode("", "")),
                null, null, null, true,
                get_gui_version(StringDecoder.decode("", "")));
    }

    public final void showTypedDialog(String title, String message) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.typedDialog, null);
        confirmDialog = new AlertDialog.Builder(this).a();

        RelativeLayout dialogRoot = dialogView.findViewById(ViewIds.dialogButton);
        TextView dialogTitle = dialogView.findViewById(ViewIds.dialogTitle);
        TextView dialogMessage = dialogView.findViewById(ViewIds.dialogMessage);
        TextView dialogOk = dialogView.findViewById(ViewIds.dialogButtonText);

        dialogMessage.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getPrimaryColor());
        dialogRoot.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
        dialogOk.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        dialogTitle.setText(title);
        dialogOk.setText(StringDecoder.decode("", ""));
        dialogView.findViewById(ViewIds.dialogExtra).setVisibility(View.GONE);

        dialogRoot.setOnClickListener(v -> dismissDialog(v));
        if (title.equals(StringDecoder.decode("", ""))) {
            dialogRoot.setVisibility(View.GONE);
        }

        Handler typeHandler = new Handler();
        new Thread(() -> typeText(message, typeHandler, dialogMessage)).start();

        confirmDialog.k(dialogView);
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        confirmDialog.show();
    }

    public final void updateAnimations() {
        if (!isConnecting) {
            linearInView.setProgress(alphaValue);
            linearOutView.setProgress(dimAmount);
        }
    }

    public final void openWebActivity(View view) {
        startActivity(new Intent(this, webActivity.class).putExtra(StringDecoder.decode("", ""), getPref().getString(WEB_URL_KEY, "")));
        confirmDialog.dismiss();
    }

    public final int indexForViewId(int viewId) {
        if (viewId == ViewIds.radioOption0) return 0;
        if (viewId == ViewIds.radioOption1) return 1;
        if (viewId == ViewIds.radioOption2) return 2;
        if (viewId == ViewIds.radioOption3) return 3;
        if (viewId == ViewIds.radioOption4) return 4;
        return 0;
    }

    public final void setTruncatedTextFromMenu(TextView view, String text) {
        try {
            view.setText(text.substring(0, menuState + 1));
        } catch (Exception ignored) {
        }
    }

    // Whole days from now until the given date (its part before any space).
    public final String formatRemainingDays(String expiryDate) {
        String dateOnly = expiryDate.contains(" ") ? expiryDate.split(" ")[0] : expiryDate;
        String[] parts = dateOnly.split(StringDecoder.decode("", ""));
        Calendar expiry = Calendar.getInstance();
        expiry.set(
                Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]) - 1,
                Integer.parseInt(parts[2])
        );
        long diffDays = (expiry.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 86400000L;
        return String.format(StringDecoder.decode("", ""), diffDays);
    }

    public final void typeMenuText(String text, Handler handler, TextView view) {
        int i = 0;
        while (true) {
            menuState = i;
            if (menuState >= text.length()) {
                return;
            }
            handler.post(() -> setTruncatedTextFromMenu(view, text));
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
            i = menuState + 1;
        }
    }

    public final void onDisconnectClick(View view) {
        if (PrideVexService.isRunning()) {
            stopVpn();
        }
        confirmDialog.dismiss();
    }

    public final void onCancelClick(View view) {
        if (PrideVexService.isRunning()) {
            stopVpn();
        }
        switchToLogin(false);
        confirmDialog.dismiss();
    }

    public final String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), StringDecoder.decode("", ""));
    }

    public final void runRefresh() {
        if (isBusy) return;
        isBusy = true;
        try {
            showProfileDialog();
            refreshConfig();
            refreshViews();
        } catch (Exception e) {
            StringDecoder.decode("", "");
            e.getMessage();
        } finally {
            isBusy = false;
            isChecking = false;
        }
    }

    public final void loadConfigJson(String json) {
        try {
            JSONArray root = new JSONArray(json.trim());
            for (int i = 0; i < root.length(); i++) {
                JSONObject data = root.getJSONObject(i);
                getConfig().setAppMessage(data.getString(StringDecoder.decode("", "")));
                getConfig().setMaintenanceMode(data.getBoolean(StringDecoder.decode("", "")));
                getConfig().setForceUpdate(data.getBoolean(StringDecoder.decode("", "")));
                getConfig().setShowAds(data.getBoolean(StringDecoder.decode("", "")));
                getConfig().setPingEnabled(data.getBoolean(StringDecoder.decode("", "")));
                getConfig().setPingHost(data.getString(StringDecoder.decode("", "")));
                getConfig().setSpeedTestEnabled(data.getBoolean(StringDecoder.decode("", "")));
                getConfig().setSpeedTestUrl(data.getString(StringDecoder.decode("", "")));
                getConfig().setLatestVersionCode(Integer.parseInt(data.getString(StringDecoder.decode("", "")).isEmpty() ? StringDecoder.decode("", "") : data.getString(StringDecoder.decode("", ""))));
                getConfig().setLatestVersionName(data.getString(StringDecoder.decode("", "")));
                getConfig().setUpdateUrl(data.getString(StringDecoder.decode("", "")));
                getConfig().setMinVersionCode(data.getInt(StringDecoder.decode("", "")));
                getConfig().setCheckUpdates(data.getBoolean(StringDecoder.decode("", "")));
                getConfig().setRemoteExtra(data.has(StringDecoder.decode("", "")) ? data.getString(StringDecoder.decode("", "")) : StringDecoder.decode("", ""));
            }
        } catch (JSONException e) {
            NetworkUtils.logError(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void handleStartMode(int startMode) {
        if (startMode == 1) {
            if (isConnected && getConfig().isProfileDialogEnabled()) {
                showProfileDialog();
            }
        } else if (startMode == 2 && !loadingConfig) {
            refreshConfig();
        }
    }
}
