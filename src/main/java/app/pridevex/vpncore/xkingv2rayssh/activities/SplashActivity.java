/*
 * Splash screen that colors the system bars, runs a 5-second circular progress animation, and then
 * opens LoginActivity and finishes itself so that back does not return here. The animation and the
 * delayed navigation both use 5000 ms, so the bar reaches 100 just as the screen switches.
 */
package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.xkingv2rayssh.R;
import app.pridevex.vpncore.xkingv2rayssh.view.CircleProgressBar;

import unnamed.LayoutIds;
import unnamed.ViewIds;

@SuppressLint({"NewApi", "CustomSplashScreen"})
public class SplashActivity extends OpenVPNClientBase {

    public CircleProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.splash_background));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.splash_background));
        setContentView(LayoutIds.activity_splash);
        progressBar = findViewById(ViewIds.splash_progress);

        // onCreate already runs on the UI thread, so runOnUiThread executes startProgress
        // immediately.
        runOnUiThread(this::startProgress);
    }

    public final void startProgress() {
        progressBar.setColor(ContextCompat.getColor(this, R.color.splash_background));
        // Animates to 100 over 5000 ms, matching the navigation delay below.
        progressBar.animateProgress(100f, 5000);
        progressBar.setColor(getConfig().getAccentColor());

        new Handler(Looper.getMainLooper()).postDelayed(this::openLoginActivity, 5000);
    }

    public void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Suppresses the transition animation when LoginActivity opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
