package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ConfigFetcher {
    public final Context appContext;
    public final HttpClient httpClient;
    public ConfigListener listener;
    public CoroutineJob job;
    public final Handler mainHandler;
    public final TaskScope scope;
    public final VpnPrefs urlCallback;

    public static final Launcher launcher = new Launcher(null);

    public interface ConfigListener {
        void onConfig(boolean flag, String label, String firstValue, String secondValue, String thirdValue, boolean secondFlag, String fourthValue);

        void onError(String message);
    }

    public ConfigFetcher(Context context, String endpoint, boolean useProxyFlag, VpnPrefs urlCallback) {
        NullChecks.requireNonNullParam(context, StringDecoder.decode("", ""));
        NullChecks.requireNonNullParam(endpoint, StringDecoder.decode("", ""));
        NullChecks.requireNonNullParam(urlCallback, StringDecoder.decode("", ""));
        this.appContext = context;
        this.urlCallback = urlCallback;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.scope = CoroutineScopes.create(AppDispatchers.background().plus(DispatcherDefaults.create(null, 1, null)));
        this.httpClient = createClient(endpoint, useProxyFlag);
    }

    public final HttpClient createClient(String str, boolean z) {
        HttpClient.HttpClientBuilder builder = new HttpClient.HttpClientBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).retryOnFailure(true).followRedirects(true);
        Proxy proxy = null;
        // Route through a local SOCKS proxy when requested for a known endpoint
        if (z) {
            if (NullChecks.isEqual(str, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (NullChecks.isEqual(str, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }
        if (proxy != null) {
            builder.proxy(proxy);
        }
        return builder.build();
    }

    public final void cancel() {
        CoroutineJob coroutineJob = this.job;
        if (coroutineJob != null) {
            CoroutineJob.JobCompanion.cancel(coroutineJob, null, 1, null);
        }
    }

    public final void fetch() {
        String str = ConfigStore.encode(this.urlCallback.getStoredUrl());
        HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder();
        NullChecks.checkNotNull(str);

        HttpRequest request = httpRequestBuilder.url(str).header(StringDecoder.decode("", ""), getEndpoint()).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
        this.httpClient.newCall(request).enqueue(new HttpCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                NullChecks.requireNonNullParam(call, StringDecoder.decode("", ""));
                NullChecks.requireNonNullParam(response, StringDecoder.decode("", ""));
                // The response and its body are closed once handled, with any failure attached
                Throwable failure = null;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        ConfigFetcher.access$reportError(ConfigFetcher.this, "HTTP error: " + response.code());
                    } else {
                        HttpResponseBody responseBody = response.body();
                        String str2 = null;
                        if (responseBody != null) {
                            Throwable bodyFailure = null;
                            try {
                                str2 = responseBody.string();
                            } catch (Throwable e) {
                                bodyFailure = e;
                                throw rethrow(e);
                            } finally {
                                Closeables.closeFinally(responseBody, bodyFailure);
                            }
                        }
                        if (str2 == null) {
                            str2 = StringDecoder.decode("", "");
                        }

                        ConfigFetcher.access$handleBody(ConfigFetcher.this, str2);
                    }
                    UnitValue unit = UnitValue.INSTANCE;
                } catch (Throwable e) {
                    failure = e;
                    throw rethrow(e);
                } finally {
                    Closeables.closeFinally(response, failure);
                }
            }

            @Override
            public void onFailure(HttpCall call, IOException e) {
                NullChecks.requireNonNullParam(call, StringDecoder.decode("", ""));
                NullChecks.requireNonNullParam(e, StringDecoder.decode("", ""));
                ConfigFetcher.access$reportError(ConfigFetcher.this, "Failed to fetch data: " + e.getMessage());
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public final void parseConfig(String str) {
        if (str == null) {
            postError(StringDecoder.decode("", ""));
            return;
        }
        String packageName = this.appContext.getPackageName();
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (!jSONObject.has(packageName)) {
                postError(StringDecoder.decode("", ""));
                return;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject(packageName);
            boolean optBoolean = jSONObject2.optBoolean(StringDecoder.decode("", ""), false);
            boolean optBoolean2 = jSONObject2.optBoolean(StringDecoder.decode("", ""), false);
            String optString2 = jSONObject2.optString(StringDecoder.decode("", ""), "");
            String str2 = optString2 == null ? "" : optString2;
            String optString3 = jSONObject2.optString(StringDecoder.decode("", ""), "");
            String str3 = optString3 == null ? "" : optString3;
            String optString4 = jSONObject2.optString(StringDecoder.decode("", ""), "");
            String str4 = optString4 == null ? "" : optString4;
            String optString5 = jSONObject2.optString(StringDecoder.decode("", ""), "");
            String str5 = optString5 == null ? "" : optString5;
            ConfigListener configListener = this.listener;
            if (configListener != null) {
                NullChecks.checkNotNull(optString);
                configListener.onConfig(optBoolean, optString, str2, str3, str4, optBoolean2, str5);
            }
        } catch (Exception e) {
            postError("Failed to parse data: " + e.getMessage());
        }
    }

    public final String getEndpoint() {
        return StringDecoder.decode("", "");
    }

    public final void postError(String str) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ConfigFetcher.notifyError(ConfigFetcher.this, str);
            }
        });
    }

    public final void setListener(ConfigListener configListener) {
        NullChecks.requireNonNullParam(configListener, StringDecoder.decode("", ""));
        this.listener = configListener;
    }

    public final void fetchIfConnected() {
        if (NetworkUtils.isNetworkConnected(this.appContext)) {
            final class FetchTask extends SuspendTask implements TaskFunction {
                public int label;

                public FetchTask(TaskContinuation continuation) {
                    super(2, continuation);
                }

                @Override
                public final TaskContinuation create(Object obj, TaskContinuation continuation) {
                    return new FetchTask(continuation);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    CoroutineIntrinsics.suspended();
                    if (this.label != 0) {
                        throw new IllegalStateException(StringDecoder.decode("", ""));
                    }
                    FailureChecks.throwOnFailure(obj);
                    try {
                        ConfigFetcher.access$fetch(ConfigFetcher.this);
                    } catch (Exception e) {
                        ConfigFetcher.access$reportError(ConfigFetcher.this, "Error: " + e.getMessage());
                    }
                    return UnitValue.INSTANCE;
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    return invoke((TaskScope) obj, (TaskContinuation) obj2);
                }

                public final Object invoke(TaskScope taskScope, TaskContinuation continuation) {
                    return ((FetchTask) create(taskScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
                }
            }
            this.job = CoroutineBuilders.launch(this.scope, null, null, new FetchTask(null), 3, null);
        } else {
            postError(StringDecoder.decode("", ""));
        }
    }

    public static final class Launcher {

        public Launcher() {
        }

        public Launcher(DefaultMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context, VpnPrefs urlCallback) {
            NullChecks.requireNonNullParam(context, StringDecoder.decode("", ""));
            NullChecks.requireNonNullParam(urlCallback, StringDecoder.decode("", ""));
            TaskScope launchScope = CoroutineScopes.create(AppDispatchers.background());
            CoroutineBuilders.launch(launchScope, null, null, new FetchUrlTask(urlCallback, context, null), 3, null);
        }
    }

    public static final void access$fetch(ConfigFetcher thiz) {
        thiz.fetch();
    }

    public static final void access$handleBody(ConfigFetcher thiz, String str) {
        thiz.parseConfig(str);
    }

    public static final void access$reportError(ConfigFetcher thiz, String str) {
        thiz.postError(str);
    }

    public static final void access$start(Context context, VpnPrefs vpnPrefs) {
        launcher.launch(context, vpnPrefs);
    }

    public static final void notifyError(ConfigFetcher configFetcher, String str) {
        NullChecks.requireNonNullParam(configFetcher, StringDecoder.decode("", ""));
        NullChecks.requireNonNullParam(str, StringDecoder.decode("", ""));
        ConfigListener configListener = configFetcher.listener;
        if (configListener != null) {
            configListener.onError(str);
        }
    }
}
