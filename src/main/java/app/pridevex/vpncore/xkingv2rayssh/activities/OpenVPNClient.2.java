package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.ChannelFactory;
import unnamed.ChannelHelper;
import unnamed.ConfigDefaults;
import unnamed.ConnectionState;
import unnamed.ContextColors;
import unnamed.DrawableIds;
import unnamed.IdRes;
import unnamed.LogAdapter;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.StringArrayAdapter;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.StringRes;
import unnamed.ThemeColors;
import unnamed.VpnPrefs;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements
        NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback,
        Logger.LogListener, StringConstants, Logger.StateListener,
        View.OnClickListener {
    public static boolean isConnected;
    public static long lastRxBytes;
    public static long lastTxBytes;
    public int accentColor;

    public TextView serverNameText, downLabel, pingLabel;
    public RotateLoading loadingView;
    public Button connectButton;
    public TextView durationLabel, statusText, subInfoText, stateText, hintText;
    public TextView ipLabel, portLabel, infoText;
    public AlertDialog dialog;

    public CircleProgressBar progressView;
    public EditText usernameField, passwordField;
    public LogAdapter logAdapter;
    public Switch autoConnectSwitch;
    public LinearInView linearInView;
    public LinearOutView linearOutView;
    public BottomSheetBehavior mainSheet, logSheet;

    public LinearLayout topPanel, container;
    public TextView titleText, speedLabel;
    public ImageView logoView, reconnectIcon, settingsButton, sheetArrow;
    public RecyclerView logList;
    public Spinner protocolSpinner, modeSpinner;
    public RadioGroup radioGroup;

    public boolean isPaused = false;
    public final Handler handler = new Handler();
    public Runnable statsRunnable;
    public DrawerLayout drawerLayout;

    public NavigationView navigationView;
    public CheckBox menuCheckBox;
    public RelativeLayout contentLayout;
    public int tapCount = 0;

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
                    ContextColors.getColor(this, ThemeColors.ACCENT));
            progressView.setColor(
                    ContextColors.getColor(this, ThemeColors.ACCENT));
            loadingView.setColor(
                    ContextColors.getColor(this, ThemeColors.ACCENT));
        } else if (connectionState.equals(ConnectionState.CONNECTING)) {
            stateText.setTextColor(
                    ContextColors.getColor(this, ThemeColors.STATE_CONNECTING));
            loadingView.setColor(
                    ContextColors.getColor(this, ThemeColors.STATE_CONNECTING));
            progressView.setColor(accentColor);
            setLoadingVisible(true);
        } else if (connectionState.equals(ConnectionState.DISCONNECTED)) {

            progressView.setColor(
                    ContextColors.getColor(this, ThemeColors.STATE_DISCONNECTED));
            loadingView.setColor(
                    ContextColors.getColor(this, ThemeColors.STATE_DISCONNECTED));
            stateText.setTextColor(
                    ContextColors.getColor(this, ThemeColors.STATE_DISCONNECTED));
        } else if (connectionState.equals(ConnectionState.ERROR)) {

            stateText.setTextColor(
                    ContextColors.getColor(this, ThemeColors.STATE_ERROR));
            progressView.setColor(
                    ContextColors.getColor(this, ThemeColors.STATE_ERROR));
            loadingView.setColor(
                    ContextColors.getColor(this, ThemeColors.STATE_ERROR));
        }
        refreshViews();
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
        logSheet.S(5);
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
                        ContextColors.getColor(
                                this,
                                getConfig().isDarkTheme() ? ThemeColors.BG_LIGHT : ThemeColors.BG_DARK));
        findViewById(IdRes.ACCENT_TINT_A).setBackgroundTintList(ColorStateList.valueOf(ContextColors.getColor(this,
                getConfig().isDarkTheme() ? ThemeColors.CONTENT_LIGHT : ThemeColors.CONTENT_DARK)));
        findViewById(IdRes.ACCENT_TINT_B).setBackgroundTintList(
                ColorStateList.valueOf(
                        isConnected ? ContextColors.getColor(this, ThemeColors.ACCENT)
                                : color));
        progressView.setColor(isConnected ?
                ContextColors.getColor(this, ThemeColors.ACCENT)
                : color);
        loadingView.setColor(
                isConnected ? ContextColors.getColor(this, ThemeColors.ACCENT)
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
        logoView.setColorFilter(getConfig().isDarkTheme() ? -1 : -16777216, PorterDuff.Mode.SRC_IN);
        logList.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(IdRes.HEADER_BG).setBackgroundColor(getConfig().getPanelColor());
        sheetArrow.setColorFilter(getConfig().getIconTint(), PorterDuff.Mode.SRC_IN);
        try {
            View view = navigationView.c(0);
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
        hintText = findViewById(IdRes.HINT_TEXT);
        dialog = new AlertDialog.Builder(this)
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
                String string = OpenVPNClient.getUsernameField(OpenVPNClient.this).getText().toString().trim();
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
                String string = OpenVPNClient.getPasswordField(OpenVPNClient.this).getText().toString().trim();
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
        this.mainSheet = BottomSheetBehavior.from(collapsedSheet);
        BottomSheetBehavior logSheetBehavior = BottomSheetBehavior.from(logSheetView);
        this.logSheet = logSheetBehavior;
        logSheetBehavior.S(5);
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
                OpenVPNClient.this.onPanelClick(view);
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
        this.mainSheet.N(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == 4) {
                    OpenVPNClient.getExpandArrow(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                } else if (newState == 3) {
                    OpenVPNClient.getExpandArrow(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    OpenVPNClient.getLogAdapter(OpenVPNClient.this).scrollToBottom();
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
        Notification.Builder autoCancel = new Notification.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.LOGO))
                .setSmallIcon(iconRes)
                .setContentTitle(StringDecoder.decode("", ""))
                .setContentText(text)
                .setAutoCancel(true);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(text);
        autoCancel.setStyle(bigTextStyle);
        Intent launchIntent = getIntent();
        TaskStackBuilder.create(this).addNextIntent(launchIntent);
        PendingIntent pendingIntent = VpnPrefs.getLaunchPendingIntent(this);
        autoCancel.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT >= 26) {
            String string = getString(StringRes.CHANNEL_NAME);
            ChannelHelper.init();
            NotificationChannel notificationChannel = ChannelFactory.create(
                    StringDecoder.decode("", ""), string, 4);
            notificationChannel.setDescription(resString(StringRes.CHANNEL_DESC));
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(-16711681);
            autoCancel.setChannelId(StringDecoder.decode("", ""));
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        } else {
            autoCancel.setDefaults(7);
        }
        if (notificationManager != null)
            notificationManager.notify(notificationId, autoCancel.build());
    }

    public final void bindDrawer() {
        navigationView = findViewById(IdRes.NAV_VIEW);
        drawerLayout = findViewById(IdRes.DRAWER_LAYOUT);
        contentLayout = findViewById(IdRes.CONTENT_LAYOUT);
        final View navHeaderView = navigationView.c(0);
        TextView textView = navHeaderView.findViewById(IdRes.HEADER_TITLE);
        TextView textView2 = navHeaderView.findViewById(IdRes.HEADER_SUBTITLE);
        TextView textView3 = navHeaderView.findViewById(IdRes.HEADER_EXTRA);
        textView.setTextColor(
                getConfig().isDarkTheme() ? -1 : -16777216);
        textView2.setTextColor(
                !getConfig().isDarkTheme() ? -1 : -16777216);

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
        drawerLayout.a(new DrawerLayout.g() {
            @Override
            public void b(View view) {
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
            public void c(View view, float slideOffset) {
                // Shrink the content by up to 30% and slide it along with the drawer
                float shrink = 0.3f * slideOffset;
                float scale = 1.0f - shrink;
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setScaleX(scale);
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setScaleY(scale);
                OpenVPNClient.getContentLayout(OpenVPNClient.this).setTranslationX((view.getWidth() * slideOffset)
                        - OpenVPNClient.getContentLayout(OpenVPNClient.this).getWidth() * shrink / 2.0f);
            }

            @Override
            public void d(View view) {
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



}
