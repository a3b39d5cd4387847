package unnamed;

import android.content.Context;

import java.util.List;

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
    public final void start2(Context context, List<String> cmd) {
        NullChecks.checkNotNullParameter(context, StringDecoder.decode("", ""));
        NullChecks.checkNotNullParameter(cmd, StringDecoder.decode("", ""));
        // the decoded texts and toString() results below are not used
        StringDecoder.decode("", "");
        cmd.toString();
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            builder.redirectErrorStream(true);
            Process process = builder.directory(context.getFilesDir()).start();
            NullChecks.checkNotNullValue(process, StringDecoder.decode("", ""));
            this.process = process;
            TaskScope scope = TaskScopes.create(TaskDispatchers.background());
            Process startedProcess = null;
            final class WaitForExitTask extends SuspendTask implements TwoArgFunction {
                public int label;

                public WaitForExitTask(TaskContinuation completion) {
                    super(2, completion);
                }

                @Override
                public final TaskContinuation create(Object value, TaskContinuation completion) {
                    return new WaitForExitTask(completion);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    try {
                        SuspendMarker.get();
                        if (label != 0) {
                            throw new IllegalStateException(StringDecoder.decode("",
                                    ""));
                        }
                        ResultChecks.throwOnFailure(result);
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
                        return UnitValue.INSTANCE;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public Object invoke(Object scope, Object completion) {
                    return invokeInScope((TaskScope) scope, (TaskContinuation) completion);
                }

                public final Object invokeInScope(TaskScope scope, TaskContinuation completion) {
                    return ((WaitForExitTask) create(scope, completion)).invokeSuspend(UnitValue.INSTANCE);
                }

                // rethrows checked exceptions without declaring them
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
            TaskLaunchers.launch(scope, null, null, new WaitForExitTask(null), 3, null);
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
