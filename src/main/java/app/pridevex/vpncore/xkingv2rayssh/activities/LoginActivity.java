/*
 * Login screen that loads saved credentials, keeps remote settings current by polling, and posts
 * the login request; on success it marks the user logged in and moves to OpenVPNClient.
 * pollRunnable reruns syncSettings every 10 seconds on the activity's handler until stopPolling
 * removes it, which happens on destroy and before each navigation away. syncSettings writes
 * domains, a login URL and a constant into the app prefs. login reads that URL back from the
 * prefs, so an attempt stops after an optional toast until a sync has stored one.
 */
package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.view.MaterialEditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import unnamed.ConfigFetcher;
import unnamed.ConfigStore;
import unnamed.LayoutIds;
import unnamed.NetworkUtils;
import unnamed.OkHttpFetcher;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.VpnPrefs;
import unnamed.ViewIds;

public class LoginActivity extends OpenVPNClientBase implements StringConstants, View.OnClickListener {

    public EditText usernameInput;
    public EditText passwordInput;
    public OkHttpFetcher loginTask;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public VpnPrefs settings;

    public BottomSheetBehavior<View> bottomSheet;
    public ImageView progressIcon;
    /**
     * Set when a sync begins and cleared by the fetcher callbacks; while it is true, the poll and
     * click paths skip starting another sync.
     */
    public boolean busy = false;
    public final Handler handler = new Handler();
    /**
     * True during the 5-second wait before a retried login, so a second matching response in that
     * window does not schedule another retry.
     */
    public boolean waitingForRedirect = false;

    /**
     * Reposts itself after every run, so the single post in onCreate yields a sync attempt every
     * 10000 ms until removeCallbacks drops it.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!busy) syncSettings();
            handler.postDelayed(this, 10000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);

        prefs = PrideVexApplication.getAppPrefs();
        // One editor is shared by every write in this activity; each apply commits whatever has
        // been put on it so far.
        prefsEditor = prefs.edit();
        settings = VpnPrefs.getInstance(this);

        usernameInput = findViewById(ViewIds.input_username);
        passwordInput = findViewById(ViewIds.input_password);
        Button loginButton = findViewById(ViewIds.button_login);

        ConfigFetcher.start(this, settings);
        ConfigFetcher.launch(settings);

        bottomSheet = BottomSheetBehavior.from(findViewById(ViewIds.bottom_sheet));
        progressIcon = findViewById(ViewIds.progress_icon);

        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        applyThemeColors();

        // Both fields stay empty when nothing has been saved yet.
        usernameInput.setText(prefs.getString(KEY_USERNAME, ""));
        passwordInput.setText(prefs.getString(KEY_PASSWORD, ""));

        if (!busy) syncSettings();
        handler.post(pollRunnable);
        loginButton.setOnClickListener(this);

        // Either flag skips this screen. Polling is stopped first so the runnable posted above
        // does not keep firing after finish.
        if (prefs.getBoolean(KEY_LOGGED_IN, false) || settings.isLoggedIn()) {
            stopPolling();
            startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending poll so syncSettings is not called on a destroyed activity.
        stopPolling();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // login runs right away and reads the login URL as it is stored now, not the value this
        // sync may write later.
        if (!busy) syncSettings();
        login();
    }

    /**
     * Builds a fetcher whose listener stores any changed values. Both callbacks cancel the fetcher
     * in finally, so it is released even if a write throws.
     */
    public final void syncSettings() {
        ConfigFetcher cli = new ConfigFetcher(this, StringDecoder.decode("", ""), false, settings);
        busy = true;

        cli.setListener(new ConfigFetcher.ConfigListener() {
            @Override
            public void onConfig(boolean reset, String data, String constant, String dom1, String dom2, boolean reconnect, String endpoint) {
                try {
                    busy = false;

                    // Writes only when dom1 is non-empty and differs from the stored value, and
                    // dom2 is written together with it. Example: stored "a" and received dom1 "a"
                    // with dom2 "c" leaves both keys unchanged.
                    if (!dom1.isEmpty() && !dom1.equals(prefs.getString(KEY_DOMAIN_PRIMARY, ""))) {
                        prefsEditor.putString(KEY_DOMAIN_PRIMARY, dom1).apply();
                        prefsEditor.putString(KEY_DOMAIN_SECONDARY, dom2).apply();
                    }

                    if (!endpoint.isEmpty() && !endpoint.equals(prefs.getString(KEY_LOGIN_URL, ""))) {
                        prefsEditor.putString(KEY_LOGIN_URL, endpoint).apply();
                    }

                    if (!constant.isEmpty() && !constant.equals(prefs.getString(KEY_CONSTANT, ""))) {
                        prefsEditor.putString(KEY_CONSTANT, constant).apply();
                    }

                } finally {
                    cli.cancel();
                }
            }

            @Override
            public void onError(String error) {
                try {
                    busy = false;
                } finally {
                    cli.cancel();
                }
            }
        });

        // Without a connection no fetch is made and only a toast is shown.
        if (NetworkUtils.isNetworkConnected(this)) {
            try {
                busy = false;
                cli.fetchIfConnected();
            } catch (Exception e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        } else {
            NetworkUtils.showToast(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
        }
    }

    /**
     * Applies the accent color to the bars, buttons, title and progress icon, the color mode to
     * the input text, and the primary color to the sheet. It reads usernameInput, passwordInput
     * and progressIcon, so it must run after those fields are assigned, as it does in onCreate.
     */
    public final void applyThemeColors() {
        TextView titleText = findViewById(ViewIds.text_title);
        View topLiveBar = findViewById(ViewIds.bar_top);
        View bottomLiveBar = findViewById(ViewIds.bar_bottom);
        // This is the same view as passwordInput, looked up as MaterialEditText so that
        // setTintColor is available.
        MaterialEditText passwordField = findViewById(ViewIds.input_password);

        topLiveBar.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        bottomLiveBar.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        passwordField.setTintColor(settings.getAccentColor());

        findViewById(ViewIds.button_login).setBackgroundColor(settings.getAccentColor());
        findViewById(ViewIds.input_accent).setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        findViewById(ViewIds.button_accent).setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));

        titleText.setTextColor(settings.getAccentColor());
        usernameInput.setTextColor(settings.getColorMode());
        passwordInput.setTextColor(settings.getColorMode());
        findViewById(ViewIds.sheet_content).setBackgroundColor(settings.getPrimaryColor());
        progressIcon.setColorFilter(settings.getAccentColor(), PorterDuff.Mode.SRC_IN);
    }

    private void showProgress() {
        TextView progressLabel = findViewById(ViewIds.progress_label);
        progressLabel.setText(StringDecoder.decode("", ""));

        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Pivots at 0.37 of the parent's width and height and makes one full turn every 2000 ms,
        // repeating until hideProgress clears the animation.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_PARENT, 0.37f, Animation.RELATIVE_TO_PARENT, 0.37f);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        progressIcon.startAnimation(rotate);
    }

    private void hideProgress() {
        if (progressIcon != null) {
            progressIcon.clearAnimation();
        }
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Checks the connection and both fields, saves the credentials, and posts the login form
     * through OkHttpFetcher. Every callback hides the progress sheet and stops the task in
     * finally, whichever branch it takes.
     */
    public final void login() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            NetworkUtils.showToast(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }

        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String domain = prefs.getString(KEY_LOGIN_URL, "");

        if (username.isEmpty()) {
            usernameInput.setError(StringDecoder.decode("", ""));
            return;
        } else if (password.isEmpty()) {
            passwordInput.setError(StringDecoder.decode("", ""));
            return;
        }

        // Saved before the login URL check, so the credentials persist even when no request is
        // sent.
        prefsEditor.putString(KEY_USERNAME, username);
        prefsEditor.putString(KEY_PASSWORD, password);
        prefsEditor.apply();

        if (domain.isEmpty()) {
            if (!settings.isSilentMode()) {
                NetworkUtils.showToast(StringDecoder.decode("", ""),
                        StringDecoder.decode("",
                                ""));
            }
            return;
        }

        showProgress();
        String modelName = Build.MODEL;
        String hwid = OpenVPNClient.getHardwareId();

        // The body is built from username, password, hardware id and device model in that order,
        // each preceded by a decoded separator.
        String loginData = StringDecoder.decode("", "") + username + StringDecoder.decode("", "") + password + StringDecoder.decode("", "") + hwid + StringDecoder.decode("", "") + modelName;

        loginTask = new OkHttpFetcher(domain, loginData, StringDecoder.decode("", ""), false, new OkHttpFetcher.Listener() {

            @Override
            public void onError(String msg) {
                try {
                    // autoLogin runs first and navigates if the auto-login flag is set. The error
                    // toast appears only when that flag is off and silent mode is off.
                    autoLogin();
                    if (!prefs.getBoolean(KEY_AUTO_LOGIN, false)) {
                        if (!settings.isSilentMode()) {
                            NetworkUtils.showToast(StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "") + msg);
                        }
                    }
                } finally {
                    hideProgress();
                    loginTask.stop();
                }
            }


            @Override
            public void onConnectionError() {
                try {
                    NetworkUtils.showToast(StringDecoder.decode("", ""),
                            StringDecoder.decode("",
                                    ""));
                } catch (Exception e) {
                    // Returning from catch still runs finally, so the sheet is hidden and the task
                    // is stopped.
                    return;
                } finally {
                    hideProgress();
                    loginTask.stop();
                }
            }

            @Override
            public void onServerError() {
                try {
                    NetworkUtils.showToast(StringDecoder.decode("", ""),
                            StringDecoder.decode("",
                                    ""));
                } catch (Exception e) {
                    return;
                } finally {
                    hideProgress();
                    loginTask.stop();
                }
            }



            @Override
            public void onResponse(String userToken, String accountStatus) {
                try {
                    // Save token if typeU
                    if (Objects.equals(ConfigStore.parse(userToken), StringDecoder.decode("", ""))) {
                        settings.setToken(ConfigStore.parse(userToken));
                    }

                    // When this branch matches, it shows a warning, waits 5000 ms and calls
                    // login() again with the fields' current contents. The return skips the
                    // success branch, but finally still cleans up.
                    if (Objects.equals(ConfigStore.parse(userToken), StringDecoder.decode("", "")) &&
                            accountStatus.equals(StringDecoder.decode("", "")) && !waitingForRedirect) {

                        waitingForRedirect = true;

                        String warningTitle = StringDecoder.decode("", "");
                        String warningMessage = StringDecoder.decode(
                                "",
                                ""
                        );

                        NetworkUtils.showToast(warningTitle, warningMessage);

                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            waitingForRedirect = false;
                            login();
                        }, 5000);
                        return;
                    }

                    // Counts as success when the parsed token differs from the decoded value or
                    // the status equals the decoded status. It then stores the status, token and
                    // logged-in flag in VpnPrefs and the prefs, and opens OpenVPNClient after 3000
                    // ms. If neither branch matches, only the finally cleanup runs.
                    if (!Objects.equals(ConfigStore.parse(userToken), StringDecoder.decode("", "")) ||
                            accountStatus.equals(StringDecoder.decode("", ""))) {

                        NetworkUtils.showToast(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));

                        settings.setAccountStatus(accountStatus);
                        settings.setToken(ConfigStore.parse(userToken));
                        settings.setLoggedIn(true);

                        prefsEditor.putBoolean(KEY_LOGGED_IN, true);
                        prefsEditor.apply();

                        stopPolling();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
                                finish();
                            }
                        }, 3000);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or saving is swallowed here, and finally still
                    // hides the sheet and stops the task.
                    return;
                } finally {
                    hideProgress();
                    loginTask.stop();
                }
            }
        });

        // loginTask is assigned before start, so the callbacks can call loginTask.stop() on it.
        loginTask.start();
    }



    /**
     * Acts only when the auto-login flag is set: it marks the user logged in in VpnPrefs and the
     * prefs, stops polling, and opens OpenVPNClient after 4000 ms.
     */
    public final void autoLogin() {

        if (prefs.getBoolean(KEY_AUTO_LOGIN, false)) {
            settings.setLoggedIn(true);
            prefsEditor.putBoolean(KEY_LOGGED_IN, true);
            prefsEditor.apply();

            NetworkUtils.showToast(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));

            stopPolling();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
                    finish();
                }
            }, 4000);
        }
    }

    /**
     * Removes only the pending poll; a sync that is already running still delivers its callback.
     */
    public final void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }
}
