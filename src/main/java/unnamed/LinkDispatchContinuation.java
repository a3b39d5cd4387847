package unnamed;

public final class LinkDispatchContinuation extends SuspendBlock implements TwoArgFunction {
    public final String text;
    public final RemoteConfigFetcher fetcher;
    public int label;

    public LinkDispatchContinuation(String str, RemoteConfigFetcher remoteConfigFetcher, ResumeHandle handle) {
        super(2, handle);
        this.text = str;
        this.fetcher = remoteConfigFetcher;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle handle) {
        return new LinkDispatchContinuation(this.text, this.fetcher, handle);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return invoke((WorkScope) obj, (ResumeHandle) obj2);
    }

    public final Object invoke(WorkScope workScope, ResumeHandle handle) {
        return ((LinkDispatchContinuation) create(workScope, handle)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineIntrinsics.suspendedMarker();
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        FailureChecks.throwOnFailure(obj);
        if (TextUtilsKt.startsWith(this.text, StringDecoder.decode("", ""), false, 2, (Object) null)) {
            RemoteConfigFetcher.getCallback(this.fetcher).onResult(this.text);
        } else {
            RemoteConfigFetcher.getCallback(this.fetcher).onError(this.text);
        }
        return UnitValue.INSTANCE;
    }
}
