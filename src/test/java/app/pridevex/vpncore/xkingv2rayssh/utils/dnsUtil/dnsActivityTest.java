/*
 * Runs a DNS lookup through the lookup screen against an in-memory resolver. The client's server
 * lookup is replaced by one that reports the loopback address, and its data source is replaced by
 * one that answers every query with a fixed A record, 127.0.0.9. The test then types a name,
 * clicks lookup and waits for the answer to reach the result view.
 */
package app.pridevex.vpncore.xkingv2rayssh.utils.dnsUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsqueryresult.DnsQueryResult;
import org.minidns.dnsqueryresult.StandardDnsQueryResult;
import org.minidns.dnsserverlookup.AbstractDnsServerLookupMechanism;
import org.minidns.DnsClient;
import org.minidns.hla.ResolverApi;
import org.minidns.iterative.ReliableDnsClient;
import org.minidns.record.A;
import org.minidns.record.Record;
import org.minidns.source.AbstractDnsDataSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class dnsActivityTest {

    @Test
    public void lookupShowsTheAnswer() throws Exception {
        // the name server is 127.0.0.1, answered in memory: no packet leaves the test
        DnsClient.addDnsServerLookupMechanism(new AbstractDnsServerLookupMechanism("loopback", 1) {
            public boolean isAvailable() { return true; }
            public List<String> getDnsServerAddresses() { return Collections.singletonList("127.0.0.1"); }
        });
        // ResolverApi.INSTANCE is static, so the settings made here stay on the shared client for
        // the rest of the JVM.
        ReliableDnsClient client = (ReliableDnsClient) ResolverApi.INSTANCE.getClient();
        // Hardcoded servers are off, so only the loopback mechanism added above supplies the
        // server.
        client.setUseHardcodedDnsServers(false);
        // Recursive-only mode sends the query to that server instead of walking from the root
        // servers.
        client.setMode(ReliableDnsClient.Mode.recursiveOnly);
        client.setDataSource(new AbstractDnsDataSource() {
            public DnsQueryResult query(DnsMessage q, InetAddress server, int port) {
                // The answer is the question marked as a response, with one A record for the asked
                // name and a TTL of 60.
                DnsMessage answer = q.asBuilder().setQrFlag(true).setRecursionAvailable(true)
                        .addAnswer(new Record<>(q.getQuestion().name, Record.TYPE.A, Record.CLASS.IN, 60, new A(127, 0, 0, 9), false)).build();
                return new StandardDnsQueryResult(server, port, DnsQueryResult.QueryMethod.udp, q, answer);
            }
        });

        dnsActivity screen = Robolectric.buildActivity(dnsActivity.class).setup().get();
        screen.domainInput.setText("localhost");
        screen.typeSpinner.setSelection(0); // A
        screen.findViewById(app.pridevex.vpncore.xkingv2rayssh.R.id.dns_lookup).performClick();
        // Polls up to 250 × 20 ms, about 5 s, idling the main looper each time so the result
        // posted by the lookup thread reaches the view.
        for (int i = 0; i < 250 && screen.resultText.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result text is also the failure message, so a failed run shows what the screen
        // printed.
        assertTrue(screen.resultText.getText().toString(), screen.resultText.getText().toString().contains("127.0.0.9"));
    }
}
