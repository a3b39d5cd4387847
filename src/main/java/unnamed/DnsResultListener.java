package unnamed;

// Receives the answer text of a DnsLookupTask.
public interface DnsResultListener {
    void onDnsResult(String result);
}
