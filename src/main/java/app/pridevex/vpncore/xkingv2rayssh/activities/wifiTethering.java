package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.service.ProxyService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.DrawableIds;
import unnamed.IdRes;
import unnamed.StringRes;

public class wifiTethering extends OpenVPNClientBase {

    public EditText portInput;

    public Button startButton;
    public Button stopButton;
    public Button restartButton;
    public Button helpButton;
    public ImageView settingsIcon;

    public TextView statusText;
    public TextView detailText;

    public SharedPreferences prefs;

    private void showInfoDialog(String title, String message) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_info, null);

        AlertDialog dialog = new AlertDialog.Builder(this).create();

        RelativeLayout backBtn = dialogView.findViewById(IdRes.dialog_ok_layout);
        TextView titleTxt = dialogView.findViewById(IdRes.dialog_title);
        TextView messageTxt = dialogView.findViewById(IdRes.dialog_message);
        TextView okButton = dialogView.findViewById(IdRes.dialog_ok_text);
        messageTxt.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(IdRes.dialog_header).setBackgroundColor(getConfig().getPrimaryColor());
        backBtn.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
        titleTxt.setText(title);
        okButton.setText(StringDecoder.decode("", ""));
        dialogView.findViewById(IdRes.dialog_secondary_button).setVisibility(View.GONE);

        backBtn.setOnClickListener(v -> dialog.dismiss());

        messageTxt.setText(Html.fromHtml(message.replace("\n", StringDecoder.decode("", ""))));
        dialog.setView(dialogView);

        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        dialog.show();
    }

    // Checks whether the given port can still be bound on this device.
    public static class PortCheckTask extends AsyncTask<Integer, Void, Boolean> {

        public Boolean isPortAvailable(Integer... params) {
            try {
                ServerSocket serverSocket = new ServerSocket(params[0]);
                serverSocket.close();
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }

        @Override
        public Boolean doInBackground(Integer... params) {
            return isPortAvailable(params);
        }
    }

    private void startTethering() {
        if (!portInput.getText().toString().matches(StringDecoder.decode("", ""))) {
            statusText.setText(StringDecoder.decode("", ""));
            detailText.setText("");
            return;
        }

        int port = Integer.parseInt(portInput.getText().toString());
        String ipAddress = getLocalIpAddress(true);

        if (!ipAddress.trim().startsWith(StringDecoder.decode("", ""))) {
            openHotspotSettings();
        } else {
            try {
                Boolean isPortAvailable = new PortCheckTask().execute(port).get();
                if (!isPortAvailable) {
                    restartButton.setVisibility(View.GONE);
                    statusText.setText(StringDecoder.decode("", ""));
                    detailText.setText("");
                    return;
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                statusText.setText(StringDecoder.decode("", ""));
                detailText.setText("");
                return;
            }

            Intent serviceIntent = new Intent(this, ProxyService.class);
            serviceIntent.putExtra(StringDecoder.decode("", ""), port);
            prefs.edit().putString(StringDecoder.decode("", ""), portInput.getText().toString()).apply();
            startService(serviceIntent);

            statusText.setText(StringDecoder.decode("", ""));
            detailText.setText(String.format(StringDecoder.decode("", ""), getLocalIpAddress(true), port));
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            portInput.setEnabled(false);
        }
    }

    private void stopTethering() {
        Intent serviceIntent = new Intent(this, ProxyService.class);
        stopService(serviceIntent);

        statusText.setText(StringDecoder.decode("", ""));
        detailText.setText("");

        if (ProxyService.isRunning) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            portInput.setEnabled(false);
        } else {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }

        portInput.setEnabled(true);
    }

    public String getLocalIpAddress(boolean useIpv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIpv4) {
                            if (isIPv4) return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%');
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return "";
    }

    public final void setClickListeners() {
        settingsIcon.setOnClickListener(view -> onSettingsClick(view));
        restartButton.setOnClickListener(view -> onRestartClick(view));
        helpButton.setOnClickListener(view -> onHelpClick(view));
        startButton.setOnClickListener(view -> onStartClick(view));
        stopButton.setOnClickListener(view -> onStopClick(view));
    }

    public final void initViews() {
        portInput = findViewById(IdRes.port_input);
        startButton = findViewById(IdRes.start_button);
        stopButton = findViewById(IdRes.stop_button);
        settingsIcon = findViewById(IdRes.settings_icon);
        statusText = findViewById(IdRes.status_text);
        detailText = findViewById(IdRes.detail_text);
        helpButton = findViewById(IdRes.help_button);
        restartButton = findViewById(IdRes.restart_button);

        settingsIcon.setColorFilter(getConfig().isNightMode() ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);

        if (ProxyService.isRunning) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            portInput.setEnabled(false);
        } else {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }

        portInput.setText(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

        findViewById(IdRes.start_button_container).setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
        findViewById(IdRes.stop_button_container).setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
        helpButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
        restartButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
    }

    public final void onSettingsClick(View view) {
        openHotspotSettings();
    }

    public final void onRestartClick(View view) {
        restartScreen();
    }

    public final void onHelpClick(View view) {
        showInfoDialog(String.valueOf(Html.fromHtml(StringDecoder.decode("", ""))),
                String.valueOf(Html.fromHtml(StringDecoder.decode("" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "", ""))));
    }

    public final void onStartClick(View view) {
        startTethering();
    }

    public final void onStopClick(View view) {
        stopTethering();
    }

    public final void openHotspotSettings() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        startActivity(intent);
    }

    public void restartScreen() {
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        prefs = getSharedPreferences(StringDecoder.decode("", ""), MODE_PRIVATE);
        setContentView(R.layout.activity_wifi_tethering);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(resString(StringRes.wifi_tethering));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getPrimaryColor());
        toolbar.setTitleTextColor(getConfig().isNightMode() ? Color.BLACK : Color.WHITE);
        toolbar.setSubtitleTextColor(getConfig().isNightMode() ? Color.BLACK : Color.WHITE);
        toolbar.setNavigationIcon(getConfig().isNightMode() ? DrawableIds.ic_back_dark : DrawableIds.ic_back_light);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            stopTethering();
            finish();
        });

        initViews();
        setClickListeners();
    }
}
