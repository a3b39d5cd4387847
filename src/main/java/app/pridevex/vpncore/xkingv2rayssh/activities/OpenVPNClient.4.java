package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.RemoteConfigFetcher;
import unnamed.AppHelper;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.StringConstants;
import unnamed.ViewIds;
import unnamed.LogAdapter;
import unnamed.LayoutIds;
import unnamed.VpnLauncher;
import unnamed.ConfigStore;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, StringConstants, Logger.LogListener, View.OnClickListener {

    public boolean isConnecting = false;
    public float dimAmount = 0.0F;
    public TextView hintText;
    public AlertDialog confirmDialog;
    public boolean checkingUpdate = false;
    public boolean loadingConfig = false;
    public LinearOutView linearOutView;
    public LinearInView linearInView;
    public TextView statusText2;
    public static boolean isConnected;
    public RecyclerView recyclerView;
    public LogAdapter configRepository;
    public PrefUtil prefUtil;
    public TextView ipLabel;
    public ImageView logoImage;
    public ImageView arrowImage;
    public LinearLayout bottomSheetLayout;
    public BottomSheetBehavior bottomSheetBehavior;


    public final int getServerPosition() {
        if (getConfig().getConfigMode().equals(StringDecoder.decode("", ""))) {
            return 0;
        }
        networkArrayDragaPosition().length();
        return 0;
    }

    public final void showUpdateDialog1() {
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

            new Handler().postDelayed(() -> {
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
                        contentText.setText(successMessage);
                        actionButton.setText(StringDecoder.decode("", ""));
                        actionButton.setEnabled(true);
                        return;
                    }
                    if (connection.getResponseCode() == 200) {
                        contentText.setText(successMessage);
                        actionButton.setText(StringDecoder.decode("", ""));
                        actionButton.setEnabled(true);
                        return;
                    }
                    inputStream.close();
                    contentText.setText(failureMessage);
                    actionButton.setText(StringDecoder.decode("", ""));
                    actionButton.setEnabled(true);
                } catch (IOException e) {
                    actionButton.setText(StringDecoder.decode("", ""));
                    actionButton.setEnabled(true);
                    contentText.setText(failureMessage);
                }
            }, 1000L);
        });

        cancelButton.setOnClickListener(view -> onDialogCancel(view));

        confirmDialog.setView(dialogLayout);
        confirmDialog.setCancelable(false);
        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        confirmDialog.show();
    }


    public final void showStatusDialog2() {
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

    public final void fetchRemoteConfig() {
        new NetworkUtils(this);
        loadingConfig = true;
        String remoteUrl = getPref().getString(StringConstants.KEY_REMOTE_URL, "");
        startRotateAnimation();

        RemoteConfigFetcher fetcher = new RemoteConfigFetcher(remoteUrl, getConfig().getConfigMode(), isConnected,
                new RemoteConfigFetcher.LinkCallback() {

                    @Override
                    public void onError(String errorResponse) {
                        OpenVPNClient.setLoadingConfig(OpenVPNClient.this, false);
                        OpenVPNClient.compoundPref(OpenVPNClient.this);
                        NetworkUtils.showNotice(
                                ConfigStore.decodeText(StringDecoder.decode("", "")),
                                ConfigStore.decodeText(StringDecoder.decode("", ""))
                        );
                    }

                    @Override
                    public void onSuccess(String encryptedResponse) {
                        OpenVPNClient.setLoadingConfig(OpenVPNClient.this, false);
                        String decryptedResponse = AppHelper.decryptResponse(encryptedResponse);
                        OpenVPNClient.compoundPref(OpenVPNClient.this);

                        try {
                            JSONArray updatedServers = new JSONArray();
                            JSONArray updatedNetworks = new JSONArray();

                            JSONObject response = new JSONObject(decryptedResponse);

                            if (getConfig().hasNewVersion(
                                    response.getString(StringDecoder.decode("", "")),
                                    getPref().getString(StringConstants.KEY_CONFIG_VERSION, StringDecoder.decode("", ""))
                            )) {
                                if (response.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                                    for (int i = 0; i < response.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                        updatedServers.put(response.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                                    }
                                }
                                if (response.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                                    for (int i = 0; i < response.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                        updatedNetworks.put(response.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                                    }
                                }
                                if (response.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                                    for (int i = 0; i < response.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                        updatedNetworks.put(response.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                                    }
                                }
                                if (addOrEditedServers().length() != 0) {
                                    for (int i = 0; i < addOrEditedServers().length(); i++) {
                                        updatedServers.put(addOrEditedServers().getJSONObject(i));
                                    }
                                }
                                if (addOrEditedNetwork().length() != 0) {
                                    for (int i = 0; i < addOrEditedNetwork().length(); i++) {
                                        updatedNetworks.put(addOrEditedNetwork().getJSONObject(i));
                                    }
                                }
                                getServerData().save(StringDecoder.decode("", ""), updatedServers.toString());
                                getNetworkData().save(StringDecoder.decode("", ""), updatedNetworks.toString());
                                loadServerArrayDragaPosition();
                                loadNetworkArrayDragaPosition();

                                if (getPref().getBoolean(StringDecoder.decode("", ""), false) &&
                                        getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                                    getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                                } else {
                                    getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                                    getEditor().putInt(KEY_SERVER_POSITION, getPref().getInt(KEY_SERVER_POSITION, 0)).apply();
                                    getEditor().putInt(KEY_NETWORK_POSITION, getNetworkPositionN()).apply();
                                }

                                getEditor().putString(KEY_CONFIG_VERSION, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_MESSAGE_TEXT, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_FIRST_REMOTE_TEXT, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_SECOND_REMOTE_TEXT, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_FOURTH_REMOTE_TEXT, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_THIRD_REMOTE_TEXT, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_FIFTH_REMOTE_TEXT, response.getString(StringDecoder.decode("", ""))).apply();
                                getEditor().putString(KEY_DECODED_VALUE, AppHelper.decodeValue(response.getString(StringDecoder.decode("", "")))).apply();
                                getEditor().putString(KEY_ENCRYPTED_VALUE, response.has(StringDecoder.decode("", "")) ?
                                        ConfigStore.encrypt(AppHelper.decodeValue(response.getString(StringDecoder.decode("", ""))), AppHelper.deriveKey(ConfigStore.KEY_SOURCE)) : "").apply();
                                getEditor().putString(KEY_OPTIONAL_VALUE, response.has(StringDecoder.decode("", "")) ?
                                        AppHelper.decodeValue(response.getString(StringDecoder.decode("", ""))) : "").apply();

                                if (response.has(StringDecoder.decode("", ""))) {
                                    OpenVPNClient.saveJsonArray(OpenVPNClient.this,
                                            response.getJSONArray(StringDecoder.decode("", "")).toString());
                                }

                                getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                                OpenVPNClient.sendBroadcastReceiver(OpenVPNClient.this);
                                reLoad_Configs();
                                OpenVPNClient.loadConfig(OpenVPNClient.this);
                                OpenVPNClient.loadServerData(OpenVPNClient.this);

                                OpenVPNClient.getIpLabel(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""),
                                        response.getString(StringDecoder.decode("", ""))));
                                OpenVPNClient.getHintText(OpenVPNClient.this).setText(encodedLiteralArray1[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                                OpenVPNClient.onClickeds(OpenVPNClient.this, StringDecoder.decode("", ""), response.getString(StringDecoder.decode("", "")));
                                submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                            } else {
                                OpenVPNClient.onClickeds(OpenVPNClient.this,
                                        StringDecoder.decode("", ""),
                                        getPref().getString(StringConstants.KEY_MESSAGE_TEXT, "")
                                );
                            }
                        } catch (Exception ignored) {
                            OpenVPNClient.setLoadingConfig(OpenVPNClient.this, false);
                        }
                    }
                });
        fetcher.start();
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
                    dialog.dismiss();
                    startVpnService();
                } else {
                    inputStream.close();
                    statusText.setText(statusMessage);
                    actionButton.setText(StringDecoder.decode("", ""));
                    actionButton.setEnabled(true);
                }
            } catch (IOException e) {
                actionButton.setText(StringDecoder.decode("", ""));
                actionButton.setEnabled(true);
                statusText.setText(statusMessage);
            }
        } catch (MalformedURLException ignored) {}
    }

}
