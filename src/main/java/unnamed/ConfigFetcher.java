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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ConfigFetcher {
    public final Context appContext;
    public final OkHttpClient httpClient;
    public ConfigListener listener;
    public Listener statusListener;
    public Job job;
    public final Handler mainHandler;
    public final CoroutineScope scope;
    public final VpnPrefs prefs;

    public static final Launcher launcher = new Launcher(null);

    public interface ConfigListener {
        void onConfig(boolean flag, String label, String firstValue, String secondValue, String thirdValue, boolean secondFlag, String fourthValue);

        void onError(String message);
    }

    /**
     * Callback interface for config fetch results.
     */
    public interface Listener {

        /** Called when the remote config has been successfully parsed. */
        void onConfig(boolean enabled, String message);

        /** Called with a message when fetching or parsing fails. */
        void onError(String message);
    }

    public ConfigFetcher(Context context, String endpoint, boolean useProxyFlag, VpnPrefs prefs) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(endpoint, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(prefs, StringDecoder.decode("", ""));
        this.appContext = context;
        this.prefs = prefs;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(JobKt.Job((Job) null)));
        this.httpClient = createClient(endpoint, useProxyFlag);
    }

    public final OkHttpClient createClient(String str, boolean z) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).retryOnConnectionFailure(true).followRedirects(true);
        Proxy proxy = null;
        // Route through a local SOCKS proxy when requested for a known endpoint
        if (z) {
            if (Intrinsics.areEqual(str, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (Intrinsics.areEqual(str, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }
        if (proxy != null) {
            builder.proxy(proxy);
        }
        return builder.build();
    }

    public final void cancel() {
        Job coroutineJob = this.job;
        if (coroutineJob != null) {
            coroutineJob.cancel((java.util.concurrent.CancellationException) null);
        }
    }

    public final void fetch() {
        String str = ConfigStore.encode(this.prefs.getStoredUrl());
        Request.Builder httpRequestBuilder = new Request.Builder();
        Intrinsics.checkNotNull(str);

        Request request = httpRequestBuilder.url(str).header(StringDecoder.decode("", ""), getEndpoint()).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(response, StringDecoder.decode("", ""));
                // The response and its body are closed once handled, with any failure attached
                Throwable failure = null;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        ConfigFetcher.access$reportError(ConfigFetcher.this, "HTTP error: " + response.code());
                    } else {
                        ResponseBody responseBody = response.body();
                        String str2 = null;
                        if (responseBody != null) {
                            Throwable bodyFailure = null;
                            try {
                                str2 = responseBody.string();
                            } catch (Throwable e) {
                                bodyFailure = e;
                                throw rethrow(e);
                            } finally {
                                CloseableKt.closeFinally(responseBody, bodyFailure);
                            }
                        }
                        if (str2 == null) {
                            str2 = StringDecoder.decode("", "");
                        }

                        ConfigFetcher.access$handleBody(ConfigFetcher.this, str2);
                    }
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable e) {
                    failure = e;
                    throw rethrow(e);
                } finally {
                    CloseableKt.closeFinally(response, failure);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(e, StringDecoder.decode("", ""));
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
            Listener target = this.statusListener;
            Intrinsics.checkNotNull(optString);
            this.mainHandler.post(() -> {
                if (configListener != null) {
                    configListener.onConfig(optBoolean, optString, str2, str3, str4, optBoolean2, str5);
                }
                if (target != null) {
                    target.onConfig(optBoolean, optString);
                }
            });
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
        Intrinsics.checkNotNullParameter(configListener, StringDecoder.decode("", ""));
        this.listener = configListener;
    }

    public final void setListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode("", ""));
        this.statusListener = listener;
    }

    public final void fetchIfConnected() {
        if (NetworkUtils.isNetworkConnected(this.appContext)) {
            final class FetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
                public int label;

                public FetchTask(Continuation continuation) {
                    super(2, continuation);
                }

                @Override
                public final Continuation create(Object obj, Continuation continuation) {
                    return new FetchTask(continuation);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    if (this.label != 0) {
                        throw new IllegalStateException(StringDecoder.decode("", ""));
                    }
                    ResultKt.throwOnFailure(obj);
                    try {
                        ConfigFetcher.access$fetch(ConfigFetcher.this);
                    } catch (Exception e) {
                        ConfigFetcher.access$reportError(ConfigFetcher.this, "Error: " + e.getMessage());
                    }
                    return Unit.INSTANCE;
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    return invoke((CoroutineScope) obj, (Continuation) obj2);
                }

                public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
                    return ((FetchTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
                }
            }
            this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchTask(null));
        } else {
            postError(StringDecoder.decode("", ""));
        }
    }

    public static final class Launcher {

        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launch(Context context, VpnPrefs prefs) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(prefs, StringDecoder.decode("", ""));
            CoroutineScope launchScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchUrlTask(prefs, context, null));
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

    public static final void start(Context context, VpnPrefs vpnPrefs) {
        launcher.launch(context, vpnPrefs);
    }

    // -------------------------------------------------------------------------
    // Companion
    // -------------------------------------------------------------------------

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}

        /**
         * Stores the value of [OpenVPNClient.aKiUrl] in the given prefs on a coroutine.
         *
         * @param prefs  The [VpnPrefs] instance to write the value to.
         */
        public final void launch(final VpnPrefs prefs) {
            Intrinsics.checkNotNullParameter(prefs, StringDecoder.decode("", ""));
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveUrlTask(prefs, null));
        }

        public static final class SaveUrlTask extends SuspendLambda implements Function2<Object, Object, Object> {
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
                Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label != 0) {
                    throw new IllegalStateException(StringDecoder.decode("", ""));
                }
                ResultKt.throwOnFailure(obj);
                this.prefs.saveKiUrl(OpenVPNClient.aKiUrl());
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

    public static final Companion Companion = new Companion(null);

    public static final void launch(VpnPrefs prefs) {
        Companion.launch(prefs);
    }

    public static final void notifyError(ConfigFetcher configFetcher, String str) {
        Intrinsics.checkNotNullParameter(configFetcher, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(str, StringDecoder.decode("", ""));
        ConfigListener configListener = configFetcher.listener;
        if (configListener != null) {
            configListener.onError(str);
        }
        Listener target = configFetcher.statusListener;
        if (target != null) {
            target.onError(str);
        }
    }

    /**
     * Builds the [HttpClient] configured with the given proxy settings.
     *
     * @param mode       Selects which local SOCKS proxy is applied.
     * @param proxyFlag  When true, a SOCKS proxy is applied according to [mode].
     */
    public final OkHttpClient buildClient(String mode, boolean proxyFlag) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true);
        Proxy socksProxy = null;
        if (proxyFlag) {
            if (Intrinsics.areEqual(mode, StringDecoder.decode("", ""))) {
                socksProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (Intrinsics.areEqual(mode, StringDecoder.decode("", ""))) {
                socksProxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }
        if (socksProxy != null) {
            builder.proxy(socksProxy);
        }
        return builder.build();
    }

    // -------------------------------------------------------------------------
    // Internal logic
    // -------------------------------------------------------------------------

    /** Cancels the in-progress fetch coroutine, if any. */
    public final void cancelFetch() {
        Job coroutineJob = this.job;
        if (coroutineJob != null) {
            coroutineJob.cancel((java.util.concurrent.CancellationException) null);
        }
    }

    /**
     * Enqueues an HTTP GET call for the remote config
     * and delegates to [handleResponse] on success.
     */
    public final void fetchRemote() {
        String url = ConfigStore.resolveUrl(this.prefs.getKiUrl());
        Request.Builder builder = new Request.Builder();
        Intrinsics.checkNotNull(url);
        Request request = builder.url(url).header(StringDecoder.decode("", ""), getHeaderValue()).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(e, StringDecoder.decode("", ""));
                ConfigFetcher.this.notifyListener("Failed to fetch data: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(response, StringDecoder.decode("", ""));
                    ConfigFetcher fetcher = ConfigFetcher.this;
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            ResponseBody body = response.body();
                            String data = null;
                            if (body != null) {
                                // Read the body, closing it afterwards
                                try {
                                    data = body.string();
                                } catch (Throwable bodyError) {
                                    CloseableKt.closeFinally(body, bodyError);
                                    throw bodyError;
                                }
                                CloseableKt.closeFinally(body, null);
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
                            CloseableKt.closeFinally(response, th);
                        }
                    }
                    CloseableKt.closeFinally(response, null);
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
            String packageName = this.appContext.getPackageName();
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                String error = jsonObj.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (jsonObj.has(packageName)) {
                    JSONObject appConfig = jsonObj.getJSONObject(packageName);
                    boolean enabled = appConfig.optBoolean(StringDecoder.decode("", ""), false);
                    Listener listener = this.statusListener;
                    if (listener != null) {
                        Intrinsics.checkNotNull(error);
                        // on the main thread, as the errors are
                        this.mainHandler.post(() -> listener.onConfig(enabled, error));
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
        this.mainHandler.post(() -> {
            Intrinsics.checkNotNullParameter(this, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(message, StringDecoder.decode("", ""));
            Listener target = this.statusListener;
            if (target != null) {
                target.onError(message);
            }
        });
    }

    /**
     * Initiates the remote fetch coroutine if the device is connected to the internet.
     *
     * If there is no network, an error is immediately posted to the listener instead.
     */
    public final void startFetchJob() {
        if (NetworkUtils.isNetworkConnected(this.appContext)) {
            final class FetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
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
                    Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    if (this.label != 0) {
                        throw new IllegalStateException(StringDecoder.decode("", ""));
                    }
                    ResultKt.throwOnFailure(obj);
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
            this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchTask(null));
        } else {
            notifyListener(StringDecoder.decode("", ""));
        }
    }
}
