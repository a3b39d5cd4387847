package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RemoteConfigFetcher {
    public final CoroutineScope scope;
    public final LinkCallback callback;
    public final String name;
    public final OkHttpClient client;

    public interface LinkCallback {
        void onResult(String str);

        void onError(String str);
    }

    public RemoteConfigFetcher(String str, String str2, boolean z, LinkCallback linkCallback) {
        Intrinsics.checkNotNullParameter(str, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(str2, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(linkCallback, StringDecoder.decode("", ""));
        this.name = str;
        this.callback = linkCallback;
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(JobKt.Job((Job) null)));
        Proxy proxy = null;
        // Optionally route the requests through a local SOCKS proxy
        if (z) {
            if (Intrinsics.areEqual(str2, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (Intrinsics.areEqual(str2, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        if (proxy != null) {
            httpClientBuilder.proxy(proxy);
        }
        this.client = httpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).retryOnConnectionFailure(true).followRedirects(true).build();
    }

    public static final String fetchUsing(RemoteConfigFetcher remoteConfigFetcher, String str) {
        return remoteConfigFetcher.fetchUrl(str);
    }

    public static final LinkCallback getCallback(RemoteConfigFetcher remoteConfigFetcher) {
        return remoteConfigFetcher.callback;
    }

    public static final String getName(RemoteConfigFetcher remoteConfigFetcher) {
        return remoteConfigFetcher.name;
    }

    public final void start() {
        final class FetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
            public int label;

            public FetchTask(Continuation handle) {
                super(2, handle);
            }

            @Override
            public final Continuation create(Object obj, Continuation handle) {
                return new FetchTask(handle);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                int i = this.label;
                if (i == 0) {
                    ResultKt.throwOnFailure(obj);
                    try {
                        RemoteConfigFetcher fetcher = RemoteConfigFetcher.this;
                        String url = ConfigStore.decodeUrl(RemoteConfigFetcher.getName(fetcher));
                        Intrinsics.checkNotNullExpressionValue(url, StringDecoder.decode("", ""));
                        String result = RemoteConfigFetcher.fetchUsing(fetcher, url);
                        MainCoroutineDispatcher main = Dispatchers.getMain();
                        LinkDispatchContinuation dispatch = new LinkDispatchContinuation(result, RemoteConfigFetcher.this, null);
                        this.label = 1;
                        if (BuildersKt.withContext(main, dispatch, this) == suspended) {
                            return suspended;
                        }
                        return Unit.INSTANCE;
                    } catch (CancellationException unused) {
                        Logger.log(StringDecoder.decode("", ""));
                        return Unit.INSTANCE;
                    } catch (Exception unused2) {
                        // reported below
                    }
                } else if (i == 1) {
                    try {
                        ResultKt.throwOnFailure(obj);
                        return Unit.INSTANCE;
                    } catch (CancellationException unused) {
                        Logger.log(StringDecoder.decode("", ""));
                        return Unit.INSTANCE;
                    } catch (Exception unused2) {
                        // reported below
                    }
                } else if (i == 2) {
                    ResultKt.throwOnFailure(obj);
                    return Unit.INSTANCE;
                } else {
                    throw new IllegalStateException(StringDecoder.decode("", ""));
                }
                // Tell the callback about the failure on the main dispatcher
                Logger.log(StringDecoder.decode("", ""));
                MainCoroutineDispatcher main = Dispatchers.getMain();
                ErrorNotifyContinuation notify = new ErrorNotifyContinuation(RemoteConfigFetcher.this, null);
                this.label = 2;
                if (BuildersKt.withContext(main, notify, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                return invoke((CoroutineScope) obj, (Continuation) obj2);
            }

            public final Object invoke(CoroutineScope workScope, Continuation handle) {
                return ((FetchTask) create(workScope, handle)).invokeSuspend(Unit.INSTANCE);
            }
        }
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchTask(null));
    }

    public final String fetchUrl(String str) {
        Response http;
        try {
            Request build = new Request.Builder().url(str).addHeader(StringDecoder.decode("", ""), getUserAgent()).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", "")).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
            http = this.client.newCall(build).execute();
        } catch (IOException unused) {
            return StringDecoder.decode("", "");
        } catch (Exception unused2) {
            return StringDecoder.decode("", "");
        }
        try {
            String result;
            try {
                if (!http.isSuccessful()) {
                    result = StringDecoder.decode("", "");
                } else {
                    ResponseBody body = http.body();
                    String text = null;
                    if (body != null) {
                        try {
                            text = body.string();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(body, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(body, null);
                    }
                    result = text != null ? text : StringDecoder.decode("", "");
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(http, th);
                throw th;
            }
            CloseableKt.closeFinally(http, null);
            return result;
        } catch (IOException unused) {
            return StringDecoder.decode("", "");
        } catch (Exception unused2) {
            return StringDecoder.decode("", "");
        }
    }

    public final String getUserAgent() {
        return StringDecoder.decode("", "");
    }

    public final void finish() {
        CoroutineScopeKt.cancel(this.scope, StringDecoder.decode("", ""), (Throwable) null);
    }
}
