package app.pridevex.vpncore.xkingv2rayssh.utils.dnsUtil;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pridevex.vpncore.xkingv2rayssh.R;

import unnamed.DnsLookupTask;
import unnamed.DnsResultListener;

// The DNS look-up screen the drawer opens: a name and a record type go to DnsLookupTask, its answer is shown.
public class dnsActivity extends AppCompatActivity implements DnsResultListener {
    public EditText domainInput;
    public Spinner typeSpinner;
    public TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dns);
        domainInput = findViewById(R.id.dns_domain);
        typeSpinner = findViewById(R.id.dns_type);
        resultText = findViewById(R.id.dns_result);
        findViewById(R.id.dns_lookup).setOnClickListener(v -> {
            resultText.setText("");
            new DnsLookupTask(this).execute(domainInput.getText().toString().trim(), typeSpinner.getSelectedItem().toString());
        });
    }

    @Override
    public void onDnsResult(String result) {
        resultText.setText(result);
    }
}
