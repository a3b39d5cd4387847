package app.pridevex.vpncore.xkingv2rayssh.activities;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import app.pridevex.vpncore.xkingv2rayssh.R;

// The settings screen the drawer opens in V2Ray mode: the LAN bypass that VPNTunnelService reads (isExcludeLocalAddresses).
public class v2raySettingsActivity extends OpenVPNClientBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2ray_settings);
        SwitchCompat bypassLan = findViewById(R.id.v2ray_bypass_lan);
        bypassLan.setChecked(getConfig().isBypassLanEnabled());
        bypassLan.setOnCheckedChangeListener((button, checked) -> getConfig().saveBypassLan(checked));
    }
}
