package unnamed;

import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Set;

import org.minidns.hla.ResolverApi;
import org.minidns.hla.ResolverResult;
import org.minidns.record.Data;
import org.minidns.record.Record;

public class DnsLookupTask extends AsyncTask<String, Void, String> {
    public final WeakReference<DnsResultListener> listenerRef;

    public DnsLookupTask(DnsResultListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public String doInBackground(String... params) {
        try {
            String domain = params[0];
            String type = params[1];

            Record.TYPE recordType;
            ResolverResult<?> result;

            try {
                recordType = Record.TYPE.valueOf(type);
                Class<? extends Data> dataClass = recordType.getDataClass();

                if (dataClass == null) {
                    return StringDecoder.decode("", "") + type + StringDecoder.decode("", "");
                }

                result = ResolverApi.INSTANCE.resolve(domain, dataClass);

            } catch (IOException e) {
                return StringDecoder.decode("", "") + type + StringDecoder.decode("", "") + e.getMessage();
            }

            if (!result.wasSuccessful()) {
                return StringDecoder.decode("", "") + type + StringDecoder.decode("", "") + result.getResponseCode();
            }

            Set<? extends Data> answers = result.getAnswers();

            if (answers.isEmpty()) {
                return StringDecoder.decode("", "") + type;
            }

            StringBuilder response = new StringBuilder();
            for (Data answer : answers) {
                response.append(answer.toString()).append("\n\n");
            }
            return response.toString();

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            try {
                DnsResultListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onDnsResult(result);
                }
            } catch (Exception e) { }
        }
    }
}
