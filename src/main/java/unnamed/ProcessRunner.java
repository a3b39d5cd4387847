package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ProcessRunner {
    public final String tag = StringDecoder.decode("", "");
    public Process process;
    
    public ProcessRunner() {
        super();
    }
    
    public static final Process getProcess(ProcessRunner runner) {
        return runner.process;
    }
    
    /**
     * Starts a new process with given command.
     * Redirects error stream to input stream.
     * Waits for the process to exit in the background.
     */
    public final void start(Context context, List<String> cmd) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(cmd, StringDecoder.decode("", ""));
        // the decoded texts and toString() results below are not used
        StringDecoder.decode("", "");
        cmd.toString();
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            builder.redirectErrorStream(true);
            Process process = builder.directory(context.getFilesDir()).start();
            Intrinsics.checkNotNullExpressionValue(process, StringDecoder.decode("", ""));
            this.process = process;
            CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            Process startedProcess = null;
            final class WaitForExitTask extends SuspendLambda implements Function2<Object, Object, Object> {
                public int label;

                public WaitForExitTask(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation create(Object value, Continuation completion) {
                    return new WaitForExitTask(completion);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    try {
                        IntrinsicsKt.getCOROUTINE_SUSPENDED();
                        if (label != 0) {
                            throw new IllegalStateException(StringDecoder.decode("",
                                    ""));
                        }
                        ResultKt.throwOnFailure(result);
                        Thread.sleep(50L);
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        Process process = ProcessRunner.getProcess(ProcessRunner.this);
                        if (process == null) {
                            StringDecoder.decode("", "");
                            process = null;
                        }
                        process.waitFor();
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        return Unit.INSTANCE;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public Object invoke(Object scope, Object completion) {
                    return invokeInScope((CoroutineScope) scope, (Continuation) completion);
                }

                public final Object invokeInScope(CoroutineScope scope, Continuation completion) {
                    return ((WaitForExitTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
                }

                // rethrows checked exceptions without declaring them
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WaitForExitTask(null));
            StringDecoder.decode("", "");
            Process current = this.process;
            if (current == null) {
                StringDecoder.decode("", "");
            } else {
                startedProcess = current;
            }
            startedProcess.toString();
            return;
        } catch (Exception e) {
            StringDecoder.decode("", "");
            e.toString();
            return;
        }
    }
}
