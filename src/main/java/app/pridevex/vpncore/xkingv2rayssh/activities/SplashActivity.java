package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;

import unnamed.ContextColors;
import unnamed.LayoutIds;
import unnamed.ThemeColors;
import unnamed.ViewIds;

@SuppressLint({"NewApi", "CustomSplashScreen"})
public class SplashActivity extends OpenVPNClientBase {

    public CircleProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextColors.getColor(this, ThemeColors.splash_background));
        getWindow().setNavigationBarColor(ContextColors.getColor(this, ThemeColors.splash_background));
        setContentView(LayoutIds.activity_splash);
        progressBar = findViewById(ViewIds.splash_progress);

        runOnUiThread(this::startProgress);
    }

    public final void startProgress() {
        progressBar.setColor(ContextColors.getColor(this, ThemeColors.splash_background));
        progressBar.animateProgress(100f, 5000);
        progressBar.setColor(getConfig().getAccentColor());

        new Handler(Looper.getMainLooper()).postDelayed(this::openLoginActivity, 5000);
    }

    public void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
