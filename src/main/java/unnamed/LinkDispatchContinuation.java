package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;

public final class LinkDispatchContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final RemoteConfigFetcher fetcher;
    public int label;

    public LinkDispatchContinuation(String str, RemoteConfigFetcher remoteConfigFetcher, Continuation handle) {
        super(2, handle);
        this.text = str;
        this.fetcher = remoteConfigFetcher;
    }

    @Override
    public final Continuation create(Object obj, Continuation handle) {
        return new LinkDispatchContinuation(this.text, this.fetcher, handle);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return invoke((CoroutineScope) obj, (Continuation) obj2);
    }

    public final Object invoke(CoroutineScope workScope, Continuation handle) {
        return ((LinkDispatchContinuation) create(workScope, handle)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure(obj);
        if (StringsKt.startsWith(this.text, StringDecoder.decode("", ""), false)) {
            RemoteConfigFetcher.getCallback(this.fetcher).onResult(this.text);
        } else {
            RemoteConfigFetcher.getCallback(this.fetcher).onError(this.text);
        }
        return Unit.INSTANCE;
    }
}
