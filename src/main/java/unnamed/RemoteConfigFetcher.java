package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

public final class RemoteConfigFetcher {
    public final WorkScope scope;
    public final LinkCallback callback;
    public final String name;
    public final HttpClient client;

    public interface LinkCallback {
        void onResult(String str);

        void onError(String str);
    }

    public RemoteConfigFetcher(String str, String str2, boolean z, LinkCallback linkCallback) {
        NullChecks.checkNotNullParameter(str, StringDecoder.decode("", ""));
        NullChecks.checkNotNullParameter(str2, StringDecoder.decode("", ""));
        NullChecks.checkNotNullParameter(linkCallback, StringDecoder.decode("", ""));
        this.name = str;
        this.callback = linkCallback;
        this.scope = CoroutineScopes.create(AppDispatchers.background().plus(DispatcherDefaults.newJob(null, 1, null)));
        Proxy proxy = null;
        // Optionally route the requests through a local SOCKS proxy
        if (z) {
            if (NullChecks.areEqual(str2, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (NullChecks.areEqual(str2, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }
        HttpClient.Builder httpClientBuilder = new HttpClient.Builder();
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

    public final void label() {
        final class FetchTask extends SuspendBlock implements TwoArgFunction {
            public int label;

            public FetchTask(ResumeHandle handle) {
                super(2, handle);
            }

            @Override
            public final ResumeHandle create(Object obj, ResumeHandle handle) {
                return new FetchTask(handle);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Object suspended = CoroutineIntrinsics.suspendedMarker();
                int i = this.label;
                if (i == 0) {
                    FailureChecks.throwOnFailure(obj);
                    try {
                        RemoteConfigFetcher fetcher = RemoteConfigFetcher.this;
                        String url = ConfigStore.decodeUrl(RemoteConfigFetcher.getName(fetcher));
                        NullChecks.checkNotNullExpressionValue(url, StringDecoder.decode("", ""));
                        String result = RemoteConfigFetcher.fetchUsing(fetcher, url);
                        UiDispatcher main = AppDispatchers.main();
                        LinkDispatchContinuation dispatch = new LinkDispatchContinuation(result, RemoteConfigFetcher.this, null);
                        this.label = 1;
                        if (CoroutineBuilders.withContext(main, dispatch, this) == suspended) {
                            return suspended;
                        }
                        return UnitValue.INSTANCE;
                    } catch (CancellationException unused) {
                        Logger.log(StringDecoder.decode("", ""));
                        return UnitValue.INSTANCE;
                    } catch (Exception unused2) {
                        // reported below
                    }
                } else if (i == 1) {
                    try {
                        FailureChecks.throwOnFailure(obj);
                        return UnitValue.INSTANCE;
                    } catch (CancellationException unused) {
                        Logger.log(StringDecoder.decode("", ""));
                        return UnitValue.INSTANCE;
                    } catch (Exception unused2) {
                        // reported below
                    }
                } else if (i == 2) {
                    FailureChecks.throwOnFailure(obj);
                    return UnitValue.INSTANCE;
                } else {
                    throw new IllegalStateException(StringDecoder.decode("", ""));
                }
                // Tell the callback about the failure on the main dispatcher
                Logger.log(StringDecoder.decode("", ""));
                UiDispatcher main = AppDispatchers.main();
                ErrorNotifyContinuation notify = new ErrorNotifyContinuation(RemoteConfigFetcher.this, null);
                this.label = 2;
                if (CoroutineBuilders.withContext(main, notify, this) == suspended) {
                    return suspended;
                }
                return UnitValue.INSTANCE;
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                return invoke((WorkScope) obj, (ResumeHandle) obj2);
            }

            public final Object invoke(WorkScope workScope, ResumeHandle handle) {
                return ((FetchTask) create(workScope, handle)).invokeSuspend(UnitValue.INSTANCE);
            }
        }
        CoroutineBuilders.launch(this.scope, null, null, new FetchTask(null), 3, null);
    }

    public final String fetchUrl(String str) {
        HttpResponse http;
        try {
            HttpRequest build = new HttpRequest.Builder().url(str).addHeader(StringDecoder.decode("", ""), getUserAgent()).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", "")).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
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
                    HttpBody body = http.body();
                    String text = null;
                    if (body != null) {
                        try {
                            text = body.string();
                        } catch (Throwable th) {
                            CloseHelper.closeFinally(body, th);
                            throw th;
                        }
                        CloseHelper.closeFinally(body, null);
                    }
                    result = text != null ? text : StringDecoder.decode("", "");
                }
            } catch (Throwable th) {
                CloseHelper.closeFinally(http, th);
                throw th;
            }
            CloseHelper.closeFinally(http, null);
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

    public final void cancelScope() {
        CoroutineScopes.cancel(this.scope, StringDecoder.decode("", ""), (Throwable) null, 2, (Object) null);
    }
}
