package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClient;

public final class ConfigFetcher {

    // -------------------------------------------------------------------------
    // Types
    // -------------------------------------------------------------------------

    /**
     * Callback interface for config fetch results.
     */
    public interface Listener {

        /** Called when the remote config has been successfully parsed. */
        void onConfig(boolean enabled, String message);

        /** Called with a message when fetching or parsing fails. */
        void onError(String message);
    }

    // -------------------------------------------------------------------------
    // Companion
    // -------------------------------------------------------------------------

    public static final class Companion {

        public Companion(ConstructorMarker marker) {
            this();
        }

        public Companion() {}

        /**
         * Stores the value of [OpenVPNClient.aKiUrl] in the given prefs on a coroutine.
         *
         * @param prefs  The [VpnPrefs] instance to write the value to.
         */
        public final void launch(final VpnPrefs prefs) {
            NullChecks.checkNotNullParameter(prefs, StringDecoder.decode("", ""));
            CoroutineBuilders.launch(CoroutineScopes.createScope(AppDispatchers.getDispatcher()), null, null, new SaveUrlTask(prefs, null), 3, null);
        }

        public static final class SaveUrlTask extends SuspendLambda implements Function2 {
            public int label;
            public final VpnPrefs prefs;

            public SaveUrlTask(VpnPrefs prefs, Continuation completion) {
                super(2, completion);
                this.prefs = prefs;
            }

            @Override
            public final Continuation create(Object obj, Continuation completion) {
                return new SaveUrlTask(this.prefs, completion);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Object coroutineSuspended = CoroutineIntrinsics.getCoroutineSuspended();
                if (this.label != 0) {
                    throw new IllegalStateException(StringDecoder.decode("", ""));
                }
                FailureChecks.throwOnFailure(obj);
                this.prefs.saveStringK2(OpenVPNClient.aKiUrl());
                return Unit.INSTANCE;
            }

            @Override
            public Object invoke(Object scope, Object completion) {
                return invoke((CoroutineScope) scope, (Continuation) completion);
            }

            public final Object invoke(CoroutineScope scope, Continuation completion) {
                return ((SaveUrlTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }
        }

    }

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    public static final Companion Companion = new Companion(null);

    public final Context context;
    public final HttpClient client;
    public final CoroutineScope scope;
    public final Handler handler;
    public final VpnPrefs prefs;
    public Listener listener;
    public CoroutineJob job;

    public ConfigFetcher(Context context, String mode, boolean proxyFlag, VpnPrefs prefs) {
        NullChecks.checkNotNullParameter(context, StringDecoder.decode("", ""));
        NullChecks.checkNotNullParameter(mode, StringDecoder.decode("", ""));
        NullChecks.checkNotNullParameter(prefs, StringDecoder.decode("", ""));
        this.context = context;
        this.prefs = prefs;
        this.handler = new Handler(Looper.getMainLooper());
        this.scope = CoroutineScopes.createScope(AppDispatchers.getDispatcher().plus(Jobs.create(null, 1, null)));
        this.client = buildClient(mode, proxyFlag);
    }

    public static final void launch(VpnPrefs prefs) {
        Companion.launch(prefs);
    }

    // -------------------------------------------------------------------------
    // Initialiser helpers (called from primary constructor)
    // -------------------------------------------------------------------------

    /**
     * Builds the [HttpClient] configured with the given proxy settings.
     *
     * @param mode       Selects which local SOCKS proxy is applied.
     * @param proxyFlag  When true, a SOCKS proxy is applied according to [mode].
     */
    public final HttpClient buildClient(String mode, boolean proxyFlag) {
        HttpClient.HttpClientBuilder connectTimeout = new HttpClient.HttpClientBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .retryOnFailure(true)
                .followRedirects(true);
        Proxy socksProxy = null;
        if (proxyFlag) {
            if (NullChecks.areEqual(mode, StringDecoder.decode("", ""))) {
                socksProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (NullChecks.areEqual(mode, StringDecoder.decode("", ""))) {
                socksProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }
        if (socksProxy != null) {
            connectTimeout.proxy(socksProxy);
        }
        return connectTimeout.build();
    }

    // -------------------------------------------------------------------------
    // Internal logic
    // -------------------------------------------------------------------------

    /** Cancels the in-progress fetch coroutine, if any. */
    public final void cancelFetch() {
        CoroutineJob coroutineJob = this.job;
        if (coroutineJob != null) {
            CoroutineJob.JobCompanion.cancel(coroutineJob, null, 1, null);
        }
    }

    /**
     * Enqueues an HTTP GET call for the remote config
     * and delegates to [handleResponse] on success.
     */
    public final void fetchRemote() {
        String url = ConfigStore.resolveUrl(this.prefs.getStringK1());
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        NullChecks.checkNotNull(url);
        HttpRequest build = builder.url(url).header(StringDecoder.decode("", ""), getHeaderValue()).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
        this.client.newCall(build).enqueue(new HttpCallback() {
            @Override
            public void onFailure(HttpCall call, IOException e) {
                NullChecks.checkNotNullParameter(call, StringDecoder.decode("", ""));
                NullChecks.checkNotNullParameter(e, StringDecoder.decode("", ""));
                ConfigFetcher.this.notifyListener("Failed to fetch data: " + e.getMessage());
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                try {
                    NullChecks.checkNotNullParameter(call, StringDecoder.decode("", ""));
                    NullChecks.checkNotNullParameter(response, StringDecoder.decode("", ""));
                    ConfigFetcher fetcher = ConfigFetcher.this;
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            HttpResponseBody body = response.body();
                            String data = null;
                            if (body != null) {
                                // Read the body, closing it afterwards
                                try {
                                    data = body.string();
                                } catch (Throwable bodyError) {
                                    AutoCloseHelper.closeFinally(body, bodyError);
                                    throw bodyError;
                                }
                                AutoCloseHelper.closeFinally(body, null);
                            }
                            if (data == null) {
                                data = StringDecoder.decode("", "");
                            }
                            fetcher.handleResponse(data);
                        } else {
                            fetcher.notifyListener("HTTP error: " + response.code());
                        }
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            AutoCloseHelper.closeFinally(response, th);
                        }
                    }
                    AutoCloseHelper.closeFinally(response, null);
                } catch (Throwable th2) {
                    throw rethrow(th2);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Returns the value sent in the first request header.
     */
    public final String getHeaderValue() {
        return StringDecoder.decode("", "");
    }

    /**
     * Parses the raw JSON string from the remote endpoint.
     *
     * The JSON is expected to be keyed by package name.
     *
     * @param jsonData The raw JSON response body, or null if the response was empty.
     */
    public final void handleResponse(String jsonData) {
        if (jsonData != null) {
            String packageName = this.context.getPackageName();
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                String error = jsonObj.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (jsonObj.has(packageName)) {
                    JSONObject appConfig = jsonObj.getJSONObject(packageName);
                    boolean enabled = appConfig.optBoolean(StringDecoder.decode("", ""), false);
                    Listener listener = this.listener;
                    if (listener != null) {
                        NullChecks.checkNotNull(error);
                        listener.onConfig(enabled, error);
                    }
                } else {
                    notifyListener(StringDecoder.decode("", ""));
                }
            } catch (Exception e) {
                notifyListener("Failed to parse data: " + e.getMessage());
            }
        } else {
            notifyListener(StringDecoder.decode("", ""));
        }
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Posts an error notification to the registered [listener] on the main thread.
     *
     * @param message  The human-readable error description.
     */
    public final void notifyListener(final String message) {
        this.handler.post(() -> {
            NullChecks.checkNotNullParameter(this, StringDecoder.decode("", ""));
            NullChecks.checkNotNullParameter(message, StringDecoder.decode("", ""));
            Listener target = this.listener;
            if (target != null) {
                target.onError(message);
            }
        });
    }

    /**
     * Registers a [Listener] to receive config and error callbacks.
     *
     * @param listener  The listener to register.
     */
    public final void setListener(Listener listener) {
        NullChecks.checkNotNullParameter(listener, StringDecoder.decode("", ""));
        this.listener = listener;
    }

    /**
     * Initiates the remote fetch coroutine if the device is connected to the internet.
     *
     * If there is no network, an error is immediately posted to the listener instead.
     */
    public final void startFetchJob() {
        if (NetworkUtils.isNetworkConnected(this.context)) {
            final class FetchTask extends SuspendLambda implements Function2 {
                public int label;

                public FetchTask(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation create(Object obj, Continuation completion) {
                    return new FetchTask(completion);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    Object coroutineSuspended = CoroutineIntrinsics.getCoroutineSuspended();
                    if (this.label != 0) {
                        throw new IllegalStateException(StringDecoder.decode("", ""));
                    }
                    FailureChecks.throwOnFailure(obj);
                    try {
                        ConfigFetcher.this.fetchRemote();
                    } catch (Exception e) {
                        ConfigFetcher.this.notifyListener("Error: " + e.getMessage());
                    }
                    return Unit.INSTANCE;
                }

                @Override
                public Object invoke(Object scope, Object completion) {
                    return invoke((CoroutineScope) scope, (Continuation) completion);
                }

                public final Object invoke(CoroutineScope scope, Continuation completion) {
                    return ((FetchTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                }
            }
            this.job = CoroutineBuilders.launch(this.scope, null, null, new FetchTask(null), 3, null);
        } else {
            notifyListener(StringDecoder.decode("", ""));
        }
    }
}
