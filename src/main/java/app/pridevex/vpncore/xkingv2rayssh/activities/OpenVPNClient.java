package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.TunnelUtils;
import app.pridevex.vpncore.xkingv2rayssh.service.OpenVPNService;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.utils.dnsUtil.dnsActivity;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;
import com.belvetec.ang.util.PrideVexAppManager;
import com.belvetec.ang.util.SpeedtestUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import net.openvpn.openvpn.OpenVPNPrefs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.AdLoader;
import unnamed.AnimRes;
import unnamed.AppHelper;
import unnamed.AppStorage;
import unnamed.BackPressCallback;
import unnamed.ChannelHelper;
import unnamed.ConfigDefaults;
import unnamed.ConfigFetcher;
import unnamed.ConfigStore;
import unnamed.ConnectionState;
import unnamed.DrawableIds;
import unnamed.IdRes;
import unnamed.LayoutIds;
import unnamed.LogAdapter;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.OkHttpFetcher;
import unnamed.RemoteConfigFetcher;
import unnamed.StringArrayAdapter;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.TrafficMonitor;
import unnamed.ViewIds;
import unnamed.VpnLauncher;
import unnamed.VpnPrefs;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, StringConstants, Logger.ByteCountListener, View.OnClickListener {
    public static boolean isConnected;
    public static long bytesIn;
    public static long bytesOut;

    public ImageView sheetArrow;
    public Animation animationText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public CheckBox menuCheckBox;
    public RelativeLayout contentLayout;
    public int accentColor;
    public TextView serverNameText;
    public TextView statusText;
    public TextView subInfoText;
    public RotateLoading loadingView;
    public Button connectButton;
    public TextView durationLabel;
    public LinearLayout topPanel;
    public TextView downLabel;
    public TextView speedLabel;
    public TextView pingLabel;
    public TextView selectedModeText;
    public LinearLayout container;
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
    public CircleProgressBar progressView;
    public LinearOutView linearOutView;
    public Switch autoConnectSwitch;
    public PrefUtil prefUtil;
    public BottomSheetBehavior logSheet;
    public EditText usernameField;
    public EditText passwordField;
    public BottomSheetBehavior mainSheet;
    public Spinner protocolSpinner;
    public Spinner modeSpinner;
    public RadioGroup radioGroup;
    public Runnable pendingRunnable;
    public RecyclerView logList;
    public ImageView settingsButton;
    public ImageView logoView;
    public RemoteConfigFetcher remoteConfigFetcher;
    public OkHttpFetcher siteFetcher;
    public final Handler pendingHandler = new Handler(Looper.getMainLooper());
    public boolean isBusy = false;
    public boolean isChecking = false;
    public final Handler delayHandler = new Handler();

    // Refreshes the traffic and latency views, then schedules the next refresh.
    public final Runnable statsUpdater = new Runnable() {
        @Override
        public void run() {
            statsUpdateScheduled = false;
            updateConnectionStats();
            if (Logger.isVpnActive()) {
                OpenVPNClient.runUpdateAnimations(OpenVPNClient.this);
                OpenVPNClient.dataUsageTextOf(OpenVPNClient.this)
                        .setText(OpenVPNClient.this.getUpDateBytes().isRunning()
                        ? OpenVPNClient.this.getUpDateBytes().formatDuration(OpenVPNClient.this.getUpDateBytes().getElapsed())
                        : StringDecoder.decode("", ""));
                if (OpenVPNClient.isConnectedNow()) {
                    try {
                        VpnPrefs config = OpenVPNClient.this.getConfig();
                        String latency = config.getLatency();
                        TextView pingView = OpenVPNClient.this.findViewById(ViewIds.pingText);
                        pingView.setText(latency + StringDecoder.decode("", ""));
                        int ping = Integer.parseInt(latency);
                        if (ping >= 2500) {
                            pingView.setTextColor(ContextCompat.getColor(OpenVPNClient.this, R.color.pingSlow));
                        } else if (ping >= 1500) {
                            pingView.setTextColor(ContextCompat.getColor(OpenVPNClient.this, R.color.pingMedium));
                        } else {
                            pingView.setTextColor(ContextCompat.getColor(OpenVPNClient.this, R.color.pingFast));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            OpenVPNClient.this.updateFormState();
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
    public String defaultStatusText = StringDecoder.decode("", "");
    public TextView stateText, titleText;
    public ImageView reconnectIcon;
    public TextView versionText;
    public RadioGroup selectProtocol;
    public boolean isPaused = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable statsRunnable;
    public Runnable dismissRunnable;
    public boolean statsUpdateScheduled = false;
    public boolean autoConnectScheduled = false;
    public String connectionStatusID = StringDecoder.decode("", "");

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

    public static String getHardwareId() {
        return hashToHex(Build.SERIAL + Build.BOARD.length() % 5 + Build.BRAND.length() % 5 + Build.DEVICE.length() % 5 + Build.MANUFACTURER.length() % 5 + Build.MODEL.length() % 5 + Build.PRODUCT.length() % 5 + Build.HARDWARE).toUpperCase(Locale.getDefault());
    }

    public static String decryptString(String text) {
        return AppHelper.decryptString(text);
    }

    public static TextView selectedModeTextOf(OpenVPNClient client) {
        return client.selectedModeText;
    }

    public static TextView getInfoView(OpenVPNClient client) {
        return client.subInfoLabel;
    }

    public static AlertDialog getConfirmDialog(OpenVPNClient client) {
        return client.confirmDialog;
    }

    public static RemoteConfigFetcher remoteFetcherOf(OpenVPNClient client) {
        return client.remoteConfigFetcher;
    }

    public static RelativeLayout getContentLayout(OpenVPNClient client) {
        return client.contentLayout;
    }

    public static String getCurrentServer(OpenVPNClient client) {
        return client.defaultStatusText;
    }

    public static TextView dataUsageTextOf(OpenVPNClient client) {
        return client.durationLabel;
    }

    public static BottomSheetBehavior bottomSheetBehaviorOf(OpenVPNClient client) {
        return client.logSheet;
    }

    public static LogAdapter logAdapterOf(OpenVPNClient client) {
        return client.logAdapter;
    }

    public static ImageView getRotatingIcon(OpenVPNClient client) {
        return client.settingsButton;
    }

    public static TextView colorNameTextOf(OpenVPNClient client) {
        return client.colorNameText;
    }

    public static OkHttpFetcher getFetcher(OpenVPNClient client) {
        return client.siteFetcher;
    }

    public static BottomSheetBehavior sheetBehaviorOf(OpenVPNClient client) {
        return client.mainSheet;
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
        client.resetPendingState();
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
        client.updateNetworkView();
    }

    public static void runShowNotice(OpenVPNClient client, int type, String title, String message, int duration) {
        client.showNotification(type, title, message, duration);
    }

    public static void runHandleConnect(OpenVPNClient client) {
        client.connectVpn();
    }

    public static void runHandleDisconnect(OpenVPNClient client) {
        client.stopVpn();
    }

    public static void runScheduleStatsUpdate(OpenVPNClient client) {
        client.scheduleStatsUpdate();
    }

    public static void runShowMessage(OpenVPNClient client, String title, String message) {
        client.showTypedDialog(title, message);
    }

    public static void runShowAlert(OpenVPNClient client, String title, String message) {
        client.showConfirmDialog(title, message);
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


    public final void setTruncatedText(TextView textView, String text) {
        try {
            textView.setText(text.substring(0, typeIndex + 1));
        } catch (Exception ignored) {
        }
    }

    public final void updateFormState() {
        boolean busy = Logger.isVpnActive();
        topPanel.setEnabled(!busy);
        container.setEnabled(!busy);
        usernameField.setEnabled(!busy);
        passwordField.setEnabled(!busy);
        protocolSpinner.setEnabled(!busy);
        modeSpinner.setEnabled(!busy);
        autoConnectSwitch.setEnabled(!busy);
        colorNameText.setEnabled(!busy);
        ((ImageView) findViewById(ViewIds.statusIcon)).setColorFilter(isConnected ? Color.GREEN : Color.RED, PorterDuff.Mode.SRC_IN);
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
        confirmDialog = new AlertDialog.Builder(this).create();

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

        confirmDialog.setView(dialogView);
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
            fetchRemoteConfig();
            updateFormState();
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
            fetchRemoteConfig();
        }
    }

    public final String mapModeName(JSONObject json) throws JSONException {
        if (json
                .getInt(StringDecoder.decode("", "")) == 0) {
            return StringDecoder.decode("", "");
        }
        if (json
                .getInt(StringDecoder.decode("", "")) == 1) {
            return StringDecoder.decode("", "");
        }
        if (json
                .getInt(StringDecoder.decode("", "")) == 2) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public final void updateStatus(ConnectionState connectionState, String message) {
        isConnected = connectionState.equals(ConnectionState.CONNECTED);
        stateText.setText(message);
        if (connectionState.equals(ConnectionState.CONNECTED)) {
            stateText.setText(message.toUpperCase());
            stateText.setTextColor(
                    ContextCompat.getColor(this, R.color.ACCENT));
            progressView.setColor(
                    ContextCompat.getColor(this, R.color.ACCENT));
            loadingView.setColor(
                    ContextCompat.getColor(this, R.color.ACCENT));
        } else if (connectionState.equals(ConnectionState.CONNECTING)) {
            stateText.setTextColor(
                    ContextCompat.getColor(this, R.color.STATE_CONNECTING));
            loadingView.setColor(
                    ContextCompat.getColor(this, R.color.STATE_CONNECTING));
            progressView.setColor(accentColor);
            setLoadingVisible(true);
        } else if (connectionState.equals(ConnectionState.DISCONNECTED)) {

            progressView.setColor(
                    ContextCompat.getColor(this, R.color.STATE_DISCONNECTED));
            loadingView.setColor(
                    ContextCompat.getColor(this, R.color.STATE_DISCONNECTED));
            stateText.setTextColor(
                    ContextCompat.getColor(this, R.color.STATE_DISCONNECTED));
        } else if (connectionState.equals(ConnectionState.ERROR)) {

            stateText.setTextColor(
                    ContextCompat.getColor(this, R.color.STATE_ERROR));
            progressView.setColor(
                    ContextCompat.getColor(this, R.color.STATE_ERROR));
            loadingView.setColor(
                    ContextCompat.getColor(this, R.color.STATE_ERROR));
        }
        updateFormState();
        if (isConnected) {
            if (getPref().getInt(
                    StringDecoder.decode("", ""),
                    0) == 0) {
                getEditor().putInt(StringDecoder.decode("", ""), 1)
                        .apply();
                if (!getPref().getString(
                        StringDecoder.decode("", ""), "")
                        .isEmpty()) {
                    addlogInfo(
                            StringDecoder.decode(
                                    "",
                                    "")
                                    + getPref().getString(
                                            StringDecoder.decode("", ""),
                                            "")
                                            .replace(
                                                    "\n",
                                                    StringDecoder.decode("", "")));
                }
                loadAd();
                scheduleStatsUpdate();
                return;
            }
            return;
        }
        if (message.equals(resString(StringRes.MSG_RELOAD))) {
            getEditor().putInt(StringDecoder.decode("", ""), 0)
                    .apply();
            if (getPref().getBoolean(
                    StringDecoder.decode("", ""), false)) {
                reLoad_Configs();
                return;
            }
            return;
        }
        if (message.equals(
                resString(StringRes.MSG_LOGIN))) {
            NetworkUtils.showToast(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            setLoadingVisible(true);
        }
    }

    public final void collapseLogSheet() {
        if (sheetArrow != null)
            sheetArrow.clearAnimation();
        logSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public final void applyThemeColor(int color) {
        titleText.setTextColor(getConfig().getTextColor());
        statusText.setTextColor(getConfig().getTextColor());
        subInfoText.setTextColor(getConfig().getTextColor());
        ((TextView) findViewById(IdRes.TEXT_TITLE)).setTextColor(color);
        ((TextView) findViewById(IdRes.TEXT_SUBTITLE)).setTextColor(getConfig().getTextColor());
        findViewById(IdRes.BTN_TINT_A).setBackgroundTintList(
                ColorStateList.valueOf(color));
        findViewById(IdRes.BTN_TINT_B).setBackgroundTintList(
                ColorStateList.valueOf(color));
        findViewById(IdRes.BTN_TINT_C).setBackgroundTintList(
                ColorStateList.valueOf(color));
        findViewById(IdRes.PANEL_BG_A).setBackgroundResource(
                getConfig().isDarkTheme() ? DrawableIds.PANEL_BG_ON : DrawableIds.PANEL_BG_OFF);
        findViewById(IdRes.PANEL_BG_B).setBackgroundResource(
                getConfig().isDarkTheme() ? DrawableIds.PANEL_BG_ON : DrawableIds.PANEL_BG_OFF);
        findViewById(IdRes.CONTENT_BG_A).setBackgroundResource(
                getConfig().isDarkTheme() ? DrawableIds.BUTTON_BG_ON
                        : DrawableIds.BUTTON_BG_OFF);
        findViewById(IdRes.CONTENT_BG_B).setBackgroundResource(
                getConfig().isDarkTheme() ? DrawableIds.BUTTON_BG_ON
                        : DrawableIds.BUTTON_BG_OFF);
        findViewById(IdRes.PANEL_CLICK)
                .setBackgroundColor(
                        ContextCompat.getColor(
                                this,
                                getConfig().isDarkTheme() ? R.color.BG_LIGHT : R.color.BG_DARK));
        findViewById(IdRes.ACCENT_TINT_A).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,
                getConfig().isDarkTheme() ? R.color.CONTENT_LIGHT : R.color.CONTENT_DARK)));
        findViewById(IdRes.ACCENT_TINT_B).setBackgroundTintList(
                ColorStateList.valueOf(
                        isConnected ? ContextCompat.getColor(this, R.color.ACCENT)
                                : color));
        progressView.setColor(isConnected ?
                ContextCompat.getColor(this, R.color.ACCENT)
                : color);
        loadingView.setColor(
                isConnected ? ContextCompat.getColor(this, R.color.ACCENT)
                        : color);
        findViewById(IdRes.PANEL_TINT_A).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(IdRes.PANEL_TINT_B).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(IdRes.FOOTER_TINT).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(IdRes.CONTENT_TINT_A).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(IdRes.CONTENT_TINT_B).setBackgroundTintList(ColorStateList.valueOf(color));
        ((TextView) findViewById(IdRes.PANEL_TITLE_A)).setTextColor(color);
        ((TextView) findViewById(IdRes.PANEL_CAPTION_B)).setTextColor(color);
        ((TextView) findViewById(IdRes.PANEL_CAPTION_A)).setTextColor(color);
        ((TextView) findViewById(IdRes.PANEL_TITLE_B)).setTextColor(color);
        ((TextView) findViewById(IdRes.CONTENT_TITLE)).setTextColor(color);
        ((TextView) findViewById(IdRes.TOP_TITLE)).setTextColor(color);
        durationLabel.setTextColor(color);
        reconnectIcon.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(IdRes.PANEL_TITLE_A).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(IdRes.PANEL_TITLE_B).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(IdRes.CONTENT_TITLE).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(IdRes.TOP_TITLE).setBackgroundColor(getConfig().getBackgroundColor());
        ((ImageView) findViewById(IdRes.PANEL_ICON_A)).setColorFilter(getConfig().getBackgroundColor(),
                PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(IdRes.PANEL_ICON_B))
                .setColorFilter(getConfig().getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(IdRes.CONTENT_ICON_A)).setColorFilter(color);
        ((ImageView) findViewById(IdRes.CONTENT_ICON_B)).setColorFilter(color);
        findViewById(IdRes.ROUND_BUTTON).setBackgroundTintList(ColorStateList.valueOf(getConfig().getBackgroundColor()));
        ((ImageView) findViewById(IdRes.MENU_BUTTON))
                .setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        settingsButton.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        reconnectIcon.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        logoView.setColorFilter(getConfig().isDarkTheme() ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);
        logList.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(IdRes.HEADER_BG).setBackgroundColor(getConfig().getPanelColor());
        sheetArrow.setColorFilter(getConfig().getIconTint(), PorterDuff.Mode.SRC_IN);
        try {
            View view = navigationView.getHeaderView(0);
            view.findViewById(IdRes.NAV_HEADER_BG).setBackgroundColor(color);
            navigationView.setItemTextColor(ColorStateList.valueOf(getConfig().getTextColor()));
            navigationView.setItemIconTintList(ColorStateList.valueOf(color));
            navigationView.setBackgroundResource(
                    getConfig().isDarkTheme() ? DrawableIds.NAV_BG_DARK
                            : DrawableIds.NAV_BG_LIGHT);
        } catch (Exception ignored) {
        }
    }

    public final void resetConfig() {
        try {
            getConfig().saveDefaults(ConfigDefaults.create());
        } catch (Exception ignored) {
        }
    }

    public final void bindViews() {
        reconnectIcon = findViewById(IdRes.RECONNECT_ICON);
        bindDrawer();
        ipLabel = findViewById(IdRes.IP_LABEL);
        portLabel = findViewById(IdRes.PORT_LABEL);

        topPanel = findViewById(IdRes.TOP_PANEL);
        container = findViewById(IdRes.CONTAINER);
        loadingView = findViewById(IdRes.LOADING_VIEW);
        connectButton = findViewById(IdRes.CONNECT_BUTTON);
        progressView = findViewById(IdRes.PROGRESS_VIEW);
        durationLabel = findViewById(IdRes.DURATION_LABEL);
        statusText = findViewById(IdRes.STATUS_TEXT);
        subInfoText = findViewById(IdRes.SUB_INFO_TEXT);
        stateText = findViewById(IdRes.STATE_TEXT);
        selectedModeText = findViewById(IdRes.HINT_TEXT);
        confirmDialog = new AlertDialog.Builder(this)
                .create();
        usernameField = findViewById(IdRes.USERNAME_FIELD);
        passwordField = findViewById(IdRes.PASSWORD_FIELD);
        linearInView = new LinearInView(this);
        linearOutView = new LinearOutView(this);
        linearInView = findViewById(IdRes.LINEAR_IN);
        linearOutView = findViewById(IdRes.LINEAR_OUT);
        speedLabel = findViewById(IdRes.SPEED_LABEL);
        serverNameText = findViewById(IdRes.SERVER_NAME);
        infoText = findViewById(IdRes.INFO_TEXT);
        autoConnectSwitch = findViewById(IdRes.AUTO_CONNECT_SWITCH);
        pingLabel = findViewById(IdRes.PING_LABEL);
        downLabel = findViewById(IdRes.DOWN_LABEL);
        downLabel.setTextSize(1, 8.0f);
        pingLabel.setTextSize(1, 8.0f);
        infoText.setTextSize(1, 10.0f);
        ((TextView) findViewById(IdRes.BYTES_LABEL)).setTextSize(1, 7.0f);
        speedLabel.setTextSize(1, 8.0f);
        serverNameText.setTextSize(1, 8.0f);
        stateText.setTextSize(1, 13.0f);
        durationLabel.setTextSize(1, 20.0f);
        statusText.setTextSize(1, 8.0f);
        subInfoText.setTextSize(1, 8.0f);
        usernameField.setFocusable(false);
        usernameField.setClickable(false);
        passwordField.setFocusable(false);
        passwordField.setClickable(false);
        usernameField.setText(getPref().getString(StringConstants.USERNAME_KEY, ""));
        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String string = OpenVPNClient.usernameFieldOf(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(StringConstants.USERNAME_KEY, string).apply();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        passwordField.setText(getPref().getString(StringConstants.PASSWORD_KEY, ""));
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                String string = OpenVPNClient.passwordFieldOf(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(StringConstants.PASSWORD_KEY, string).apply();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        this.logList = findViewById(IdRes.LOG_LIST);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LogAdapter adapter = new LogAdapter(linearLayoutManager, this);
        this.logAdapter = adapter;
        this.logList.setAdapter(adapter);
        this.logList.setLayoutManager(linearLayoutManager);
        final View collapsedSheet = findViewById(IdRes.SHEET_COLLAPSED);
        View logSheetView = findViewById(IdRes.SHEET_LOG);
        this.sheetArrow = findViewById(IdRes.SHEET_ARROW);
        this.arrowImage = findViewById(ViewIds.expandArrow);
        this.radioGroup = findViewById(ViewIds.networkModeGroup);
        this.colorNameText = findViewById(ViewIds.colorNameText);
        this.subInfoLabel = findViewById(ViewIds.userInfoText);
        this.versionText = findViewById(ViewIds.versionText);
        this.titleText = findViewById(ViewIds.titleText);
        this.mainSheet = BottomSheetBehavior.from(collapsedSheet);
        BottomSheetBehavior logSheetBehavior = BottomSheetBehavior.from(logSheetView);
        this.logSheet = logSheetBehavior;
        logSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.logoView = findViewById(IdRes.LOGO_VIEW);
        this.settingsButton = findViewById(IdRes.SETTINGS_BUTTON);
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenVPNClient.this.onSettingsClick(view);
            }
        });
        this.findViewById(IdRes.PANEL_CLICK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenVPNClient.this.toggleBottomSheet(view);
            }
        });
        this.protocolSpinner = findViewById(IdRes.PROTOCOL_SPINNER);
        Spinner spinner = findViewById(IdRes.MODE_SPINNER);
        this.modeSpinner = spinner;
        this.protocolSpinner.setAdapter(new StringArrayAdapter(this, StringConstants.PROTOCOL_ITEMS));
        this.modeSpinner.setAdapter(new StringArrayAdapter(this, StringConstants.MODE_ITEMS));
        this.protocolSpinner.setSelection(getPref().getInt(StringConstants.PROTOCOL_INDEX_KEY, 0));
        this.modeSpinner.setSelection(getPref().getInt(StringConstants.MODE_INDEX_KEY, 0));
        this.protocolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                OpenVPNClient.this.getEditor().putInt(StringConstants.PROTOCOL_INDEX_KEY, position).apply();

                OpenVPNClient.onSpinnerSelectionChanged(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                OpenVPNClient.this.getEditor().putInt(StringConstants.MODE_INDEX_KEY, position).apply();

                OpenVPNClient.onSpinnerSelectionChanged(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.mainSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    OpenVPNClient.arrowImageOf(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    OpenVPNClient.arrowImageOf(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    OpenVPNClient.logAdapterOf(OpenVPNClient.this).scrollToBottom();
                }
            }

        });
        reconnectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenVPNClient.this.onReconnectClick(view);
            }
        });
        findViewById(IdRes.MENU_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenVPNClient.this.showPopupMenu(view);
            }
        });
    }

    public final void showNotification(int iconRes, String title, String text, int notificationId) {
        Notification.Builder builder = new Notification.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.LOGO))
                .setSmallIcon(iconRes)
                .setContentTitle(StringDecoder.decode("", ""))
                .setContentText(text)
                .setAutoCancel(true);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
        Intent launchIntent = getIntent();
        TaskStackBuilder.create(this).addNextIntent(launchIntent);
        PendingIntent pendingIntent = VpnPrefs.getLaunchPendingIntent(this);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String string = getString(StringRes.CHANNEL_NAME);
            ChannelHelper.init();
            NotificationChannel notificationChannel = new NotificationChannel(
                    StringDecoder.decode("", ""), string, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(resString(StringRes.CHANNEL_DESC));
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.CYAN);
            builder.setChannelId(StringDecoder.decode("", ""));
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId, builder.build());
    }

    public final void bindDrawer() {
        navigationView = findViewById(IdRes.NAV_VIEW);
        drawerLayout = findViewById(IdRes.DRAWER_LAYOUT);
        contentLayout = findViewById(IdRes.CONTENT_LAYOUT);
        final View navHeaderView = navigationView.getHeaderView(0);
        TextView textView = navHeaderView.findViewById(IdRes.HEADER_TITLE);
        TextView textView2 = navHeaderView.findViewById(IdRes.HEADER_SUBTITLE);
        TextView textView3 = navHeaderView.findViewById(IdRes.HEADER_EXTRA);
        textView.setTextColor(
                getConfig().isDarkTheme() ? Color.WHITE : Color.BLACK);
        textView2.setTextColor(
                !getConfig().isDarkTheme() ? Color.WHITE : Color.BLACK);

        textView.setText(getResources().getString(StringRes.TITLE_DRAWER));
        textView2.setText(getResources().getString(StringRes.SUBTITLE_DRAWER));
        Menu menu = navigationView.getMenu();
        menuCheckBox = (CheckBox) menu.findItem(IdRes.OPTION_ITEM).setActionView(new CheckBox(this)).getActionView();
        menuCheckBox.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
        menuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                OpenVPNClient.this.onSwitchChanged(compoundButton, checked);
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View view) {
                try {
                    if (OpenVPNClient.getRotatingIcon(OpenVPNClient.this).getRotation() == 0.0f) {
                        OpenVPNClient.getRotatingIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    } else {
                        OpenVPNClient.getRotatingIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                // Shrink the content by up to 30% and slide it along with the drawer
                float shrink = 0.3f * slideOffset;
                float scale = 1.0f - shrink;
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setScaleX(scale);
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setScaleY(scale);
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setTranslationX((view.getWidth() * slideOffset)
                        - OpenVPNClient.getContentLayout(OpenVPNClient.this).getWidth() * shrink / 2.0f);
            }

            @Override
            public void onDrawerOpened(View view) {
                try {
                    if (OpenVPNClient.getRotatingIcon(OpenVPNClient.this).getRotation() == 0.0f) {
                        OpenVPNClient.getRotatingIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    } else {
                        OpenVPNClient.getRotatingIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                    }

                } catch (Exception ignored) {
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
    }


    public final void runConnectCheck() {
        ConfigFetcher fetcher = (new ConfigFetcher(this, getConfig().getEndpoint(), isConnected, getConfig()));
        fetcher.setListener(new ConfigFetcher.Listener() {
            @Override
            public void onConfig(boolean success, String message) {
                try {
                    if (success) {
                        runShowMessage(OpenVPNClient.this, StringDecoder.decode("", ""), message);
                    }
                } finally {
                    fetcher.cancel();
                }
            }

            @Override
            public void onError(String error) {
                fetcher.cancel();
            }
        });
        if (NetworkUtils.isNetworkConnected(this)) {
            try {
                fetcher.fetchIfConnected();
            }catch (Exception ignored) {}
        }
    }

    /**
     * Updates network view.
     *
     */
    public final void updateNetworkView() {
        try {
            // Ensure the container is visible if topPanel is
            container.setVisibility(topPanel.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            // Hide the container when the label is hidden
            if (ipLabel.getVisibility() == View.GONE) {
                container.setVisibility(View.GONE);
                return;
            }
            JSONArray networkArray = networkArrayDragaPosition();
            JSONObject networkObject = networkArray.getJSONObject(getNetworkPosition());
            portLabel.setText(networkObject.getString(StringDecoder.decode("", "")));
            TextView ipAddressTextView = findViewById(ViewIds.networkStatusText);
            TextView subTextView = findViewById(ViewIds.networkInfoText);
            if (networkObject.has(StringDecoder.decode("", "")) && !networkObject.getString(StringDecoder.decode("", "")).isEmpty())
                subTextView.setText(networkObject.getString(StringDecoder.decode("", "")));
            else subTextView.setText(StringRes.noInfo);
            // Get the current status
            String status = getStatusText(networkObject);
            if (status.contains(StringDecoder.decode("", "")))
                ipAddressTextView.setText(StringDecoder.decode("", ""));
            else ipAddressTextView.setText(status);

            try (InputStream inputStream = (getAssets().open(StringDecoder.decode("", "") +
                    networkObject.getString(StringDecoder.decode("", "")) + StringDecoder.decode("", "")))) {
                Drawable d = Drawable.createFromStream(inputStream, null);
                ImageView countryImageView = findViewById(ViewIds.networkIcon);
                countryImageView.setImageDrawable(d);
            } catch (IOException e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
            portLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            ipAddressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            getPref().getBoolean(StringDecoder.decode("", ""), false);
            findViewById(ViewIds.networkOptions).setVisibility(View.GONE);
            findViewById(ViewIds.networkModeText).setVisibility(View.GONE);
            if (status.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.radioModePrimary);
            } else if (status.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.radioModeSecondary);
            } else if (status.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.radioModeTertiary);
            } else {
                if (networkObject.getInt(StringDecoder.decode("", "")) == 2 || networkObject.getInt(StringDecoder.decode("", "")) == 3) {
                    radioGroup.check(ViewIds.radioModeAlternate);
                    ((TextView) findViewById(ViewIds.networkModeText)).setText(StringDecoder.decode("", ""));
                } else {
                    radioGroup.check(ViewIds.radioModeDefault);
                    ((TextView) findViewById(ViewIds.networkModeText)).setText(StringDecoder.decode("", ""));
                }
                findViewById(ViewIds.networkOptions).setVisibility(View.GONE);
                findViewById(ViewIds.networkModeText).setVisibility(View.GONE);
                findViewById(ViewIds.modeDetails).setVisibility(View.VISIBLE);
            }

            // Make the container visible
            container.setVisibility(View.VISIBLE);
            reLoad_Configs();
            updateSpinnerVisibility();
            updateServerInfo();
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            container.setVisibility(View.VISIBLE);
        }catch (Exception e){
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            getEditor().putInt(StringConstants.KEY_NETWORK_POSITION, 0).apply();
            container.setVisibility(View.VISIBLE);
        }
    }
    public final void startRunning() {
        ConfigFetcher fetcher = (new ConfigFetcher(this, getConfig().getEndpoint(), isConnected, getConfig()));
        isRunning = true;
        fetcher.setListener(new ConfigFetcher.ConfigListener() {
            @Override
            public void onConfig(boolean success, String message, String jsonData, String jsonNus, String defaultNus, boolean isActive, String jsonSlow) {
                try {
                    setRunning(OpenVPNClient.this, false);
                    getConfig().setActive(isActive);
                    if (!jsonNus.isEmpty() && !jsonNus.equals(getPref().getString(StringConstants.KEY_JSON_NUS, ""))) {
                        getEditor().putString(StringConstants.KEY_JSON_NUS, jsonNus).apply();
                        getEditor().putString(StringConstants.KEY_DEFAULT_NUS, defaultNus).apply();
                    }
                    if (!jsonSlow.isEmpty() && !jsonSlow.equals(getPref().getString(StringConstants.KEY_JSON_SLOW, "")))
                        getEditor().putString(StringConstants.KEY_JSON_SLOW, jsonSlow).apply();
                    if (!jsonData.isEmpty() && !jsonData.equals(getPref().getString(StringConstants.KEY_JSON_DATA, "")))
                        getEditor().putString(StringConstants.KEY_JSON_DATA, jsonData).apply();
                    if (success)
                        runShowMessage(OpenVPNClient.this, StringDecoder.decode("", ""), message);
                } finally {
                    fetcher.cancel();
                }
            }

            @Override
            public void onError(String error) {
                try {
                    setRunning(OpenVPNClient.this, false);
                } finally {
                    fetcher.cancel();
                }
            }
        });
        if (NetworkUtils.isNetworkConnected(this)) {
            try {
                fetcher.fetchIfConnected();

            }catch (Exception ignored) {}
        } else {
            isRunning = false;
            NetworkUtils.showToast(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }


    /**
     * Updates server information.
     *
     */
    public final void updateServerInfo() {
        try {
            JSONArray serverArray = serverArrayDragaPosition();
            JSONObject serverObject = serverArray.getJSONObject(getPref().getInt(StringConstants.KEY_SERVER_POSITION, 0));
            ipLabel.setText(serverObject.getString(StringDecoder.decode("", "")));
            TextView subTextView = findViewById(ViewIds.serverInfoText);
            if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty() && !getPref().getBoolean(StringDecoder.decode("", ""), false))
                subTextView.setText(getPref().getString(StringDecoder.decode("", ""), ""));
            else subTextView.setText(StringRes.noInfo);
            TextView planTextView = findViewById(ViewIds.serverPlanText);
            RelativeLayout planLayout = findViewById(ViewIds.serverPlanLayout);
            planTextView.setText(mapModeName(serverObject));
            InputStream inputStream = (getAssets().open(StringDecoder.decode("", "") + serverObject.getString(StringDecoder.decode("", "")) + StringDecoder.decode("", "")));
            Drawable d = Drawable.createFromStream(inputStream, null);
            ImageView countryImageView = findViewById(ViewIds.serverIcon);
            countryImageView.setImageDrawable(d);
            ipLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            planTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            switch (serverObject.getInt(StringDecoder.decode("", ""))) {
                case 0 -> planLayout.setBackgroundResource(DrawableIds.badgeBgZero);
                case 1 -> planLayout.setBackgroundResource(DrawableIds.badgeBgOne);
                case 2 -> planLayout.setBackgroundResource(DrawableIds.badgeBgTwo);
            }
            if (getPref().getBoolean(StringDecoder.decode("", ""), false) && getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                ipLabel.setText(StringDecoder.decode("", ""));
                planTextView.setText(StringDecoder.decode("", ""));
                countryImageView.setImageResource(DrawableIds.specialIcon);
                planLayout.setBackgroundResource(DrawableIds.specialBg);
            }
            topPanel.setVisibility(View.VISIBLE);
            if (getPref().getBoolean(StringConstants.KEY_SPECIAL_BADGE, false)){
                planLayout.setBackgroundResource(DrawableIds.specialBg);
                planTextView.setText(StringDecoder.decode("", ""));
            }
            updateSpinnerVisibility();
            inputStream.close();

        } catch (Exception e) {
            topPanel.setVisibility(View.VISIBLE);
            getEditor().putInt(StringConstants.KEY_SERVER_POSITION, 0).apply();
            updateSpinnerVisibility();
        }
    }
    public final void scheduleReloads() {
        Handler handler = new Handler();
        handler.postDelayed(() -> scheduleLoadCheckWithLog(handler), 10000L); // Delay of 10 seconds
        handler.postDelayed(() -> scheduleLoadCheckWithLog(handler), 37000L); // Delay of 37 seconds
    }


    public final void showBatteryOptimizationDialog() {
        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        // Initialize views
        TextView titleTextView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageTextView = dialogView.findViewById(ViewIds.dialogMessage);
        TextView cancelButton = dialogView.findViewById(ViewIds.dialogCancel);
        TextView buttonText = dialogView.findViewById(ViewIds.dialogButtonText);
        RelativeLayout settingsButton = dialogView.findViewById(ViewIds.dialogButton);

        // Set colors
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        settingsButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        messageTextView.setTextColor(getConfig().getTextColor());
        messageTextView.setText(StringRes.batteryOptimizationMessage);
        cancelButton.setTextColor(getConfig().getAccentColor());
        buttonText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText(StringDecoder.decode("", ""));
        buttonText.setText(StringDecoder.decode("", ""));

        // Cancel button listener
        cancelButton.setOnClickListener(view -> dialog.dismiss());

        // Settings button listener
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Check if battery optimization is already disabled for the app
                    PowerManager powerManager = (PowerManager) getSystemService(StringDecoder.decode("", ""));
                    if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                        // If not, open the settings page to request ignoring battery optimizations
                        Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.setData(Uri.parse(StringDecoder.decode("", "") + getPackageName())); // Specify your app's package name
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Handle the case where the intent can't be resolved
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    dialog.dismiss();
                }
            }
        });

        // Display the dialog
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        dialog.show();
    }

    public final void checkTimeLimit() {
        try {
            String redVal = getPref().getString(StringConstants.KEY_TIME_TASKS, StringDecoder.decode("", ""));
            redVal = redVal.isEmpty() ? StringDecoder.decode("", "") : redVal;
            int timeTasks = Integer.parseInt(redVal);
            int allowedTime = 1040;
            // Show the info dialog once the stored value passes the limit
            if (allowedTime < timeTasks) {
                showInfoDialog(getPref().getString(StringConstants.KEY_INFO_TITLE, StringDecoder.decode("", "")), getPref().getString(StringConstants.KEY_INFO_MESSAGE, ""));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void showStatusDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        confirmDialog = new AlertDialog.Builder(this).create();
        RelativeLayout okBtn = dialogView.findViewById(ViewIds.dialogButton);
        TextView titleTextView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageTextView = dialogView.findViewById(ViewIds.dialogMessage);
        TextView buttonText = dialogView.findViewById(ViewIds.dialogButtonText);
        TextView closeDialog = dialogView.findViewById(ViewIds.dialogCancel);

        messageTextView.setTextColor(getConfig().getTextColor());
        closeDialog.setTextColor(getConfig().getAccentColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        okBtn.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        titleTextView.setTextColor(getConfig().isLightTheme() ? android.graphics.Color.BLACK : Color.WHITE);
        buttonText.setTextColor(getConfig().isLightTheme() ? android.graphics.Color.BLACK : Color.WHITE);
        titleTextView.setText(StringDecoder.decode("", ""));
        messageTextView.setText(StringDecoder.decode("", ""));
        buttonText.setText(StringDecoder.decode("", ""));
        closeDialog.setText(StringDecoder.decode("", ""));
        okBtn.setOnClickListener(this::clearAppData);
        dialogView.findViewById(ViewIds.dialogClose).setOnClickListener(this::dismissDialog);
        confirmDialog.setView(dialogView);
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        confirmDialog.show();
    }

    public final void switchToLogin(boolean remove) {
        getEditor().putBoolean(StringConstants.KEY_REMOVE_SESSION, remove);
        getEditor().putBoolean(StringConstants.KEY_SESSION_ENDED, true);
        getEditor().putBoolean(StringConstants.KEY_LOGGED_IN, false);
        getConfig().setRemoveSession(remove);
        getConfig().setLoggedIn(false);
        getEditor().apply();
        NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getConfirmDialog(OpenVPNClient.this) != null && getConfirmDialog(OpenVPNClient.this).isShowing())
                    getConfirmDialog(OpenVPNClient.this).dismiss();
                startActivity(new Intent(OpenVPNClient.this, LoginActivity.class));
                finish();
            }
        }, 3000);
    }

    public final void showMessageDialog(String message) {
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        RelativeLayout yesButton = dialogView.findViewById(ViewIds.dialogButton);
        TextView titleTextView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageTextView = dialogView.findViewById(ViewIds.dialogMessage);
        TextView buttonText = dialogView.findViewById(ViewIds.dialogButtonText);
        messageTextView.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogCancel).setVisibility(View.GONE);
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        yesButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        buttonText.setTextColor(getConfig().isLightTheme() ? android.graphics.Color.BLACK : Color.WHITE);
        titleTextView.setTextColor(getConfig().isLightTheme() ? android.graphics.Color.BLACK : Color.WHITE);
        titleTextView.setText(StringDecoder.decode("", ""));
        messageTextView.setText(message);
        buttonText.setText(StringDecoder.decode("", ""));

        yesButton.setOnClickListener(v -> dialog.dismiss());
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        dialog.show();
    }

    public boolean isNavigationOpen() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            return true;
        }
        return false;
    }

    public final int getModeSelectorVisibility() {
        if (getConfig().getConfigMode().equals(StringDecoder.decode("", ""))) {
            return View.VISIBLE;
        }
        return networkArrayDragaPosition().length() > 0 ? View.VISIBLE : View.GONE;
    }

    public final void showConnectionTestDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        View dialogLayout = LayoutInflater.from(this).inflate(LayoutIds.dialog_confirm, null);
        confirmDialog = new AlertDialog.Builder(this).create();

        TextView titleText = dialogLayout.findViewById(ViewIds.dialog_title);
        TextView contentText = dialogLayout.findViewById(ViewIds.dialog_message);
        RelativeLayout actionButtonContainer = dialogLayout.findViewById(ViewIds.dialog_action_container);
        TextView cancelButton = dialogLayout.findViewById(ViewIds.dialog_cancel);
        TextView actionButton = dialogLayout.findViewById(ViewIds.dialog_action_text);

        contentText.setTextColor(getConfig().getContentTextColor());
        cancelButton.setTextColor(getConfig().getAccentColor());
        dialogLayout.findViewById(ViewIds.dialog_header).setBackgroundColor(getConfig().getAccentColor());
        actionButtonContainer.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        titleText.setTextColor(getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        actionButton.setTextColor(getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);

        titleText.setText(StringDecoder.decode("", ""));
        contentText.setText(StringDecoder.decode("",
                ""));
        actionButton.setText(StringDecoder.decode("", ""));
        cancelButton.setText(StringDecoder.decode("", ""));

        actionButtonContainer.setOnClickListener(view -> {
            contentText.setText(StringDecoder.decode("", ""));
            actionButton.setEnabled(false);
            actionButton.setText(StringDecoder.decode("", ""));

            // The check's network calls run off the UI thread; its results are shown back on it
            new Handler().postDelayed(() -> new Thread(() -> {
                URL url;
                String successMessage;
                String failureMessage;
                try {
                    url = new URL(StringDecoder.decode("", ""));
                    successMessage = StringDecoder.decode("", "");
                    failureMessage = StringDecoder.decode("",
                            "");
                } catch (MalformedURLException e) {
                    return;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(StringDecoder.decode("", ""), 80)));
                    connection.setRequestMethod(StringDecoder.decode("", ""));
                    connection.connect();
                    connection.getContentLength();
                    connection.setConnectTimeout(3000);

                    InputStream inputStream = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    int totalBytesRead = 0;
                    while (true) {
                        int bytesRead = inputStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        totalBytesRead += bytesRead;
                    }
                    inputStream.markSupported();

                    // A 333-byte body or an HTTP 200 reply counts as a working connection
                    if (totalBytesRead == 333) {
                        inputStream.close();
                        runOnUiThread(() -> {
                            contentText.setText(successMessage);
                            actionButton.setText(StringDecoder.decode("", ""));
                            actionButton.setEnabled(true);
                        });
                        return;
                    }
                    if (connection.getResponseCode() == 200) {
                        inputStream.close();
                        runOnUiThread(() -> {
                            contentText.setText(successMessage);
                            actionButton.setText(StringDecoder.decode("", ""));
                            actionButton.setEnabled(true);
                        });
                        return;
                    }
                    inputStream.close();
                    runOnUiThread(() -> {
                        contentText.setText(failureMessage);
                        actionButton.setText(StringDecoder.decode("", ""));
                        actionButton.setEnabled(true);
                    });
                } catch (IOException e) {
                    runOnUiThread(() -> {
                        actionButton.setText(StringDecoder.decode("", ""));
                        actionButton.setEnabled(true);
                        contentText.setText(failureMessage);
                    });
                }
            }).start(), 1000L);
        });

        cancelButton.setOnClickListener(view -> dismissDialog(view));

        confirmDialog.setView(dialogLayout);
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        confirmDialog.show();
    }


    public final void showMessageTextDialog() {
        // Inflate the confirm dialog layout
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialog_confirm, null);
        AlertDialog confirmDialog = new AlertDialog.Builder(this).create();

        // Find views within the layout
        TextView titleText = dialogView.findViewById(ViewIds.dialog_title);
        TextView contentText = dialogView.findViewById(ViewIds.dialog_message);
        TextView actionButton = dialogView.findViewById(ViewIds.dialog_action_text);
        RelativeLayout actionButtonContainer = dialogView.findViewById(ViewIds.dialog_action_container);

        // Set colors
        dialogView.findViewById(ViewIds.dialog_header).setBackgroundColor(getConfig().getAccentColor());
        actionButtonContainer.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        contentText.setTextColor(getConfig().getContentTextColor());
        actionButton.setTextColor(getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        titleText.setTextColor(getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);

        // Set text
        titleText.setText(StringDecoder.decode("", ""));
        actionButton.setText(StringDecoder.decode("", ""));

        // Hide cancel button
        dialogView.findViewById(ViewIds.dialog_cancel).setVisibility(View.GONE);

        // Dismiss dialog on button click
        actionButtonContainer.setOnClickListener(view -> confirmDialog.dismiss());

        // Show the stored message text on a background thread
        String originalText = getPref().getString(StringConstants.KEY_MESSAGE_TEXT, "");
        new Thread(() -> typeText(originalText, contentText)).start();

        // Attach the layout and show the dialog
        confirmDialog.setView(dialogView);
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        confirmDialog.show();
    }

    public final void startVpnConnection() {
        try {
            VpnLauncher.launch(
                    getPref().getString(StringConstants.KEY_LAUNCH_PRIMARY, ""),
                    getPref().getString(StringConstants.KEY_LAUNCH_SECONDARY, ""),
                    getConfig().getLaunchConfig()
            );
            checkingUpdate = false;
        } catch (Exception ignored) {}
    }

    public final void verifyConnection(AlertDialog dialog, TextView statusText, TextView actionButton) {
        try {
            URL url = new URL(StringDecoder.decode("", ""));
            String statusMessage = StringDecoder.decode("", "");

            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                                StringDecoder.decode("", ""),
                                80
                        ))
                );
                connection.setRequestMethod(StringDecoder.decode("", ""));
                connection.connect();

                connection.getContentLength();
                connection.setConnectTimeout(3000);

                InputStream inputStream = connection.getInputStream();
                int totalBytesRead = 0;
                byte[] buffer = new byte[4096];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    totalBytesRead += bytesRead;
                }

                inputStream.markSupported();

                // A 333-byte body or an HTTP 200 reply counts as a working connection
                if (totalBytesRead == 333 || connection.getResponseCode() == 200) {
                    inputStream.close();
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        startVpnService();
                    });
                } else {
                    inputStream.close();
                    runOnUiThread(() -> {
                        statusText.setText(statusMessage);
                        actionButton.setText(StringDecoder.decode("", ""));
                        actionButton.setEnabled(true);
                    });
                }
            } catch (IOException e) {
                runOnUiThread(() -> {
                    actionButton.setText(StringDecoder.decode("", ""));
                    actionButton.setEnabled(true);
                    statusText.setText(statusMessage);
                });
            }
        } catch (MalformedURLException ignored) {}
    }


    public final void showVerifyingState(TextView messageView, TextView buttonView, AlertDialog dialog, View v) {
        messageView.setText(StringDecoder.decode("",
                ""));
        buttonView.setEnabled(false);
        buttonView.setText(StringDecoder.decode("", ""));

        // verifyConnection does network I/O: it runs off the UI thread and posts its results back
        new Handler().postDelayed(() -> {
            new Thread(() -> verifyConnection(dialog, messageView, buttonView)).start();

        }, 1000L);
    }

    public final void requestStoragePermission() {
        try {
            boolean permissionGranted = false;
            boolean accessGranted = checkSelfPermission(StringDecoder.decode("",
                    "")) == 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissionGranted = Environment.isExternalStorageManager();
                if (!accessGranted || !permissionGranted) {
                    getConfig().setStoragePermissionNeeded(true);
                } else {
                    scheduleStateUpdate();
                }
            } else if (!accessGranted) {
                getConfig().setStoragePermissionNeeded(true);
            } else {
                scheduleStateUpdate();
            }
        } catch (Exception e) {
        }

    }

    public void registerBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true) {
            @Override
            public void handleBackPressed() {
                if (sheetBehaviorOf(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && isNavigationOpen()) {

                    hideNavigation();
                    sheetBehaviorOf(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);

                } else if (sheetBehaviorOf(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_COLLAPSED && isNavigationOpen()) {
                    hideNavigation();

                } else if (sheetBehaviorOf(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && !isNavigationOpen()) {

                    sheetBehaviorOf(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (bottomSheetBehaviorOf(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    collapseLogSheet();

                } else {

                    if (getConfirmDialog(OpenVPNClient.this) != null && getConfirmDialog(OpenVPNClient.this).isShowing()) {
                        getConfirmDialog(OpenVPNClient.this).dismiss();
                    }
                    View dialogView = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.exitDialog, null);
                    OpenVPNClient.setConfirmDialog(OpenVPNClient.this, new AlertDialog.Builder(OpenVPNClient.this).create());
                    RelativeLayout actionButton = dialogView.findViewById(ViewIds.exitConfirmButton);
                    TextView titleText = dialogView.findViewById(ViewIds.dialogButtonLabel);
                    TextView messageText = dialogView.findViewById(ViewIds.dialogMessage);
                    TextView cancelText = dialogView.findViewById(ViewIds.exitButtonLabel);
                    TextView starText = dialogView.findViewById(ViewIds.dialogTitle);

                    messageText.setTextColor(getConfig().getTextColor());
                    starText.setTextColor(getConfig().getAccentColor());
                    dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());

                    actionButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
                    titleText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
                    cancelText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
                    titleText.setText(StringDecoder.decode("",
                            ""));
                    messageText.setText(StringDecoder.decode("",
                            ""));
                    starText.setText(StringDecoder.decode("",
                            ""));
                    cancelText.setText(StringDecoder.decode("",
                            ""));

                    actionButton.setOnClickListener(this::openLink);
                    dialogView.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(this::exitApp);

                    getConfirmDialog(OpenVPNClient.this).setView(dialogView);

                    getConfirmDialog(OpenVPNClient.this).setCancelable(true);
                    getConfirmDialog(OpenVPNClient.this).getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
                    getConfirmDialog(OpenVPNClient.this).show();
                }
            }

            public final void openLink(View view) {
                if (getConfirmDialog(OpenVPNClient.this) != null && getConfirmDialog(OpenVPNClient.this).isShowing()) {
                    getConfirmDialog(OpenVPNClient.this).dismiss();
                }
                Intent intent = new Intent(StringDecoder.decode("",
                        ""));
                intent.addCategory(StringDecoder.decode("",
                        ""));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            public final void exitApp(View view) {
                if (PrideVexService.isRunning()) {
                    stopVpn();
                }
                if (getConfirmDialog(OpenVPNClient.this) != null && getConfirmDialog(OpenVPNClient.this).isShowing()) {
                    getConfirmDialog(OpenVPNClient.this).dismiss();
                }
                finishAndRemoveTask();
                System.exit(0);
            }
        });
    }

    public final void dismissAndStartVpn(AlertDialog dialog, View v) {
        dialog.dismiss();
        startVpnService();
    }

    public final void setStatusIcon(int res) {
        try {
            findViewById(ViewIds.mainBackground).setBackgroundResource(res);
        } catch (OutOfMemoryError ex) {
            StringDecoder.decode("",
                    "");
            StringDecoder.decode("",
                    "");
            findViewById(ViewIds.mainBackground).setBackgroundResource(DrawableIds.defaultBackground);
        }
    }

    public void hideNavigation() {
        drawerLayout.closeDrawer(Gravity.START);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == ViewIds.navSettings) {
            hideNavigation();
            if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                startActivity(new Intent(OpenVPNClient.this, OpenVPNPrefs.class));
                return false;
            } else if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                startActivity(new Intent(this, v2raySettingsActivity.class));
                return false;

            } else {
                startActivity(new Intent(this, advanceSettings.class));
            }
        } else if (id == ViewIds.navCredentials) {
            this.hideNavigation();
            if (!Logger.isLocked()) {
                showCredentialsDialog();
            }

        } else if (id == ViewIds.navHelp) {
            hideNavigation();
            showHelp();
        } else if (id == ViewIds.navLogout) {
            this.hideNavigation();

            if (PrideVexService.isRunning()) {
                stopVpn();
            }
            switchToLogin(false);

        } else if (id == ViewIds.navShare) {
            this.hideNavigation();
            shareApp();
        } else if (id == ViewIds.navReset) {
            this.hideNavigation();
            clearLogs();
            resetConfig();

        } else if (id == ViewIds.navThemeColor) {
            hideNavigation();
            ColorChooserFragment chooser = new ColorChooserFragment();
            chooser.preselect(getConfig().getAccentColor()).show(getSupportFragmentManager(), StringDecoder.decode("",
                    ""));
        } else if (id == ViewIds.navSystemSettings) {
            hideNavigation();
            Intent intent = new Intent(StringDecoder.decode("",
                    ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                hideNavigation();
                intent.setClassName(StringDecoder.decode("",
                        ""), StringDecoder.decode("",
                        ""));
                startActivity(intent);

            } catch (Exception e) {
                try {
                    hideNavigation();
                    intent.setClassName(StringDecoder.decode("",
                            ""), StringDecoder.decode("",
                            ""));
                    startActivity(intent);

                } catch (Exception ex) {
                    NetworkUtils.showToast(resString(StringRes.app_name),
                            StringDecoder.decode("",
                                    ""));

                    return false;
                }

            }


        } else if (id == ViewIds.navWifiTethering) {
            hideNavigation();
            startActivity(new Intent(this, wifiTethering.class));

        } else if (id == ViewIds.navDns) {
            hideNavigation();
            startActivity(new Intent(this, dnsActivity.class));
        } else if (id == ViewIds.navAppManager) {
            hideNavigation();
            if (!Logger.isLocked()) {
                startActivity(new Intent(this, PrideVexAppManager.class));
            }
        } else if (id == ViewIds.navRestore) {
            hideNavigation();
            openRestorePicker();
        } else if (id == ViewIds.navAbout) {
            hideNavigation();
            showAbout();

        }
        return true;
    }

    public final void scheduleStateUpdate() {
        new Handler(Looper.getMainLooper()).postDelayed(this::updateFormState, 1000L);

    }


    public final void scheduleAutoDisconnect() {
        if (getConfig().isAutoDisconnectEnabled()) {
            if (getConfig().isTimeLimitActive() && isConnected) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getConfig().isTimeLimitActive()) {
                            stopVpn();
                        }
                    }
                }, 55000L);
            }
        }
    }

    public final void showCredentialsDialog() {
        View dialogView = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.credentialsDialog, null);
        AlertDialog builder = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextInputLayout inputLayout1 = dialogView.findViewById(ViewIds.firstInputLayout);
        inputLayout1.setBoxStrokeColor(getConfig().getAccentColor());
        EditText editText1 = dialogView.findViewById(ViewIds.firstInput);
        editText1.setTextColor(getConfig().getTextColor());

        TextInputLayout inputLayout2 = dialogView.findViewById(ViewIds.secondInputLayout);
        inputLayout2.setBoxStrokeColor(getConfig().getAccentColor());
        EditText editText2 = dialogView.findViewById(ViewIds.secondInput);
        editText2.setTextColor(getConfig().getTextColor());

        TextInputLayout inputLayout3 = dialogView.findViewById(ViewIds.thirdInputLayout);
        inputLayout3.setBoxStrokeColor(getConfig().getAccentColor());
        EditText editText3 = dialogView.findViewById(ViewIds.thirdInput);

        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        RelativeLayout saveButton = dialogView.findViewById(ViewIds.saveButton);
        TextView titleText = dialogView.findViewById(ViewIds.dialogTitle);

        titleText.setTextColor(getConfig().getAccentColor());
        TextView headingText = dialogView.findViewById(ViewIds.dialogButtonLabel);

        headingText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        TextView saveText = dialogView.findViewById(ViewIds.saveButtonLabel);

        saveText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        editText1.setText(getPref().getString(StringDecoder.decode("",
                ""), StringDecoder.decode("",
                "")));
        editText2.setText(getPref().getString(StringDecoder.decode("",
                ""), StringDecoder.decode("",
                "")));
        editText3.setText(String.valueOf(getConfig().getNumberSetting()));

        saveButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        saveButton.setOnClickListener(v -> saveOptionSettings(editText3, editText1, editText2, builder, v));

        dialogView.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(v -> cancelOptionDialog(builder, v));

        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        builder.show();
    }

    @Override
    public void onByteCountUpdate(long bytesIn, long bytesOut, long speedIn, long speedOut) {
        this.alphaValue = speedIn;
        this.dimAmount = speedOut;
        String formattedIn = VpnPrefs.formatSize(speedIn, true);
        String formattedOut = VpnPrefs.formatSize(speedOut, true);
        statusText.setText(VpnPrefs.formatSize(bytesIn, false));
        subInfoText.setText(VpnPrefs.formatSize(bytesOut, false));
        speedLabel.setText(formattedIn);
        serverNameText.setText(formattedOut);
        downLabel.setText(alphaValue + getConfig().getDownloadUnit() + StringDecoder.decode("",
                ""));
        pingLabel.setText(dimAmount + getConfig().getUploadUnit() + StringDecoder.decode("",
                ""));
        TextView infoTextView = findViewById(ViewIds.trafficStatusText);
        infoTextView.setText((formattedIn.equals(StringDecoder.decode("",
                "")) && formattedOut.equals(StringDecoder.decode("",
                ""))) ? StringDecoder.decode("",
                "") : StringDecoder.decode("",
                ""));
    }

    public final void scheduleLoadCheckWithLog(Handler handler) {
        try {
            if (!isRunning) {
                startRunning();
            }
        } catch (Exception e) {
            Logger.log(StringDecoder.decode("",
                    "") + e.getMessage());

        }
        handler.postDelayed(this::tryLoadConfig, 2000L);

    }

    public final void tryLoadConfig() {
        try {
            if (!loadingConfig) {
                fetchRemoteConfig();

            }
        } catch (Exception e) {
            Logger.log(StringDecoder.decode("",
                    "") + e.getMessage());
        }
    }


    public final void dismissAfterDelay() {
        prepareDismiss();
        delayHandler.postDelayed(dismissRunnable, 1000L);

    }


    public final void selectPkiAlias() {
        OpenVPNService.Profile profile = getSelectedProfile();
        resolveExternalPkiAlias(profile, this::onPkiAliasResolved);

    }

    public final OpenVPNService.Profile getSelectedProfile() {
        OpenVPNService.ProfileList profileList = profile_list();
        return profileList != null ? profileList.getProfile(getConfig().getSelectedProfileName()) : null;

    }

    public void onStatusChanged(String msg, String state, int resId, ConnectionState connectionState) {
        if (connectionState.equals(ConnectionState.CONNECTED)) {
            if (this.getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
                SpeedtestUtil.testConnection(this, connectionState.equals(ConnectionState.CONNECTED));
            }
        }
        uiHandler.post(() -> updateStatus(connectionState, msg));
    }

    public final void openPopupMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(OpenVPNClient.this, anchor);
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("",
                ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("",
                ""));
        popupMenu.setOnMenuItemClickListener(OpenVPNClient.this::onPopupItemSelected);
        popupMenu.show();

    }

    public final void toggleBottomSheet(View view) {
        float rotation = arrowImage.getRotation();
        if (rotation == 0.0f) {
            mainSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mainSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public final boolean onPopupItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 1) {
            clearLogs();
        } else if (itemId == 2) {
            if (AppHelper.copyToClipboard(OpenVPNClient.this, Logger.getLogs())) {
                NetworkUtils.showToast(resString(StringRes.app_name),
                        StringDecoder.decode("",
                                ""));
            }
        }
        return true;
    }

    public final void updateConnectState(boolean isDelayOrBuffering) {
        // 检查服务器配置是否有效并且网络是否连接
        if (!getConfig().isConfigured() || !NetworkUtils.isNetworkConnected(this)) {
            this.connectButton.clearAnimation();
            boolean wasVpnConnected = isConnected;
            setStatusIcon(DrawableIds.statusDefault);
            if (this.loadingView.isStarted()) {
                this.loadingView.stop();
            }
            this.progressView.setProgressWithAnimation(isConnected ? 100.0f : 0.0f);
            if (animationText != null) {
                animationText.cancel();
            }
            resetLoadingState(!isDelayOrBuffering);
        }
        // VPN 已连接
        else if (isConnected) {
            this.connectButton.clearAnimation();
            setStatusIcon(DrawableIds.statusDefault);
            if (this.loadingView.isStarted()) {
                this.loadingView.stop();
            }
            this.progressView.setProgressWithAnimation(100.0f);
            if (animationText != null) {
                animationText.cancel();
            }
        }
        else if (isDelayOrBuffering) {
            if (!this.loadingView.isStarted()) {
                this.loadingView.start();
                this.connectButton.startAnimation(animationText); // 执行旋转动画
                this.progressView.setProgressWithAnimation(0.0f);     // 重置进度
            }
            setStatusIcon(DrawableIds.statusDefault);
        }
        else {
            resetLoadingState(true);
        }
    }

   

    public final void onReconnectClick(View view) {
        // 收起可展开的日志面板
        collapseLogSheet();
        // 执行重新连接
        reconnectService();
    }

   
public final void showInfoDialog(String s, String url) {
    View layout;
    TextView titleText;
    TextView msgText;
    TextView btnPrimary;
    TextView btnSecondary;
    RelativeLayout btnLayout;

    // 如果已经显示了对话框，先关闭
    if (confirmDialog != null && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
    }

    // 加载对话框布局
    layout = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
    confirmDialog = new AlertDialog.Builder(this).create();

    // 绑定控件
    titleText = layout.findViewById(ViewIds.dialogTitle);
    msgText = layout.findViewById(ViewIds.dialogMessage);
    btnPrimary = layout.findViewById(ViewIds.dialogCancel);
    btnSecondary = layout.findViewById(ViewIds.dialogButtonText);
    btnLayout = layout.findViewById(ViewIds.dialogButton);

    // 设置颜色
    btnPrimary.setTextColor(getConfig().getAccentColor());
    layout.findViewById(ViewIds.dialogHeader)
            .setBackgroundColor(getConfig().getAccentColor());
    btnLayout.setBackgroundTintList(
            ColorStateList.valueOf(getConfig().getAccentColor()));
    msgText.setTextColor(getConfig().getTextColor());

    // 初始化标题、消息和按钮文字
    titleText.setText(StringDecoder.decode("", ""));
    msgText.setText(s);
    btnPrimary.setText(StringDecoder.decode("", ""));
    btnSecondary.setText(StringDecoder.decode("", ""));

    // 设置关闭按钮事件
    layout.findViewById(ViewIds.dialogClose)
            .setOnClickListener(v -> dismissDialog(v));

    // 设置内容点击事件
    btnLayout.setOnClickListener(view -> openUrl(url, view));

    // 显示对话框
    confirmDialog.setView(layout);
    confirmDialog.setCancelable(true);
    confirmDialog.getWindow().getAttributes().windowAnimations =
            AnimRes.dialogAnimation;
    confirmDialog.show();
}

    /**
     * 处理菜单项选择
     */
    public final boolean handleMenuSelection(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                startActivity(new Intent(this, webActivity.class)
                        .putExtra(StringDecoder.decode("", ""), getConfig().getWebUrl()));
                break;

            case 2:
                // 关闭服务并退出应用
                if (PrideVexService.isRunning()) stopVpn();
                finishAndRemoveTask();
                System.exit(0);
                break;

            case 1:
                showStatusDialog();
                break;

            case 3:
                if (PrideVexService.isRunning()) stopVpn();
                switchToLogin(false);
                break;
        }
        return true;
    }

    /**
     * 在 UI 线程上更新对话框文字
     */
    public final void updateDialogTextOnUi(String title, String message) {
        runOnUiThread(() -> showTypedDialog(title, message));
    }

    /**
     * 在指定视图上弹出菜单
     */
    public final void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenu().add(0, 0, 0, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
        popupMenu.setOnMenuItemClickListener(item -> handleMenuSelection(item));
        popupMenu.show();
    }

    /**
     * 汇总用户信息并在已保存账号时向服务端查询状态
     */
    public final void checkUserStatus() {
        if (NetworkUtils.isNetworkConnected(this)) {
            String site = getPref().getString(StringConstants.PREF_SITE, "");
            String user = getPref().getString(StringConstants.PREF_USER, "");
            String pass = getPref().getString(StringConstants.PREF_PASS, "");
            String model = Build.MODEL;
            String deviceId = getHardwareId();
            getConfig()
                    .setUserSummary(user + StringDecoder.decode("", "") + deviceId + StringDecoder.decode("", "") + model
                    + StringDecoder.decode("", "") + pass + StringDecoder.decode("", "") + getAppVersion()
                    + StringDecoder.decode("", "") + getPref().getString(StringConstants.PREF_EXTRA, ""));
            subInfoLabel.setTextColor(getConfig().getAccentColor());
            if (!user.isEmpty() && !pass.isEmpty()) {
                subInfoLabel.setVisibility(View.VISIBLE);
                String summary = StringDecoder.decode("", "") + user
                        + StringDecoder.decode("", "") + pass
                        + StringDecoder.decode("", "") + deviceId
                        + StringDecoder.decode("", "") + model;
                (siteFetcher = new OkHttpFetcher(site, summary, getConfig().getSiteConfig(), isConnected, new OkHttpFetcher.Listener() {
                    @Override
                    public void onError(String s) {
                        try {
                            OpenVPNClient.this.scheduleStatsUpdate();
                        } finally {
                            OpenVPNClient.getFetcher(OpenVPNClient.this).stop();
                        }
                    }

                    @Override
                    public void onResponse(String s, String s2) {
                        try {
                            if (Objects.equals(ConfigStore.getCode(s), StringDecoder.decode("", ""))) {
                                OpenVPNClient.setDefaultStatusText(OpenVPNClient.this,
                                        StringDecoder.decode("", ""));
                                OpenVPNClient.this.getEditor().putString(StringConstants.PREF_STATUS, OpenVPNClient.getCurrentServer(OpenVPNClient.this))
                                        .apply();
                                OpenVPNClient.this.getConfig().setAccountStatus(ConfigStore.getCode(s));
                                OpenVPNClient.getInfoView(OpenVPNClient.this).setText(OpenVPNClient.getCurrentServer(OpenVPNClient.this));
                                OpenVPNClient.this.getConfig().setAccountCode(ConfigStore.getCode(s));
                                OpenVPNClient.this.getConfig().setAccountMessage(s2);
                                OpenVPNClient.getInfoView(OpenVPNClient.this).setTextColor(OpenVPNClient.this.getConfig().getAccentColor());
                            }
                            if (!Objects.equals(ConfigStore.getCode(s), StringDecoder.decode("", ""))) {
                                OpenVPNClient.setDefaultStatusText(OpenVPNClient.this,
                                        StringDecoder.decode("", "") + OpenVPNClient.formatDisplayDate(ConfigStore.getCode(s))
                                        + StringDecoder.decode("", "")
                                        + OpenVPNClient.remainingDaysOf(OpenVPNClient.this, ConfigStore.getCode(s)));
                                OpenVPNClient.this.getEditor().putString(StringConstants.PREF_STATUS, OpenVPNClient.getCurrentServer(OpenVPNClient.this))
                                        .apply();
                                OpenVPNClient.this.getConfig().setAccountStatus(ConfigStore.getCode(s));
                                OpenVPNClient.getInfoView(OpenVPNClient.this).setText(OpenVPNClient.getCurrentServer(OpenVPNClient.this));
                                OpenVPNClient.this.getConfig().setAccountMessage(s2);
                                OpenVPNClient.this.getConfig().setAccountCode(ConfigStore.getCode(s));
                                OpenVPNClient.getInfoView(OpenVPNClient.this).setTextColor(OpenVPNClient.this.getConfig().getAccentColor());
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        } finally {
                            OpenVPNClient.getFetcher(OpenVPNClient.this).stop();
                        }
                    }

                    @Override
                    public void onConnectionError() {
                        try {
                            OpenVPNClient.this.getEditor()
                                    .putString(StringConstants.PREF_STATUS,
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    ""))).apply();
                            OpenVPNClient.getInfoView(OpenVPNClient.this)
                                    .setText(ConfigStore.decodeText(StringDecoder.decode("",
                                    "")));
                            OpenVPNClient.getInfoView(OpenVPNClient.this).setTextColor(-65536);
                            OpenVPNClient.runShowAlert(OpenVPNClient.this,
                                    ConfigStore.decodeText(StringDecoder.decode("", "")),
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            OpenVPNClient.getFetcher(OpenVPNClient.this).stop();
                        }
                    }

                    @Override
                    public void onServerError() {
                        try {
                            OpenVPNClient.this.getEditor()
                                    .putString(StringConstants.PREF_STATUS,
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    ""))).apply();
                            OpenVPNClient.getInfoView(OpenVPNClient.this)
                                    .setText(ConfigStore.decodeText(StringDecoder.decode("",
                                    "")));
                            OpenVPNClient.getInfoView(OpenVPNClient.this).setTextColor(-65536);
                            OpenVPNClient.runShowAlert(OpenVPNClient.this,
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    "")),
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            OpenVPNClient.getFetcher(OpenVPNClient.this).stop();
                        }
                    }
                })).start();
            }
        }
    }

    /**
     * 选项开关变化：未锁定时保存状态，否则恢复已保存的值
     */
    public final void onSwitchChanged(CompoundButton button, boolean isChecked) {
        if (!Logger.isLocked()) {
            getEditor().putBoolean(StringDecoder.decode("", ""), isChecked).apply();
            return;
        }
        menuCheckBox.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
    }


 public final void startRotateAnimation() {
        // 设置 TextView 内容
        TextView updateStatusTextView = findViewById(ViewIds.sheetTitle);
        updateStatusTextView.setText(StringDecoder.decode(
                "",
                ""
        ));

        // 设置 BottomSheet 为展开状态
        logSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        // 创建并配置旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_PARENT, 0.37f,
                Animation.RELATIVE_TO_PARENT, 0.37f
        );
        rotateAnimation.setDuration(2000);  // 动画时长
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限循环
        rotateAnimation.setRepeatMode(Animation.RESTART);   // 循环模式为重启

        // 应用动画到目标视图
        sheetArrow.startAnimation(rotateAnimation);
    }


/**
 * 清除应用数据并关闭当前对话框。
 *
 * @param v 触发此操作的视图。
 */
public final void clearAppData(View v) {
    try {
        // 获取系统的 ActivityManager
        ActivityManager activityManager = (ActivityManager) getSystemService(StringDecoder.decode("", ""));
        // 清除应用的用户数据
        activityManager.clearApplicationUserData();
    } catch (Exception e) {
        // 捕获并打印异常堆栈信息
        e.printStackTrace();
    }
    // 关闭当前对话框
    confirmDialog.dismiss();
}


/**
 * 显示对话框，并在后台线程中加载其内容文本。
 */
public final void showProgressDialog() {
    // 如果当前对话框已经显示，先关闭它
    if (confirmDialog != null && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
    }

    // 使用自定义布局渲染对话框视图
    View dialogView = LayoutInflater.from(this)
            .inflate(LayoutIds.dialogLayout, null);

    // 创建对话框实例
    confirmDialog = new AlertDialog.Builder(this).create();

    // 获取布局中的控件
    RelativeLayout buttonLayout = dialogView.findViewById(ViewIds.dialogButton);
    TextView titleView = dialogView.findViewById(ViewIds.dialogTitle);
    TextView contentView = dialogView.findViewById(ViewIds.dialogMessage);
    TextView actionText = dialogView.findViewById(ViewIds.dialogButtonText);

    // 设置字体颜色和背景颜色
    contentView.setTextColor(getConfig().getTextColor());
    dialogView.findViewById(ViewIds.dialogHeader)
              .setBackgroundColor(getConfig().getAccentColor());
    buttonLayout.setBackgroundTintList(
            ColorStateList.valueOf(getConfig().getAccentColor()));

    // 根据是否为深色模式设置标题和按钮文字颜色
    actionText.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);
    titleView.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);

    // 设置提示文字内容
    titleView.setText(StringDecoder.decode("", ""));
    actionText.setText(StringDecoder.decode("", ""));

    // 隐藏另一个按钮
    dialogView.findViewById(ViewIds.dialogClose).setVisibility(View.GONE);

    // 设置点击事件监听器
    buttonLayout.setOnClickListener(this::dismissDialog);

    final String source = StringDecoder.decode("", "");
    final Handler handler = new Handler();

    // 启动线程异步获取数据
    new Thread(() -> typeText(source, handler, contentView)).start();

    // 创建对话框并设置属性
    confirmDialog.setView(dialogView);
    confirmDialog.setCancelable(true);
    confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
    confirmDialog.show();
}




    /**
     * 显示确认对话框。
     *
     * @param s 对话框的标题
     * @param s1 对话框的消息内容
     */
    public final void showConfirmDialog(String s, String s1) {
        // 停止VPN服务
        stopVpn();
        
        // 如果已有对话框，先关闭
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // 加载对话框布局
        View view = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        
        // 创建新的对话框
        confirmDialog = new AlertDialog.Builder(this).create();
        
        // 获取视图中的控件
        RelativeLayout relativeLayout = view.findViewById(ViewIds.dialogButton);
        TextView textView = view.findViewById(ViewIds.dialogTitle);
        TextView textView1 = view.findViewById(ViewIds.dialogMessage);
        TextView negativeText = view.findViewById(ViewIds.dialogCancel);
        negativeText.setTextColor(getConfig().getAccentColor());
        TextView positiveText = view.findViewById(ViewIds.dialogButtonText);
        
        // 设置颜色和标题
        textView1.setTextColor(getConfig().getTextColor());
        view.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        textView.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);

        // 设置对话框内容
        textView.setText(s);
        textView1.setText(s1);
        
        negativeText.setText(StringDecoder.decode("", ""));
        positiveText.setText(StringDecoder.decode("", ""));

        view.findViewById(ViewIds.dialogClose).setOnClickListener(this::onDisconnectClick);
        relativeLayout.setOnClickListener(this::onCancelClick);

        confirmDialog.setView(view);
        confirmDialog.setCancelable(false);

        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        confirmDialog.show();

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                prepareVpn();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String encryptedUri = AppHelper.readUriText(OpenVPNClient.this, data.getData());
                String str = AppHelper.decryptString(encryptedUri);
                try {
                    JSONArray new_server_su_array = new JSONArray();
                    JSONArray new_network_su_array = new JSONArray();

                    JSONObject new_obj_json = new JSONObject(str);
                    boolean isPassMatch = getConfig().matchesPassword(new_obj_json.getString(StringDecoder.decode("", "")),
                            getPref().getString(KEY_SERVER_NAME, StringDecoder.decode("", "")));
                    if (isPassMatch) {
                        if (addOrEditedServers().length() != 0) { //Keep the servers saved locally and add the new server items after them
                            for (int j = 0; j < addOrEditedServers().length(); j++) {
                                new_server_su_array.put(addOrEditedServers().getJSONObject(j));
                            }
                        }
                        if (new_obj_json.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < new_obj_json.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                new_server_su_array.put(new_obj_json.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                            }
                        }
                        if (new_obj_json.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int n = 0; n < new_obj_json.getJSONArray(StringDecoder.decode("", "")).length(); n++) {
                                new_network_su_array.put(new_obj_json.getJSONArray(StringDecoder.decode("", "")).getJSONObject(n));
                            }
                        }
                        if (new_obj_json.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int f = 0; f < new_obj_json.getJSONArray(StringDecoder.decode("", "")).length(); f++) {
                                new_network_su_array.put(new_obj_json.getJSONArray(StringDecoder.decode("", "")).getJSONObject(f));
                            }
                        }
                        if (addOrEditedNetwork().length() != 0) { //Add the network items saved locally after the new items
                            for (int k = 0; k < addOrEditedNetwork().length(); k++) {
                                new_network_su_array.put(addOrEditedNetwork().getJSONObject(k));
                            }
                        }

                        getServerData().save(StringDecoder.decode("", ""), new_server_su_array.toString());
                        getNetworkData().save(StringDecoder.decode("", ""), new_network_su_array.toString());

                        //After restoring all items update the lists position
                        loadServerArrayDragaPosition();
                        loadNetworkArrayDragaPosition();

                        getEditor().putInt(KEY_SERVER_POSITION, getPref().getInt(KEY_SERVER_POSITION, 0)).apply();
                        getEditor().putInt(KEY_NETWORK_POSITION, getNetworkPosition()).apply();
                        getEditor().putString(KEY_SERVER_NAME, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_SERVER_INFO, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_SERVER_INFO_COLOR, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_COUNTRY_CODE, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_PRIVACY_POLICY_LINK, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_HELP_LINK, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_CHANNEL_LINK, new_obj_json.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(KEY_BOT_LINK, AppHelper.encryptText(new_obj_json.getString(StringDecoder.decode("", "")))).apply();

                        getEditor().putString(KEY_OVPN_CONFIG, new_obj_json.has(StringDecoder.decode("", "")) ? ConfigStore.encrypt(AppHelper.encryptText(new_obj_json.getString(StringDecoder.decode("", ""))), AppHelper.decodeCustomBase(ConfigStore.key)) : "").apply();
                        getEditor().putString(KEY_V2RAY_CONFIG, new_obj_json.has(StringDecoder.decode("", "")) ? AppHelper.encryptText(new_obj_json.getString(StringDecoder.decode("", ""))) : "").apply();

                        if (new_obj_json.has(StringDecoder.decode("", ""))) {
                            storeArrayConfig(new_obj_json.getJSONArray(StringDecoder.decode("", "")).toString());
                        }

                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                        versionText.setText(String.format(StringDecoder.decode("", ""), getPref().getString(KEY_SERVER_NAME,
                                StringDecoder.decode("", ""))));

                        updateDialogTextOnUi(StringDecoder.decode("", ""), new_obj_json.getString(StringDecoder.decode("", "")));

                        reLoad_Configs();

                        updateServerInfo();
                        updateNetworkView();

                        selectedModeText.setText(StringConstants.OPTION_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                    } else {
                        updateDialogTextOnUi(StringDecoder.decode("", ""), getPref().getString(KEY_SERVER_INFO, ""));
                    }

                } catch (Exception e) {
                    NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
                }

                if (PrideVexService.isRunning()) {
                    reconnectService();
                }

            } else { //restore was canceled
                recreate();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.start_stop_button) {
            connectVpn();
        } else if (id == ViewIds.bnv_tab_server) {
            startActivity(new Intent(OpenVPNClient.this, ConfigSpinnerAdapter.class).putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        } else if (id == ViewIds.youtube_focused) {
            startActivity(new Intent(OpenVPNClient.this, ConfigSpinnerAdapter.class).putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        }
    } //end of function

    @Override
    public void onColorSelection(int color) {
        accentColor = color;
        applyThemeColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //Restart from the splash screen when the activity is recreated
            Intent intent = new Intent(OpenVPNClient.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);
        new NetworkUtils(OpenVPNClient.this);
        uiHandler = new Handler();
        VpnLauncher.register(this::connectVpn);
        prefUtil = new PrefUtil(PrideVexApplication.getContext());
        new AppHelper(OpenVPNClient.this);
        new AppStorage(PrideVexApplication.getContext());
        animationText = AnimationUtils.loadAnimation(OpenVPNClient.this, R.anim.text_animation);
        doBindService();
        checkEnvironment();
        loadSettings();
        findViewById(ViewIds.main_layout).setBackgroundColor(getConfig().getBackgroundColor());
        bindViews();
        resetAnimations();
        loadV2RaySetups();

        selectedModeText = findViewById(ViewIds.selected_mode_text);
        selectedModeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
        selectedModeText.setText(StringConstants.OPTION_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);

        topPanel.setOnClickListener(this);
        container.setOnClickListener(this);
        connectButton.setOnClickListener(this);

        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

        if (ContextCompat.checkSelfPermission(OpenVPNClient.this, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{StringDecoder.decode("",
                    "")}, 1234);
        }

        selectProtocol = findViewById(ViewIds.protocol_group);
        selectProtocol.check((new int[]{ViewIds.radioOption0, ViewIds.radioOption1, ViewIds.radioOption2, ViewIds.radioOption3, ViewIds.radioOption4})[getPref()
                .getInt(StringDecoder.decode("", ""), 0)]);
        selectProtocol.setOnCheckedChangeListener(this::onProtocolSelected);

        getEditor().putInt(KEY_SERVER_POSITION, getPref().getInt(KEY_SERVER_POSITION, 0)).apply();
        getEditor().putInt(KEY_NETWORK_POSITION, getNetworkPosition()).apply();

        autoConnectSwitch.setOnCheckedChangeListener(this::onAutoConnectSwitchChanged);
        boolean isChecked = getPref().getBoolean(StringDecoder.decode("", ""), false);
        autoConnectSwitch.setChecked(isChecked);

        setupBottomSheet();
        registerBackHandler();
        if (!autoConnectScheduled) {
            scheduleDelayedRefresh();
        }
        updateConnectState(Logger.isVpnActive());

        new Handler(Looper.getMainLooper()).postDelayed(this::runStartupTasks, 2500L);
        getEditor().putString(KEY_DEVICE_ID, getAndroidId()).apply();
        new Handler(Looper.getMainLooper()).postDelayed(this::runLateStartupTasks, 15000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanupConnection();
        unregisterStatusListeners();
    }

    @Override
    public void onFragmentDone(String tag) {
        if (tag.equals(StringDecoder.decode("", ""))) {
            getConfig().setAccentColor(accentColor);
            applyThemeColor(accentColor);
            return;
        }
        applyThemeColor(getConfig().getAccentColor());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showMessageDialog(getPref().getString(KEY_SERVER_INFO, ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.addStatusListener(this);
        Logger.addTrafficListener(this);
        if (!Logger.isConnected()) {
            showDisconnectedState();
        }
        if (Logger.isConnected()) {
            showConnectedState();
        }
        if (needsPrompt()) {
            showBatteryOptimizationDialog();
        }
        getConfig().setActive(true);
        loadSettings();
        updateConnectState(Logger.isVpnActive());
        reLoad_Configs();

        versionText.setText(String.format(StringDecoder.decode("", ""),
                getPref().getString(KEY_SERVER_NAME, StringDecoder.decode("", ""))));

        applyThemeColor(accentColor);
        updateServerInfo();
        updateNetworkView();
        updateSpinnerVisibility();

        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }

        selectedModeText.setText(StringConstants.OPTION_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);
        subInfoLabel.setText(getPref().getString(KEY_CONNECTION_STATUS, connectionStatusID));
        updateFormState();

        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            reloadV2RAY();
        }

        //Collapse the bottom sheet if it was left expanded
        if (mainSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mainSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (!autoConnectScheduled) {
            scheduleDelayedRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isPaused = true;
    }


    public void updateConnectionStats() {
        try {
            if (Logger.isConnected() && !isConnected) {
                if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.bytesOut, stats.bytesIn);
                } else {
                    bytesOut += getUpDateBytes().takeTxDelta();
                    bytesIn += getUpDateBytes().takeRxDelta();
                    Logger.updateTraffic(bytesOut, bytesIn);
                }
            }

            if (Logger.isConnected() && isConnected) {
                if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.bytesOut, stats.bytesIn);
                } else if (getConfig().getConnectionMode().equals(StringDecoder.decode("", "")) || getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    bytesOut += getUpDateBytes().takeTxDelta();
                    bytesIn += getUpDateBytes().takeRxDelta();
                    Logger.updateTraffic(bytesOut, bytesIn);
                } else {
                    Logger.updateTraffic(getUpDateBytes().getTotalUploaded(), getUpDateBytes().getTotalDownloaded());
                }
            }
        } catch (Exception ignored) {
        }

    } //end of function

    public final void scheduleDelayedRefresh() {
        if (getConfig().isAutoConnectEnabled()) {
            autoConnectScheduled = true;
            new Handler().postDelayed(this::startVpnConnection, 10000);
        }
    }


    public void scheduleStatsUpdate() {
        if (statsUpdateScheduled) return;
        statsUpdateScheduled = true;

        if (statsRunnable != null) {
            handler.removeCallbacks(statsRunnable);
        }

        statsRunnable = statsUpdater;

        // schedule new check
        handler.postDelayed(statsRunnable, 16000);
    } //end of function


    public final boolean importFirstRunConfig() {
        if (!(getPref().getBoolean(StringDecoder.decode("", ""), true))) {
            return false;
        }

        extractZipConfig();
        init_default_preferences(prefUtil, getDEditor());

        try {
            String jsonString = AppHelper.readFileOrAsset(this, StringDecoder.decode("", ""));

            // إنشاء كائن JSON
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray serversArray2 = new JSONArray();

            if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                for (int i0 = 0; i0 < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i0++) {

                    serversArray2.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i0));
                }
            }


            if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                for (int i0 = 0; i0 < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i0++) {

                    serversArray2.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i0));
                }
            }


            if (serversArray2.length() == 0) {

                getNetworkData().setData(StringDecoder.decode("", ""));

            } else if (serversArray2.length() != 0) {
                getNetworkData().setData(serversArray2.toString());
            }

            getServerData().setData(jsonObject.getJSONArray(StringDecoder.decode("", "")).toString());

            loadServerArrayDragaPosition();
            loadNetworkArrayDragaPosition();

            getEditor().putString(StringConstants.protectedLiteral88, jsonObject.getString(StringDecoder.decode("", ""))).apply();
            getEditor().putString(StringConstants.protectedLiteral89, jsonObject.getString(StringDecoder.decode("", ""))).apply();
            getEditor().putString(StringConstants.protectedLiteral90, jsonObject.getString(StringDecoder.decode("", ""))).apply();
            getEditor().putString(StringConstants.protectedLiteral91, jsonObject.getString(StringDecoder.decode("", ""))).apply();
            getEditor().putString(StringConstants.protectedLiteral93, jsonObject.getString(StringDecoder.decode("", ""))).apply();
            getEditor().putString(StringConstants.protectedLiteral92, jsonObject.getString(StringDecoder.decode("", ""))).apply();
            getEditor().putString(StringConstants.protectedLiteral94, jsonObject.getString(StringDecoder.decode("", ""))).apply();

            getEditor().putString(StringConstants.protectedLiteral78, AppHelper.encryptText(jsonObject.getString(StringDecoder.decode("", "")))).apply();
            getEditor().putString(StringConstants.protectedLiteral82, jsonObject.has(StringDecoder.decode("", "")) ? AppHelper.encryptText(jsonObject.getString(StringDecoder.decode("", ""))) : "").apply();

            if (jsonObject.has(StringDecoder.decode("", ""))) {
                String extraServersString = jsonObject.getJSONArray(StringDecoder.decode("", "")).toString();
                storeArrayConfig(extraServersString);
            }
            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            reLoad_Configs();
            scheduleReloads();
            NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            return true;
        } catch (Exception e) {
            NetworkUtils.showToast(StringDecoder.decode("", ""), e.getMessage());
            return false;
        }
    }

    // Posts the text once per character, 30 ms apart
    public final void typeText(String fullText, TextView textView) {
        for (typeIndex = 0; typeIndex < fullText.length(); typeIndex++) {
            uiHandler.post(() -> setTruncatedText(textView, fullText));
            try {
                Thread.sleep(30L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public final void connectVpn() {
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();
        bytesIn = 0;
        bytesOut = 0;
        resetPendingState();

        if (Logger.isVpnActive()) {
            stopVpn();
            resetLoadingState(true);
        } else {
            if (getConfig().shouldUnregister()) {
                logAdapter.unregisterCallbacks();
            }
            if (checkPreconditions()) {
                if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty() && !getConfig().getServerMode().equals(StringDecoder.decode("", ""))) {
                    prepareVpn();
                } else {
                    prepareVpn();
                }
            }
        }


    }

    public final void updateSpinnerVisibility() {
        findViewById(ViewIds.layout_mode_selector).setVisibility(getModeSelectorVisibility());
        if (getConfig().getServerMode().equals(StringDecoder.decode("", "")) || getConfig().getServerMode().equals(StringDecoder.decode("", ""))) {
            boolean keepProtocolSelection = false;

            if (getConfig().getProtocolCode() == 8) {
                keepProtocolSelection = true;
            } else if (getConfig().getProtocolCode() == 1 || getConfig().getProtocolCode() == 2 || getConfig().getProtocolCode() == 4 || getConfig().getProtocolCode() == 5) {
                keepProtocolSelection = true;
            }

            findViewById(ViewIds.layout_Tipe).setVisibility(View.GONE);
            findViewById(ViewIds.tv_modetipe).setVisibility(View.GONE);

            if (keepProtocolSelection) {
                getEditor().putInt(protectedLiteral6, 0).apply();
                protocolSpinner.setSelection(getPref().getInt(protectedLiteral5, 0));
                modeSpinner.setSelection(0);
            }

        } else {
            getEditor().putInt(protectedLiteral5, 0).apply();
            getEditor().putInt(protectedLiteral6, 0).apply();
            protocolSpinner.setSelection(0);
            modeSpinner.setSelection(0);

            findViewById(ViewIds.layout_Tipe).setVisibility(View.GONE);
            findViewById(ViewIds.tv_modetipe).setVisibility(View.GONE);
            findViewById(ViewIds.layout_udp_settings).setVisibility(View.GONE);
        }
    }


    public final void onProtocolSelected(RadioGroup group, int checkedId) {
        String statusText;
        getEditor().putInt(StringDecoder.decode("", ""), indexForViewId(checkedId)).apply();

        autoConnectSwitch.setVisibility(View.GONE);
        getPref().getBoolean(StringDecoder.decode("", ""), false);
        try {
            JSONArray serversArray = networkArrayDragaPosition();
            JSONObject serverObject = serversArray.getJSONObject(getNetworkPosition());

            statusText = getStatusText(serverObject);
            if (!getPref().getString(StringConstants.protectedLiteral85, "").equals(statusText)) {
                getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            }
            getEditor().putString(StringConstants.protectedLiteral85, statusText).apply();

            if (statusText.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.radioModePrimary);
            } else if (statusText.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.radioModeSecondary);
            } else if (statusText.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.radioModeTertiary);
            } else if (serverObject.getInt(StringDecoder.decode("", "")) != 2
                    && serverObject.getInt(StringDecoder.decode("", "")) != 3) {
                TextView titleTextView = findViewById(ViewIds.main_title);
                titleTextView.setText(StringDecoder.decode("", ""));
                radioGroup.check(ViewIds.radioModeDefault);
            } else {
                radioGroup.check(ViewIds.radioModeAlternate);
                TextView titleTextView = findViewById(ViewIds.main_title);
                titleTextView.setText(StringDecoder.decode("", ""));
            }
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            radioGroup.check(ViewIds.radioModeDefault); // Fallback on error
        }

        reLoad_Configs();
        updateServerInfo();
        updateNetworkView();

        selectedModeText.setText(StringConstants.encodedLiteralArray1[indexForViewId(checkedId)]);
        updateSpinnerVisibility();
        getEditor().putInt(StringConstants.protectedLiteral5, 0).apply();
        getEditor().putInt(StringConstants.protectedLiteral6, 0).apply();
        protocolSpinner.setSelection(0);
        modeSpinner.setSelection(0);
    }

    public final void startVpnService() {

        TunnelUtils.restartRotateAndRandom();
        reLoad_Configs();
        TrafficMonitor.getInstance().getStats().reset();
        loadAd();
        if (getConfig().getServerMode().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }

        Intent vpnIntent = new Intent(OpenVPNClient.this, PrideVexService.class).setAction(StringDecoder.decode("", ""));
        startService(vpnIntent);
    }

    @Override
    public void startOpenVPN() {
        super.startOpenVPN();
        onVpnStarted();
    }

    public final void showInfoDialog() {
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.info, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView titleTextView = dialogView.findViewById(ViewIds.textView60);
        TextView infoTextView = dialogView.findViewById(ViewIds.textView);
        View continueButton = dialogView.findViewById(ViewIds.linearLayout11);
        TextView cancelButton = dialogView.findViewById(ViewIds.cancel_button);
        TextView truncatedTextView = dialogView.findViewById(ViewIds.textView61);
        infoTextView.setTextColor(getConfig().getPrimaryTextColor());
        cancelButton.setTextColor(getConfig().getAccentColor());
        dialogView.findViewById(ViewIds.view4).setBackgroundColor(getConfig().getAccentColor());
        continueButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        titleTextView.setTextColor(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE);
        truncatedTextView.setTextColor(getConfig().isDarkMode() ? Color.BLACK : Color.WHITE);
        titleTextView.setText(StringDecoder.decode("", ""));
        infoTextView.setText(StringDecoder.decode("", ""));
        truncatedTextView.setText(StringDecoder.decode("", ""));
        cancelButton.setText(StringDecoder.decode("", ""));
        continueButton.setOnClickListener(v -> showVerifyingState(infoTextView, truncatedTextView, dialog, v));
        dialogView.findViewById(ViewIds.cancel_container).setOnClickListener(v -> dismissAndStartVpn(dialog, v));
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.animation;
        dialog.show();
    }

    public final void onAutoConnectSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            radioGroup.check(ViewIds.radioModeAlternate);

        } else {

            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            radioGroup.check(ViewIds.radioModeDefault);
        }
    }

    public final void loadAd() {
        showProfileDialog();
        if (!AdLoader.loaded) {
            new AdLoader(this::onAdResult).start();
        }
    }

    public final void mergeServerAndNetworkLists() {
        try {


            JSONArray dynamicServers = addOrEditedServers();
            JSONArray dynamicNetwork = addOrEditedNetwork();

            int lastServerCount = getPref().getInt(StringDecoder.decode("", ""), 0);
            int lastNetworkCount = getPref().getInt(StringDecoder.decode("", ""), 0);

            if ((dynamicServers.length() != lastServerCount) || (dynamicNetwork.length() != lastNetworkCount)) {

                if (dynamicServers.length() != lastServerCount) {
                    JSONArray currentServers = new JSONArray(getServerData().getData());
                    for (int i = currentServers.length() - 1; i >= 0; i--) {
                        JSONObject server = currentServers.getJSONObject(i);
                        if (server.has(StringDecoder.decode("", ""))) {
                            currentServers.remove(i);
                        }
                    }
                    for (int i = 0; i < dynamicServers.length(); i++) {
                        currentServers.put(dynamicServers.getJSONObject(i));
                    }
                    getEditor().putInt(StringDecoder.decode("", ""), dynamicServers.length()).apply();
                    getServerData().putData(StringDecoder.decode("", ""), currentServers.toString());
                }

                if (dynamicNetwork.length() != lastNetworkCount) {
                    JSONArray currentNetwork = new JSONArray(getNetworkData().getData());
                    for (int i = currentNetwork.length() - 1; i >= 0; i--) {
                        JSONObject network = currentNetwork.getJSONObject(i);
                        if (network.has(StringDecoder.decode("", ""))) {
                            currentNetwork.remove(i);
                        }
                    }
                    for (int i = 0; i < dynamicNetwork.length(); i++) {
                        currentNetwork.put(dynamicNetwork.getJSONObject(i));
                    }
                    getEditor().putInt(StringDecoder.decode("", ""), dynamicNetwork.length()).apply();
                    getNetworkData().putData(StringDecoder.decode("", ""), currentNetwork.toString());
                }

            }

            loadServerArrayDragaPosition();
            loadNetworkArrayDragaPosition();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void mergeInBackground() {
        new Thread(this::mergeServerAndNetworkLists).start();
    }

    public final void prepareVpn() {

        Intent intent = VpnService.prepare(OpenVPNClient.this);
        if (intent != null) {
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ignored) {
            }
        } else {
            if (getConfig().getServerMode().equals(StringDecoder.decode("", "")) && removeServer()) {
                startVpnService();
                return;
            }
            String jsonArray = getPref().getString(StringDecoder.decode("", ""), "");
            if (jsonArray.contains(StringDecoder.decode("", "")) || jsonArray.contains(StringDecoder.decode("", "")) || jsonArray.contains(StringDecoder.decode("", "")) || jsonArray.contains(StringDecoder.decode("", "")) || jsonArray.contains(StringDecoder.decode("", "")) || jsonArray.contains(StringDecoder.decode("", ""))) {
                showInfoDialog();
            } else {
                startVpnService();
            }
        }
    }


    public final void fetchRemoteConfig() {
        if (!NetworkUtils.isNetworkConnected(this)) return;
        loadingConfig = true;
        String rawConfig = getPref().getString(StringConstants.PREF_UPDATE_SOURCE, "");
        startRotateAnimation();
        remoteConfigFetcher = new RemoteConfigFetcher(rawConfig, getConfig().getRequestKey(), isConnected, new RemoteConfigFetcher.LinkCallback() {
            @Override
            public void onError(String error) {
                try {
                    setLoadingConfig(OpenVPNClient.this, false);
                    OpenVPNClient.this.collapseLogSheet();
                    NetworkUtils.showNotice(
                            ConfigStore.decodeText(StringDecoder.decode("", "")),
                            ConfigStore.decodeText(StringDecoder.decode("", ""))
                    );
                } finally {
                    remoteFetcherOf(OpenVPNClient.this).finish();

                }
            }

            @Override
            public void onResult(String rawConfig) {
                try {
                    setLoadingConfig(OpenVPNClient.this, false);
                    OpenVPNClient.this.collapseLogSheet();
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
                            getEditor().putInt(StringConstants.PREF_NETWORK_POSITION, getNetworkPosition()).apply();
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
                            OpenVPNClient.this.storeArrayConfig(jObject.getJSONArray(StringDecoder.decode("", "")).toString());
                        }
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        OpenVPNClient.applyConfigUpdate(OpenVPNClient.this);
                        OpenVPNClient.this.reLoad_Configs();

                        OpenVPNClient.this.updateServerInfo();
                        OpenVPNClient.this.updateNetworkView();
                        OpenVPNClient.this.versionText.setText(String.format(StringDecoder.decode("", ""), jObject.getString(StringDecoder.decode("", ""))));
                        OpenVPNClient.selectedModeTextOf(OpenVPNClient.this).setText(StringConstants.MODE_LABELS[OpenVPNClient.this.getPref().getInt(StringDecoder.decode("", ""), 0)]);
                        OpenVPNClient.runShowNotice(OpenVPNClient.this, DrawableIds.ic_notification, StringDecoder.decode("", ""), jObject.getString(StringDecoder.decode("", "")), 3);
                        OpenVPNClient.runUpdateFormState(OpenVPNClient.this);
                        OpenVPNClient.this.submitReloadProfileIntent(OpenVPNClient.this.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    } else {
                        OpenVPNClient.runShowMessage(OpenVPNClient.this,
                                StringDecoder.decode("", ""),
                                getPref().getString(StringConstants.KEY_MESSAGE_TEXT, "")
                        );
                    }
                } catch (Exception e) {
                    setLoadingConfig(OpenVPNClient.this, false);
                } finally {
                    remoteFetcherOf(OpenVPNClient.this).finish();
                }

            }

        }

        );
        remoteConfigFetcher.start();
    }

    public final void saveOptionSettings(EditText timeoutField, EditText nameField, EditText valueField, AlertDialog dialog, View v) {
        String numText = timeoutField.getText().toString().trim();
        menuCheckBox.setChecked(true);
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        getEditor().putString(StringDecoder.decode("", ""), nameField.getText().toString().trim()).apply();
        getEditor().putString(StringDecoder.decode("", ""), valueField.getText().toString().trim()).apply();
        getConfig().setOptionTimeout(Integer.parseInt(numText.isEmpty() ? StringDecoder.decode("", "") : numText));
        dialog.dismiss();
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
        delayHandler.removeCallbacks(dismissRunnable);
    }

    public final void cancelOptionDialog(AlertDialog dialog, View v) {
        menuCheckBox.setChecked(false);
        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
        dialog.dismiss();

    }

    public final void resetPendingState() {
        if (pendingRunnable != null) {
            pendingHandler.removeCallbacks(pendingRunnable);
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
            progressView.setProgressWithAnimation(0);
            submitDisconnectIntent();
            return false;
        }
        OpenVPNClient.this.findViewById(ViewIds.status_layout).setVisibility(OpenVPNClient.this.getModeSelectorVisibility());
        if (getPref().getBoolean(StringConstants.PREF_CONNECT_BLOCKED, false)) {
            addlogInfo(StringDecoder.decode("", ""));
            showProgressDialog();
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
        handler.postDelayed(() -> OpenVPNClient.this.scheduleLoadCheckWithLog(handler), 3000);
    }


    public final void resetLoadingState(boolean reset) {
        if (reset) {
            OpenVPNClient.this.connectButton.clearAnimation();
            OpenVPNClient.this.findViewById(ViewIds.connect_layout).setBackgroundResource(DrawableIds.bg_connect_idle);
            OpenVPNClient.this.progressView.setProgressWithAnimation(0);
            if (OpenVPNClient.this.loadingView.isStarted()) {
                OpenVPNClient.this.loadingView.stop();
            }
            alphaValue = 0f;
            dimAmount = 0f;
            ((TextView) OpenVPNClient.this.findViewById(ViewIds.status_label)).setText(StringDecoder.decode("", ""));
            if (animationText != null)
                animationText.cancel();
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

    // Pref keys of the screen's own lists: the server and network lists as the config brought them, and the
    // server list the picker shows and orders (the network one is configList, which the picker reads).
    public static final String KEY_SERVER_DATA = "KEY_SERVER_DATA", KEY_NETWORK_DATA = "KEY_NETWORK_DATA", KEY_SERVER_LIST = "KEY_SERVER_LIST";

    // A server or network list as the config brought it.
    public final class ConfigData {
        private final String key;

        ConfigData(String key) {
            this.key = key;
        }

        public void setData(String json) {
            getEditor().putString(key, json).apply();
        }

        public void save(String name, String json) {
            setData(json);
        }

        public void putData(String name, String json) {
            setData(json);
        }

        public String getData() {
            return getPref().getString(key, "[]");
        }
    }

    public final ConfigData getServerData() {
        return new ConfigData(KEY_SERVER_DATA);
    }

    public final ConfigData getNetworkData() {
        return new ConfigData(KEY_NETWORK_DATA);
    }

    // The lists the pickers show (and the user reorders) start again from the config's lists.
    public final void loadServerArrayDragaPosition() {
        getEditor().putString(KEY_SERVER_LIST, getServerData().getData()).apply();
    }

    public final void loadNetworkArrayDragaPosition() {
        getEditor().putString(configList, getNetworkData().getData()).apply();
    }

    public final JSONArray serverArrayDragaPosition() {
        return jsonArrayOf(getPref().getString(KEY_SERVER_LIST, "[]"));
    }

    public final JSONArray networkArrayDragaPosition() {
        return jsonArrayOf(getPref().getString(configList, "[]"));
    }

    public static JSONArray jsonArrayOf(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    // Items the user added or edited: they carry the key the list merge (mergeServerAndNetworkLists) looks for.
    public final JSONArray addOrEditedServers() {
        return userItemsOf(serverArrayDragaPosition());
    }

    public final JSONArray addOrEditedNetwork() {
        return userItemsOf(networkArrayDragaPosition());
    }

    public static JSONArray userItemsOf(JSONArray list) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.has(StringDecoder.decode("", ""))) items.put(item);
        }
        return items;
    }

    // The network the picker selected (it stores its position).
    public int getNetworkPosition() {
        return getPref().getInt(KEY_NETWORK_POSITION, 0);
    }

    // False when the selected server or network is not in its list.
    public final boolean reLoad_Configs() {
        return getPref().getInt(KEY_SERVER_POSITION, 0) < serverArrayDragaPosition().length()
                && getNetworkPosition() < networkArrayDragaPosition().length();
    }

    // True when there is no server entry to connect through (the mode that needs none starts at once).
    public final boolean removeServer() {
        return serverArrayDragaPosition().length() == 0;
    }

    // The extra array a config brings (payloads) goes to the settings.
    public final void storeArrayConfig(String json) {
        getConfig().saveExtraConfig(json);
    }

    public static void applyConfigUpdate(OpenVPNClient client) {
        client.reloadV2RAY();
    }

    // First run: the bundled config archive (assets) is unpacked into the files dir.
    public final void extractZipConfig() {
        try (ZipInputStream zip = new ZipInputStream(getAssets().open(StringDecoder.decode("", "")))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) Files.copy(zip, new File(getFilesDir(), new File(entry.getName()).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            addlogInfo(e.toString());
        }
    }

    // v2ray mode: the selected server's config becomes the core's config; a running tunnel takes it on a restart.
    public final void loadV2rayConfig() {
        JSONObject server = serverArrayDragaPosition().optJSONObject(getPref().getInt(KEY_SERVER_POSITION, 0));
        if (server != null) getConfig().saveJsonConfig(server.optString(StringDecoder.decode("", "")));
    }

    public final void reloadV2RAY() {
        if (PrideVexService.isRunning()) reconnectService();
    }

    public final void loadV2RaySetups() {
        v2rayRegisterUnregisterReceiver(true);
    }

    // The core's status broadcasts (BroadcastSender) refresh the screen.
    public final BroadcastReceiver v2rayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFormState();
        }
    };

    public final void v2rayRegisterUnregisterReceiver(boolean register) {
        try {
            if (register) registerReceiver(v2rayReceiver, new IntentFilter(StringDecoder.decode("", "")), Context.RECEIVER_NOT_EXPORTED);
            else unregisterReceiver(v2rayReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public final void clearAllTestDelay() {
        ((TextView) findViewById(ViewIds.pingText)).setText("");
    }

    public final TrafficMonitor.Stats getUpDateBytes() {
        return TrafficMonitor.getInstance().getStats();
    }

    // The tunnel service: stop and restart intents.
    public final void stopVpn() {
        resetConnectionStats();
        startService(new Intent(this, PrideVexService.class).setAction(PrideVexService.ACTION_STOP));
    }

    public final void reconnectService() {
        startService(new Intent(this, PrideVexService.class).setAction(PrideVexService.ACTION_RESTART));
    }

    // OpenVPN service plumbing: the bound OpenVPNService and the intents it takes.
    public OpenVPNService openVpnService;
    public final ServiceConnection openVpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof OpenVPNService.LocalBinder) openVpnService = ((OpenVPNService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            openVpnService = null;
        }
    };

    public final void doBindService() {
        bindService(new Intent(this, OpenVPNService.class), openVpnConnection, BIND_AUTO_CREATE);
    }

    public final void doUnbindService() {
        unbindService(openVpnConnection);
        openVpnService = null;
    }

    public final void submitConnectIntent(String profile, String proxyName, String user, String password, String response,
                                          String server, String port, boolean ipv6, String timeout, String compression,
                                          String region, String privateKeyPassword, String proxyUser, String proxyPassword,
                                          String proxyHost, boolean allowUnused, String guiVersion) {
        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.ACTION_CONNECT).putExtra(OpenVPNService.EXTRA_PROFILE, profile));
    }

    public final void submitDisconnectIntent() {
        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.ACTION_DISCONNECT));
    }

    public final void submitReloadProfileIntent(String content) {
        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.ACTION_IMPORT_PROFILE)
                .putExtra(OpenVPNService.EXTRA_PROFILE, getConfig().getProfileConfig()).putExtra(OpenVPNService.EXTRA_PROFILE_CONTENT, content));
    }

    public final String get_gui_version(String name) {
        return name + getAppVersion();
    }

    public final OpenVPNService.ProfileList profile_list() {
        return openVpnService != null ? openVpnService.get_profile_list() : null;
    }

    public final OpenVPNService.ConnectionStats get_connection_stats() {
        return openVpnService != null ? openVpnService.get_connection_stats() : new OpenVPNService.ConnectionStats();
    }

    public interface EpkiCallback {
        void onAlias(String alias);
    }

    public final void resolveExternalPkiAlias(OpenVPNService.Profile profile, EpkiCallback callback) {
        callback.onAlias(profile != null ? profile.getName() : null);
    }

    public final void onPkiAliasResolved(String alias) {
        getConfig().saveAlias(alias);
    }

    public final void onVpnStarted() {
        submitConnectRequest(null);
    }

    public final void unregisterStatusListeners() {
        Logger.removeStatusListener(this);
        Logger.removeTrafficListener(this);
    }

    // Screen pieces the lifecycle and the handlers call.
    public final void checkEnvironment() {
        VpnPrefs.setVpnActivityClass(OpenVPNClient.class);
    }

    public final void loadSettings() {
        accentColor = getConfig().getAccentColor();
    }

    public final boolean needsPrompt() {
        return !((PowerManager) getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
    }

    public final void showConnectedState() {
        isConnected = true;
    }

    public final void showDisconnectedState() {
        isConnected = false;
    }

    // The log sheet's menu and arrow, and the restore picker (its result is requestCode 2).
    public final void setupBottomSheet() {
        findViewById(ViewIds.logMenuButton).setOnClickListener(this::openPopupMenu);
        arrowImage.setOnClickListener(this::toggleBottomSheet);
    }

    public final void openRestorePicker() {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 2);
    }

    public final void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void onSpinnerSelectionChanged(OpenVPNClient client) {
        client.reLoad_Configs();
    }

    public final void onSettingsClick(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public final void showProfileDialog() {
        if (getConfig().isProfileDialogEnabled()) showMessageDialog(getPref().getString(KEY_SERVER_INFO, ""));
    }

    public final void onAdResult(boolean loaded) {
        AdLoader.loaded = loaded;
    }

    public final void prepareDismiss() {
        dismissRunnable = () -> dismissDialog(null);
    }

    public final void clearLogs() {
        Logger.clearLog();
    }

    public final void showHelp() {
        openUrl(getPref().getString(KEY_HELP_LINK, ""), drawerLayout);
    }

    public final void showAbout() {
        showMessageDialog(resString(StringRes.app_name) + " " + getAppVersion());
    }

    public final void shareApp() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, resString(StringRes.app_name) + " " + getPref().getString(PREF_CONFIG_UPDATE_URL, "")), null));
    }

    // First run: the settings not set yet get their defaults.
    public final void init_default_preferences(PrefUtil prefs, SharedPreferences.Editor editor) {
        for (Map.Entry<String, Object> setting : ConfigDefaults.create().entrySet()) {
            if (!PrideVexApplication.getDefaultPrefs().contains(setting.getKey()) && setting.getValue() instanceof Boolean) {
                editor.putBoolean(setting.getKey(), (Boolean) setting.getValue());
            }
        }
        editor.apply();
    }

    // Startup tasks (2.5 s after onCreate): first-run config, storage permission, account status, then the
    // notice check and the remote config.
    public final void runStartupTasks() {
        importFirstRunConfig();
        requestStoragePermission();
        checkUserStatus();
        scheduleLoadCheckWithLog(uiHandler);
    }

    // Late startup tasks (15 s): the update notice and the auto-disconnect.
    public final void runLateStartupTasks() {
        runConnectCheck();
        scheduleAutoDisconnect();
    }

    public static native String aKiUrl();

    public static native String aUrl(Context c);
}
