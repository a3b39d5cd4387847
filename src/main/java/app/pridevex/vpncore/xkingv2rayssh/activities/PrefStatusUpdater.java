package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.widget.TextView;

import unnamed.ConfigInputDialog;
import unnamed.StringDecoder;

public class PrefStatusUpdater implements ConfigInputDialog.DialogListener {
    public final advanceSettings settings;
    public final TextView firstView, secondView;

    public PrefStatusUpdater(advanceSettings settings, TextView firstView, TextView secondView) {
        this.settings = settings;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onConfirm() {
        firstView.setText(StringDecoder.decode("", "") + settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        secondView.setText(StringDecoder.decode("", "") + settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
    }

    @Override
    public void onCancel() {
        firstView.setText(StringDecoder.decode("", "") + settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        secondView.setText(StringDecoder.decode("", "") + settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
    }
}
