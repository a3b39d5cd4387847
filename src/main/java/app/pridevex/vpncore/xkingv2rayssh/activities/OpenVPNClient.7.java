package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;
import app.pridevex.vpncore.xkingv2rayssh.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.service.OpenVPNService;
import app.pridevex.vpncore.xkingv2rayssh.utils.PrefUtil;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.Anims;
import unnamed.AppHelper;
import unnamed.AppStorage;
import unnamed.ConfigStore;
import unnamed.Layouts;
import unnamed.Logger;
import unnamed.MenuController;
import unnamed.PermissionHelper;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.Utils;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StatusListener, StringConstants, Logger.TrafficListener, View.OnClickListener {
    public static long bytesIn = 0;
    public static long bytesOut = 0;
    public static boolean isConnected = false;
    public Animation animationText;
    public int accentColor;
    public TextView anan;
    public TextView range;
    public RotateLoading rotateLoading;
    public Button startVpn;
    public TextView textViewDuration;
    public LinearLayout containerUp;
    public TextView tvLastFilled;
    public TextView hint_visual_anims;
    public LinearLayout containerLayout;
    public TextView textView2;
    public TextView cardView2;
    public MenuController menuController;
    public Handler uiHandler;
    public ImageView imageViewPreview;
    public androidx.appcompat.app.a alertDialog2;
    public LinearOutView splineChartView;
    public Switch layoutChanger;
    public PrefUtil selectedTime3;
    public BottomSheetBehavior sheetBehavior;
    public RadioGroup selectProtocol;
    public Runnable refreshRunnable;
    public ImageView textViewFullName2;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isGroupMainActivity = false;
    public float progress = 0.0f;
    public boolean isIdle = false;
    public boolean isWaiting = false;
    public boolean canRold = false;
    public String connectionStatusID = StringDecoder.decode("", "");
    public int downloadResult = 0;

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
                        getEditor().putInt(KEY_NETWORK_POSITION, getNetworkPositionN()).apply();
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

                        hint_visual_anims.setText(String.format(StringDecoder.decode("", ""), getPref().getString(KEY_SERVER_NAME,
                                StringDecoder.decode("", ""))));

                        postDialogUpdate(StringDecoder.decode("", ""), new_obj_json.getString(StringDecoder.decode("", "")));

                        reLoad_Configs();

                        updateServerInfo();
                        updateNetworkView();

                        textView2.setText(StringConstants.OPTION_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                        if (PrideVexService.isRunning()) {
                            reconnectService();
                        }

                    } else {
                        postDialogUpdate(StringDecoder.decode("", ""), getPref().getString(KEY_SERVER_INFO, ""));
                    }

                } catch (Exception e) {
                    Utils.showToast(StringDecoder.decode("", ""), e.getMessage());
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
        applyAccentColor(color);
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
        setContentView(Layouts.activity_main);
        new Utils(OpenVPNClient.this);
        uiHandler = new Handler();
        selectedTime3 = new PrefUtil(PrideVexApplication.getContext());
        new AppHelper(OpenVPNClient.this);
        new AppStorage(PrideVexApplication.getContext());
        animationText = AnimationUtils.loadAnimation(OpenVPNClient.this, Anims.text_animation);
        doBindService();
        checkEnvironment();
        loadSettings();
        findViewById(ViewIds.main_layout).setBackgroundColor(getConfig().getBackgroundColor());
        setupNavigation();
        initViews();
        initTrafficChart();
        loadV2RaySetups();

        textView2 = findViewById(ViewIds.selected_mode_text);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
        textView2.setText(StringConstants.OPTION_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);

        containerUp.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
        startVpn.setOnClickListener(this);

        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

        if (PermissionHelper.check(OpenVPNClient.this, StringDecoder.decode("", "")) != 0) {
            requestPermissions(new String[]{StringDecoder.decode("",
                    "")}, 1234);
        }

        selectProtocol = findViewById(ViewIds.protocol_group);
        selectProtocol.check((new int[]{ViewIds.radio_first, ViewIds.radio_second, ViewIds.radio_third, ViewIds.radio_fourth, ViewIds.radio_fifth})[getPref()
                .getInt(StringDecoder.decode("", ""), 0)]);
        selectProtocol.setOnCheckedChangeListener(this::onProtocolChanged);

        getEditor().putInt(KEY_SERVER_POSITION, getPref().getInt(KEY_SERVER_POSITION, 0)).apply();
        getEditor().putInt(KEY_NETWORK_POSITION, getNetworkPositionN()).apply();

        layoutChanger.setOnCheckedChangeListener(this::onAutoSwitchChanged);
        boolean isChecked = getPref().getBoolean(StringDecoder.decode("", ""), false);
        layoutChanger.setChecked(isChecked);

        setupBottomSheet();
        if (!canRold) {
            scheduleDelayedRefresh();
        }
        setupStatusViews();

        new Handler(Looper.getMainLooper()).postDelayed(this::runStartupTasks, 2500L);
        getEditor().putString(KEY_DEVICE_ID, Utils.getDeviceId(OpenVPNClient.this)).apply();
        new Handler(Looper.getMainLooper()).postDelayed(this::runLateStartupTasks, 15000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanUpResources();
        unregisterListeners();
    }

    @Override
    public void onFragmentDone(String tag) {
        if (tag.equals(StringDecoder.decode("", ""))) {
            getConfig().setAccentColor(accentColor);
            applyAccentColor(accentColor);
            return;
        }
        applyAccentColor(getConfig().getAccentColor());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showServerInfo(getPref().getString(KEY_SERVER_INFO, ""));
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
            showPrompt();
        }
        getConfig().setActive(true);
        loadSettings();
        refreshConnectionViews();
        reLoad_Configs();

        hint_visual_anims.setText(String.format(StringDecoder.decode("", ""),
                getPref().getString(KEY_SERVER_NAME, StringDecoder.decode("", ""))));

        updateMainViews();
        updateServerInfo();
        updateNetworkView();
        refreshLayoutState();

        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }

        textView2.setText(StringConstants.OPTION_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);
        cardView2.setText(getPref().getString(KEY_CONNECTION_STATUS, connectionStatusID));
        updateStatusViews();

        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            reloadV2RAY();
        }

        //Collapse the bottom sheet if it was left expanded
        if (sheetBehavior.K() == 3) {
            sheetBehavior.S(4);
        }

        if (!canRold) {
            scheduleDelayedRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isIdle = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isIdle = true;
    }

    public final void dismissAlertDialog(View view) {
        alertDialog2.dismiss();
    }

    public void updateConnectionStats() {
        try {
            if (Logger.isConnected() && !isConnected) {
                if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.bytesOut, stats.bytesIn);
                } else {
                    bytesOut += getUpDateBytes().getSentDiff();
                    bytesIn += getUpDateBytes().getReceivedDiff();
                    Logger.updateTraffic(bytesOut, bytesIn);
                }
            }

            if (Logger.isConnected() && isConnected) {
                if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.bytesOut, stats.bytesIn);
                } else if (getConfig().getConnectionMode().equals(StringDecoder.decode("", "")) || getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    bytesOut += getUpDateBytes().getSentDiff();
                    bytesIn += getUpDateBytes().getReceivedDiff();
                    Logger.updateTraffic(bytesOut, bytesIn);
                } else {
                    Logger.updateTraffic(getUpDateBytes().getTotalSent(), getUpDateBytes().getTotalReceived());
                }
            }
        } catch (Exception ignored) {
        }

    } //end of function

    public final void scheduleDelayedRefresh() {
        if (getConfig().isAutoConnectEnabled()) {
            canRold = true;
            new Handler().postDelayed(this::startVpnConnection, 10000);
        }
    }

    //Shows the text up to and including the current position
    public final void setTruncatedText(TextView textView, String newText) {
        try {
            String truncatedText = newText.substring(0, downloadResult + 1);
            textView.setText(truncatedText);
        } catch (Exception ei) {

        }
    }

    public void scheduleStatsUpdate() {
        if (isGroupMainActivity) return;
        isGroupMainActivity = true;

        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }

        refreshRunnable = this::runDelayedCheck;

        // schedule new check
        handler.postDelayed(refreshRunnable, 16000);
    } //end of function

}
