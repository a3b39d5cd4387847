package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.core.vpnutils.TunnelUtils;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AdLoader;
import unnamed.AnimRes;
import unnamed.AppHelper;
import unnamed.LayoutIds;
import unnamed.LogAdapter;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TrafficMonitor;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback,
        Logger.StateListener, StringConstants, Logger.LogListener, View.OnClickListener {
    public RadioGroup radioGroup;
    public Switch autoConnectSwitch;
    public Spinner protocolSpinner;
    public Spinner modeSpinner;
    public RecyclerView recyclerView;
    public LogAdapter configRepository;
    public Button connectButton;
    public TextView statusText2;
    public static long bytesOut = 0;
    public static long bytesIn = 0;
    public LinearLayout lineteg;

    public AlertDialog confirmDialog;
    public Handler mainHandler;
    public TextView modeTitleText;
    public TextView portLabel;
    public TextView infoText;
    public LinearOutView linearOutView;
    public ImageView arrowImage;
    public float alphaValue = 0.0f;
    public float dimAmount = 0;
    public boolean isConnecting = false;
    public boolean isRunning = false;
    public boolean checkingUpdate = false;
    public int retryCount = 0;
    public PrefUtil prefUtil;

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
                importExtraServers(extraServersString);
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
        for (retryCount = 0; retryCount < fullText.length(); retryCount++) {
            mainHandler.post(() -> setTruncatedText(textView, fullText));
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
        prepareConnection();

        if (Logger.isVpnActive()) {
            stopVpn();
            resetConnectionView();
        } else {
            if (getConfig().shouldUnregister()) {
                configRepository.unregisterCallbacks();
            }
            if (isConfigReady()) {
                if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty() && !getConfig().getServerMode().equals(StringDecoder.decode("", ""))) {
                    prepareVpn();
                } else {
                    prepareVpn();
                }
            }
        }


    }

    public final void updateSpinnerVisibility() {
        findViewById(ViewIds.layout_mode_selector).setVisibility(getServerPosition());
        if (getConfig().getServerMode().equals(StringDecoder.decode("", "")) || getConfig().getServerMode().equals(StringDecoder.decode("", ""))) {
            boolean keepProtocolSelection = false;

            if (getConfig().getProtocolCode() == 8) {
                keepProtocolSelection = true;
            } else if (getConfig().getProtocolCode() == 1 || getConfig().getProtocolCode() == 2 || getConfig().getProtocolCode() == 4 || getConfig().getProtocolCode() == 5) {
                keepProtocolSelection = true;
            }

            findViewById(ViewIds.layout_Tipe).setVisibility(8);
            findViewById(ViewIds.tv_modetipe).setVisibility(8);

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

            findViewById(ViewIds.layout_Tipe).setVisibility(8);
            findViewById(ViewIds.tv_modetipe).setVisibility(8);
            findViewById(ViewIds.layout_udp_settings).setVisibility(8);
        }
    }


    public final void onProtocolSelected(RadioGroup group, int checkedId) {
        String statusText;
        getEditor().putInt(StringDecoder.decode("", ""), getModeIndex(checkedId)).apply();

        autoConnectSwitch.setVisibility(View.GONE);
        getPref().getBoolean(StringDecoder.decode("", ""), false);
        try {
            JSONArray serversArray = networkArrayDragaPosition();
            JSONObject serverObject = serversArray.getJSONObject(getNetworkPositionN());

            statusText = getStatusText(serverObject);
            if (!getPref().getString(StringConstants.protectedLiteral85, "").equals(statusText)) {
                getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            }
            getEditor().putString(StringConstants.protectedLiteral85, statusText).apply();

            if (statusText.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.mode1);
            } else if (statusText.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.mode2);
            } else if (statusText.equals(StringDecoder.decode("", ""))) {
                radioGroup.check(ViewIds.mode3);
            } else if (serverObject.getInt(StringDecoder.decode("", "")) != 2
                    && serverObject.getInt(StringDecoder.decode("", "")) != 3) {
                TextView titleTextView = findViewById(ViewIds.main_title);
                titleTextView.setText(StringDecoder.decode("", ""));
                radioGroup.check(ViewIds.mode5);
            } else {
                radioGroup.check(ViewIds.mode4);
                TextView titleTextView = findViewById(ViewIds.main_title);
                titleTextView.setText(StringDecoder.decode("", ""));
            }
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            radioGroup.check(ViewIds.mode5); // Fallback on error
        }

        reLoad_Configs();
        updateServerInfo();
        updateNetworkView();

        modeTitleText.setText(StringConstants.encodedLiteralArray1[getModeIndex(checkedId)]);
        updateSpinnerVisibility();
        getEditor().putInt(StringConstants.protectedLiteral5, 0).apply();
        getEditor().putInt(StringConstants.protectedLiteral6, 0).apply();
        protocolSpinner.setSelection(0);
        modeSpinner.setSelection(0);
    }

    public final void startVpnService() {

        TunnelUtils.restartRotateAndRandom();
        prepareServiceStart();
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
        AlertDialog dialog = new AlertDialog.Builder(this).a();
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
        continueButton.setOnClickListener(v -> onInfoContinueClick(infoTextView, truncatedTextView, dialog, v));
        dialogView.findViewById(ViewIds.cancel_container).setOnClickListener(v -> onInfoCancelClick(dialog, v));
        dialog.k(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.animation;
        dialog.show();
    }

    public final void onSwitchChanged2(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            radioGroup.check(ViewIds.mode4);

        } else {

            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            radioGroup.check(ViewIds.mode5);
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

}
