package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.service.OpenVPNService;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.utils.dnsUtil.dnsActivity;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.belvetec.ang.util.PrideVexAppManager;
import com.belvetec.ang.util.SpeedtestUtil;

import net.openvpn.openvpn.OpenVPNPrefs;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.AppHelper;
import unnamed.BackPressCallback;
import unnamed.ConnectionState;
import unnamed.Logger;
import unnamed.LogAdapter;
import unnamed.LayoutIds;
import unnamed.NetworkUtils;
import unnamed.PopupMenuHelper;
import unnamed.RemoteConfigFetcher;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.VpnPrefs;
import unnamed.DrawableIds;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, StringConstants, Logger.ByteCountListener, View.OnClickListener {
    public static boolean isConnected;
    public LinearLayout containerLayout;
    public CircleProgressBar progressBar;
    public TextView speedLabel, pingLabel, ipLabel, portLabel;
    public TextView statusText, subInfoText, serverNameText, colorNameText, downLabel, infoText;
    public Switch autoConnectSwitch;
    public RotateLoading loadingView;
    public RecyclerView recyclerView;
    public Spinner modeSpinner, protocolSpinner;
    public ImageView logoImage, arrowImage;

    public final Handler delayHandler = new Handler();
    public BottomSheetBehavior sheetBehavior;
    public PrefUtil prefUtil;
    public AlertDialog confirmDialog;
    public float alphaValue = 0, dimAmount = 0;
    public LogAdapter configRepository;
    public boolean isRunning = false, loadingConfig = false;
    public LinearOutView linearOutView;
    public LinearInView linearInView;
    public BottomSheetBehavior bottomSheetBehavior;
    public Handler mainHandler;
    public EditText usernameField, passwordField;
    public DrawerLayout drawerLayout;
    public int menuState = 0;
    public RemoteConfigFetcher remoteConfigFetcher;

    public final void showVerifyingState(TextView messageView, TextView buttonView, AlertDialog dialog, View v) {
        messageView.setText(StringDecoder.decode("",
                ""));
        buttonView.setEnabled(false);
        buttonView.setText(StringDecoder.decode("", ""));

        new Handler().postDelayed(() -> {
            onVerificationDone(dialog, messageView, buttonView);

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
                if (getBottomSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && isNavigationOpen()) {

                    hideNavigation();
                    getBottomSheetBehavior(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);

                } else if (getBottomSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_COLLAPSED && isNavigationOpen()) {
                    hideNavigation();

                } else if (getBottomSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && !isNavigationOpen()) {

                    getBottomSheetBehavior(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (getSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    closeSheet(OpenVPNClient.this);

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
                if (PrideVexService.isServiceRunning()) {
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
        startVpn();
    }

    public final void setBackgroundSafe(int res) {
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

    public void closeDrawer() {
        drawerLayout.H(Gravity.START);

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

            if (PrideVexService.isServiceRunning()) {
                stopVpn();
            }
            logout(false);

        } else if (id == ViewIds.navShare) {
            this.hideNavigation();
            shareApp();
        } else if (id == ViewIds.navReset) {
            this.hideNavigation();
            clearLogs();
            resetSettings();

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
                    NetworkUtils.showToast(resString(StringRes.appName),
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
        } else if (id == ViewIds.navAbout) {
            hideNavigation();
            showAbout();

        }
        return true;
    }

    public final void scheduleStateUpdate() {
        new Handler(Looper.getMainLooper()).postDelayed(this::updateState, 1000L);

    }

    public final void scheduleLoadCheck(Handler handler) {
        try {
            if (!isRunning) {
                startRunning();
            }
        } catch (Exception ignored) {
        }
        handler.postDelayed(this::loadConfigIfNeeded, 2000L);

    }

    public final void loadConfigIfNeeded() {
        try {
            if (!loadingConfig) {
                loadConfig();

            }
        } catch (Exception ignored) {

        }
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

        saveButton.setOnClickListener(v -> saveCredentials(editText3, editText1, editText2, builder, v));

        dialogView.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(v -> cancelCredentials(builder, v));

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
                loadConfig();

            }
        } catch (Exception e) {
            Logger.log(StringDecoder.decode("",
                    "") + e.getMessage());
        }
    }

    public final void scheduleLoadAfterDelay(Handler handler) {
        try {
            if (!isRunning) {
                startRunning();
            }
        } catch (Exception e) {
            Logger.log(StringDecoder.decode("",
                    "") + e.getMessage());

        }
        handler.postDelayed(this::tryLoadConfigWithLog, 3000L);

    }

    public final void dismissAfterDelay() {
        prepareDismiss();
        delayHandler.postDelayed(dismissRunnable, 1000L);

    }

    public final void tryLoadConfigWithLog() {
        try {
            if (!loadingConfig) {
                loadConfig();

            }
        } catch (Exception e) {
            Logger.log(StringDecoder.decode("",
                    "") + e.getMessage());
        }
    }

    public final void selectPkiAlias() {
        OpenVPNService.Profile profile = getSelectedProfile();
        resolveExternalPkiAlias(profile, this::onPkiAliasResolved);

    }

    public final OpenVPNService.Profile getSelectedProfile() {
        OpenVPNService.ProfileList profileList = profile_list();
        return profileList != null ? profileList.getProfile(getConfig().getSelectedProfileName()) : null;

    }

    public void onStatusChanged(String msg, String str2, int bs, ConnectionState connectionState) {
        if (connectionState.equals(ConnectionState.CONNECTED)) {
            if (this.getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
                SpeedtestUtil.testConnection(this, connectionState.equals(ConnectionState.CONNECTED));
            }
        }
        mainHandler.post(() -> updateConnectionState(connectionState, msg));
    }

    public final void openPopupMenu(View anchor) {
        PopupMenuHelper popupMenu = new PopupMenuHelper(OpenVPNClient.this, anchor);
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("",
                ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("",
                ""));
        popupMenu.setOnMenuItemClickListener(OpenVPNClient.this::onPopupItemSelected);
        popupMenu.show();

    }

    public final void toggleBottomSheet(View view) {
        float rotation = logoImage.getRotation();
        if (rotation == 0.0f) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public final boolean onPopupItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 1) {
            configRepository.unregisterCallbacks();
        } else if (itemId == 2) {
            if (AppHelper.copyToClipboard(OpenVPNClient.this, Logger.getLogs())) {
                NetworkUtils.showToast(resString(StringRes.appName),
                        StringDecoder.decode("",
                                ""));
            }
        }
        return true;
    }
}
