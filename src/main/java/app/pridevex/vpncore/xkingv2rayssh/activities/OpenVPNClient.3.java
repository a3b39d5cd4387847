package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.ConfigFetcher;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LogAdapter;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.UpdateFetcher;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback,
        Logger.StatusListener, StringConstants, Logger.UpdateListener, View.OnClickListener{

    public static boolean isConnected;
    public DrawerLayout drawerLayout;
    public TextView primaryText;
    public RotateLoading rotateLoading;
    public Button mainButton;
    public TextView secondaryText;
    public LinearLayout panelTop;
    public TextView headerText;
    public TextView footerText;
    public LinearLayout containerLayout;
    public TextView ipLabel;
    public TextView portLabel;
    public LogAdapter logAdapter;
    public ImageView mainImage;
    public AlertDialog confirmDialog;
    public LinearOutView linearOutView;
    public Switch toggleSwitch;
    public PrefUtil prefUtil;
    public BottomSheetBehavior bottomSheetBehavior;
    public EditText inputField;
    public BottomSheetBehavior extraSheetBehavior;
    public RadioGroup radioGroup;
    public RecyclerView recyclerView;
    public ImageView iconImage;
    public boolean isChecking = false;
    public final Handler delayHandler = new Handler();
    public boolean isWaiting = false;
    public boolean isRunning = false;


    public final void runConnectCheck() {
        ConfigFetcher fetcher = (new ConfigFetcher(this, getConfig().getEndpoint(), isConnected, getConfig()));
        fetcher.setListener(new ConfigFetcher.Listener() {
            @Override
            public void onConfig(boolean success, String message) {
                try {
                    if (success) {
                        showNotice(OpenVPNClient.this, StringDecoder.decode("", ""), message);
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
            // Ensure the container is visible if panelTop is
            containerLayout.setVisibility(panelTop.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            // Hide the container when the label is hidden
            if (ipLabel.getVisibility() == View.GONE) {
                containerLayout.setVisibility(View.GONE);
                return;
            }
            JSONArray networkArray = networkArrayDragaPosition();
            JSONObject networkObject = networkArray.getJSONObject(getNetworkPositionN());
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
            containerLayout.setVisibility(View.VISIBLE);
            reLoad_Configs();
            updateSpinnerVisibility();
            updateServerInfo();
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            containerLayout.setVisibility(View.VISIBLE);
        }catch (Exception e){
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            getEditor().putInt(StringConstants.KEY_NETWORK_POSITION, 0).apply();
            containerLayout.setVisibility(View.VISIBLE);
        }
    }
    public final void pingServers() {
        UpdateFetcher fetcher = (new UpdateFetcher(this, getConfig().getEndpoint(), isConnected, getConfig()));
        isRunning = true;
        fetcher.setListener(new UpdateFetcher.ConfigListener() {
            @Override
            public void onConfig(boolean success, String message, String jsonData, String jsonNus, String defaultNus, boolean isActive, String jsonSlow) {
                try {
                    setLoadingState(OpenVPNClient.this, false);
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
                        showNotice(OpenVPNClient.this, StringDecoder.decode("", ""), message);
                } finally {
                    fetcher.cancel();
                }
            }

            @Override
            public void onError(String error) {
                try {
                    setLoadingState(OpenVPNClient.this, false);
                } finally {
                    fetcher.cancel();
                }
            }
        });
        if (NetworkUtils.isNetworkConnected(this)) {
            try {
                isRunning = false;
                fetcher.fetchIfConnected();

            }catch (Exception ignored) {}
        } else {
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
            planTextView.setText(getPlanText(serverObject));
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
            panelTop.setVisibility(View.VISIBLE);
            if (getPref().getBoolean(StringConstants.KEY_SPECIAL_BADGE, false)){
                planLayout.setBackgroundResource(DrawableIds.specialBg);
                planTextView.setText(StringDecoder.decode("", ""));
            }
            updateSpinnerVisibility();
            inputStream.close();

        } catch (Exception e) {
            panelTop.setVisibility(View.VISIBLE);
            getEditor().putInt(StringConstants.KEY_SERVER_POSITION, 0);
            updateSpinnerVisibility();
        }
    }
    public final void scheduleReloads() {
        Handler handler = new Handler();
        handler.postDelayed(() -> handleFirstReload(handler), 10000L); // Delay of 10 seconds
        handler.postDelayed(() -> handleSecondReload(handler), 37000L); // Delay of 37 seconds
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
        getConfig().setRemoveSession(remove);
        getEditor().apply();
        NetworkUtils.showToast(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActiveDialog(OpenVPNClient.this) != null && getActiveDialog(OpenVPNClient.this).isShowing())
                    getActiveDialog(OpenVPNClient.this).dismiss();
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

    public boolean isDrawerOpen() {
        if (drawerLayout.A(GravityCompat.START)) {
            return true;
        }
        return false;
    }
}
