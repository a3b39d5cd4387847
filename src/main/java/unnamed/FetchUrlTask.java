package unnamed;

import android.content.Context;

import app.pridevex.vpncore.xkingv2rayssh.activities.OpenVPNClient;

public final class FetchUrlTask extends SuspendTask implements TaskFunction {
    public int label;

    public final VpnPrefs prefs;
    public final Context context;

    public FetchUrlTask(VpnPrefs $prefs, Context $context, TaskContinuation continuation) {
        super(2, continuation);
        this.prefs = $prefs;
        this.context = $context;
    }

    @Override
    public final TaskContinuation create(Object value, TaskContinuation completion) {
        return new FetchUrlTask(this.prefs, this.context, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return invoke((TaskScope) scope, (TaskContinuation) continuation);
    }

    public final Object invoke(TaskScope taskScope, TaskContinuation continuation) {
        return ((FetchUrlTask) create(taskScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineIntrinsics.suspended();
        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        FailureChecks.throwOnFailure($result);
        this.prefs.storeUrl(OpenVPNClient.aUrl(this.context));
        return UnitValue.INSTANCE;
    }
}
