/*
 * Sends one form-encoded POST on an OkHttp client with 60-second connect and read timeouts, and
 * reports the outcome to a Listener. The client can be routed through a local SOCKS proxy chosen
 * by the mode string. The constructor builds the client, start enqueues the call and stop cancels
 * it. OkHttp calls back on its own threads, so every listener call is posted to the main-thread
 * handler. A cancelled call reports nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Posts a form body to a site and hands the reply to the listener on the main thread.
public final class OkHttpFetcher {
    public final String url;
    public final String body;
    public final Listener listener;
    public final OkHttpClient client;
    /**
     * Bound to the main looper, so listener methods run on the UI thread whichever thread OkHttp
     * calls back on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by start and read by stop. It is null until start runs, so stop before start does
     * nothing.
     */
    public Call call;

    public interface Listener {
        void onError(String message);

        void onConnectionError();

        void onServerError();

        // The reply's first line and the rest
        void onResponse(String token, String status);
    }

    public OkHttpFetcher(String url, String body, String mode, boolean viaSocks, Listener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS);
        // Route through the local SOCKS proxy of the running tunnel, as the other fetchers do
        if (viaSocks) {
            // Only the two mode values compared here get a proxy. Any other mode leaves the client
            // direct even when viaSocks is true.
            if (mode.equals(StringDecoder.decode("", ""))) {
                builder.proxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808)));
            } else if (mode.equals(StringDecoder.decode("", ""))) {
                builder.proxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080)));
            }
        }
        this.client = builder.build();
    }

    public void start() {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body, MediaType.parse("application/x-www-form-urlencoded"))).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A failure caused by stop's cancel is dropped without reaching the listener.
                if (c.isCanceled()) return;
                if (e instanceof ConnectException) {
                    handler.post(listener::onConnectionError);
                } else {
                    handler.post(() -> listener.onError(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // Closing the response through try-with-resources releases the connection on every
                // branch.
                try (Response r = response) {
                    // Codes of 500 and above go to onServerError. Other non-2xx codes, such as
                    // 404, reach onError as "HTTP 404".
                    if (r.code() >= 500) {
                        handler.post(listener::onServerError);
                    } else if (!r.isSuccessful()) {
                        handler.post(() -> listener.onError("HTTP " + r.code()));
                    } else {
                        // Splits at most once, so "abc\nok\nmore" gives token "abc" and status
                        // "ok\nmore". A body with no newline gives an empty status.
                        String[] parts = r.body().string().trim().split("\n", 2);
                        handler.post(() -> listener.onResponse(parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""));
                    }
                }
            }
        });
    }

    public void stop() {
        if (call != null) call.cancel();
    }
}
