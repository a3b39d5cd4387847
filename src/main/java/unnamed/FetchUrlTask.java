package unnamed;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClient;

public final class FetchUrlTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;

    public final VpnPrefs prefs;
    public final Context context;

    public FetchUrlTask(VpnPrefs $prefs, Context $context, Continuation continuation) {
        super(2, continuation);
        this.prefs = $prefs;
        this.context = $context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchUrlTask(this.prefs, this.context, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return invoke((CoroutineScope) scope, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
        return ((FetchUrlTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure($result);
        this.prefs.storeUrl(OpenVPNClient.aUrl(this.context));
        return Unit.INSTANCE;
    }
}
