package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearInView;
import app.pridevex.vpncore.xkingv2rayssh.view.LinearOutView;
import app.pridevex.vpncore.xkingv2rayssh.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.util.Objects;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.ConfigStore;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.LogAdapter;
import unnamed.NetworkUtils;
import unnamed.OkHttpFetcher;
import unnamed.PopupMenuHelper;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback,
        Logger.StatusListener,
        StringConstants,
        Logger.TrafficListener,
        View.OnClickListener {

    public static boolean isConnected;
    public static long bytesIn;
    public static long bytesOut;
    public ImageView rotatingIcon;
    public Animation loadingAnimation;
    public CheckBox optionCheck;
    public RelativeLayout rootLayout;
    public RotateLoading loadingView;
    public Button connectButton;
    public TextView statusText;
    public LinearLayout contentLayout;
    public TextView userInfoText;
    public LogAdapter logAdapter;
    public ImageView logoImage;
    public AlertDialog confirmDialog;
    public LinearInView inView;
    public CircleProgressBar progressBar;
    public LinearOutView outView;
    public BottomSheetBehavior bottomSheetBehavior;
    public RadioGroup radioGroup;
    public Runnable pendingRunnable;
    public RecyclerView recyclerView;
    public ImageView arrowImage;
    public OkHttpFetcher siteFetcher;
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public boolean isBusy = false;
    public boolean isChecking = false;
    public final Handler delayHandler = new Handler();
    public boolean isConnecting = false;
    public int retryCount = 0;


    public final void updateConnectState(boolean isDelayOrBuffering) {
        // 检查服务器配置是否有效并且网络是否连接
        if (!getConfig().isConfigured() || !NetworkUtils.isNetworkConnected(this)) {
            this.connectButton.clearAnimation();
            boolean wasVpnConnected = isConnected;
            setStatusIcon(DrawableIds.statusDefault);
            if (this.loadingView.isStarted()) {
                this.loadingView.stop();
            }
            this.progressBar.setProgressWithAnimation(isConnected ? 100.0f : 0.0f);
            Animation animation = this.loadingAnimation;
            if (animation != null) {
                animation.cancel();
            }
            setLoadingState(!isDelayOrBuffering);
        }
        // VPN 已连接
        else if (isConnected) {
            this.connectButton.clearAnimation();
            setStatusIcon(DrawableIds.statusDefault);
            if (this.loadingView.isStarted()) {
                this.loadingView.stop();
            }
            this.progressBar.setProgressWithAnimation(100.0f);
            Animation animation2 = this.loadingAnimation;
            if (animation2 != null) {
                animation2.cancel();
            }
        }
        else if (isDelayOrBuffering) {
            if (!this.loadingView.isStarted()) {
                this.loadingView.start();
                this.connectButton.startAnimation(loadingAnimation); // 执行旋转动画
                this.progressBar.setProgressWithAnimation(0.0f);     // 重置进度
            }
            setStatusIcon(DrawableIds.statusDefault);
        }
        else {
            setLoadingState(true);
        }
    }

   

    public final void onReconnectClick(View view) {
        // 收起可展开的日志面板
        collapseLogSheet();
        // 执行重新连接
        reconnect();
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
    btnPrimary = layout.findViewById(ViewIds.negativeText);
    btnSecondary = layout.findViewById(ViewIds.positiveText);
    btnLayout = layout.findViewById(ViewIds.positiveButton);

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
    layout.findViewById(ViewIds.negativeButton)
            .setOnClickListener(v -> onCloseClick(v));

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
                if (PrideVexService.isRunning()) stopVpnService();
                finishAndRemoveTask();
                System.exit(0);
                break;

            case 1:
                showStatusDialog();
                break;

            case 3:
                if (PrideVexService.isRunning()) stopVpnService();
                switchToLogin(false);
                break;
        }
        return true;
    }

    /**
     * 在 UI 线程上更新对话框文字
     */
    public final void updateDialogTextOnUi(String title, String message) {
        runOnUiThread(() -> updateDialogText(title, message));
    }

    /**
     * 在指定视图上弹出菜单
     */
    public final void showPopupMenu(View view) {
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, view);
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
            String deviceId = getDeviceId();
            getConfig()
                    .setUserSummary(user + StringDecoder.decode("", "") + deviceId + StringDecoder.decode("", "") + model
                    + StringDecoder.decode("", "") + pass + StringDecoder.decode("", "") + getAppVersion()
                    + StringDecoder.decode("", "") + getPref().getString(StringConstants.PREF_EXTRA, ""));
            userInfoText.setTextColor(getConfig().getAccentColor());
            if (!user.isEmpty() && !pass.isEmpty()) {
                userInfoText.setVisibility(View.VISIBLE);
                String summary = StringDecoder.decode("", "") + user
                        + StringDecoder.decode("", "") + pass
                        + StringDecoder.decode("", "") + deviceId
                        + StringDecoder.decode("", "") + model;
                (siteFetcher = new OkHttpFetcher(site, summary, getConfig().getSiteConfig(), isConnected, new OkHttpFetcher.Callback() {
                    @Override
                    public void onFailure(String s) {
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
                                OpenVPNClient.showError(OpenVPNClient.this,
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
                                OpenVPNClient.showError(OpenVPNClient.this,
                                        StringDecoder.decode("", "") + OpenVPNClient.formatHost(ConfigStore.getCode(s))
                                        + StringDecoder.decode("", "")
                                        + OpenVPNClient.formatPort(OpenVPNClient.this, ConfigStore.getCode(s)));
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
                    public void onDenied() {
                        try {
                            OpenVPNClient.this.getEditor()
                                    .putString(StringConstants.PREF_STATUS,
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    ""))).apply();
                            OpenVPNClient.getInfoView(OpenVPNClient.this)
                                    .setText(ConfigStore.decodeText(StringDecoder.decode("",
                                    "")));
                            OpenVPNClient.getInfoView(OpenVPNClient.this).setTextColor(-65536);
                            OpenVPNClient.setDialogText(OpenVPNClient.this,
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
                    public void onExpired() {
                        try {
                            OpenVPNClient.this.getEditor()
                                    .putString(StringConstants.PREF_STATUS,
                                    ConfigStore.decodeText(StringDecoder.decode("",
                                    ""))).apply();
                            OpenVPNClient.getInfoView(OpenVPNClient.this)
                                    .setText(ConfigStore.decodeText(StringDecoder.decode("",
                                    "")));
                            OpenVPNClient.getInfoView(OpenVPNClient.this).setTextColor(-65536);
                            OpenVPNClient.setDialogText(OpenVPNClient.this,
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
        optionCheck.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
    }


 public final void startRotateAnimation() {
        // 设置 TextView 内容
        TextView updateStatusTextView = (TextView) findViewById(ViewIds.sheetTitle);
        updateStatusTextView.setText(StringDecoder.decode(
                "",
                ""
        ));

        // 设置 BottomSheet 为展开状态
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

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
        rotatingIcon.startAnimation(rotateAnimation);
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
    RelativeLayout buttonLayout = dialogView.findViewById(ViewIds.positiveButton);
    TextView titleView = dialogView.findViewById(ViewIds.dialogTitle);
    TextView contentView = dialogView.findViewById(ViewIds.dialogMessage);
    TextView actionText = dialogView.findViewById(ViewIds.positiveText);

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
    dialogView.findViewById(ViewIds.negativeButton).setVisibility(View.GONE);

    // 设置点击事件监听器
    buttonLayout.setOnClickListener(this::onContentClick);

    final String source = StringDecoder.decode("", "");
    final Handler handler = new Handler();

    // 启动线程异步获取数据
    new Thread(() -> fetchUpdateInfo(source, handler, contentView)).start();

    // 创建对话框并设置属性
    confirmDialog.setView(dialogView);
    confirmDialog.setCancelable(true);
    confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
    confirmDialog.show();
}



    /**
     * 隐藏确认对话框的点击事件处理方法
     * 当用户点击对话框中的按钮时，此方法用于关闭对话框
     * @param e 触发此方法的视图对象，通常是用户点击的按钮
     */
    public final void dismissDialog(View e) {
        // 隐藏确认对话框
        confirmDialog.dismiss();
    }

    /**
     * 显示确认对话框。
     *
     * @param s 对话框的标题
     * @param s1 对话框的消息内容
     */
    public final void showConfirmDialog(String s, String s1) {
        // 停止VPN服务
        stopVpnService();
        
        // 如果已有对话框，先关闭
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // 加载对话框布局
        View view = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        
        // 创建新的对话框
        confirmDialog = new AlertDialog.Builder(this).create();
        
        // 获取视图中的控件
        RelativeLayout relativeLayout = view.findViewById(ViewIds.positiveButton);
        TextView textView = view.findViewById(ViewIds.dialogTitle);
        TextView textView1 = view.findViewById(ViewIds.dialogMessage);
        TextView negativeText = view.findViewById(ViewIds.negativeText);
        negativeText.setTextColor(getConfig().getAccentColor());
        TextView positiveText = view.findViewById(ViewIds.positiveText);
        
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

        view.findViewById(ViewIds.negativeButton).setOnClickListener(this::onConfirmClick);
        relativeLayout.setOnClickListener(this::onCancelClick);

        confirmDialog.setView(view);
        confirmDialog.setCancelable(false);

        confirmDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        confirmDialog.show();

    }


}
