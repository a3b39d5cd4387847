package unnamed;

public final class ErrorNotifyContinuation extends SuspendBlock implements TwoArgFunction {
    public final RemoteConfigFetcher fetcher;
    public int label;

    public ErrorNotifyContinuation(RemoteConfigFetcher remoteConfigFetcher, ResumeHandle handle) {
        super(2, handle);
        this.fetcher = remoteConfigFetcher;
    }

    @Override
    public final ResumeHandle create(Object obj, ResumeHandle handle) {
        return new ErrorNotifyContinuation(this.fetcher, handle);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return invoke((WorkScope) obj, (ResumeHandle) obj2);
    }

    public final Object invoke(WorkScope workScope, ResumeHandle handle) {
        return ((ErrorNotifyContinuation) create(workScope, handle)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineIntrinsics.suspendedMarker();
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        FailureChecks.throwOnFailure(obj);
        RemoteConfigFetcher.getCallback(this.fetcher).onResult(StringDecoder.decode("", ""));
        return UnitValue.INSTANCE;
    }
}
