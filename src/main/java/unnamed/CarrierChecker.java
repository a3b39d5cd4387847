/*
 * Checks whether the mobile country code of the current network operator equals one of six decoded
 * values, either directly or on a one-off background thread that reports the answer through a
 * callback.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CarrierChecker {

    public interface OperatorResultCallback {
        void onResult(boolean matches);
    }

    /**
     * Each call creates its own single-thread executor, and the callback runs on that worker
     * thread; if the check throws, the task ends before the callback and the shutdown are reached.
     */
    public static void checkAsync(Context context, OperatorResultCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            boolean result;
            try {
                result = isListedCarrier(context);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            if (callback != null) {
                callback.onResult(result);
            }

            // Shutting down after the only task lets the worker thread end.
            executor.shutdown();
        });
    }

    public static boolean isListedCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
        if (tm != null) {
            String operator = tm.getNetworkOperator();
            // A missing TelephonyManager or an operator string shorter than three characters gives
            // false; for "12345" the compared code is "123".
            if (operator != null && operator.length() >= 3) {
                String mcc = operator.substring(0, 3);
                return mcc.equals(StringDecoder.decode("", "")) || mcc.equals(StringDecoder.decode("", "")) || mcc.equals(StringDecoder.decode("", ""))
                        || mcc.equals(StringDecoder.decode("", "")) || mcc.equals(StringDecoder.decode("", "")) || mcc.equals(StringDecoder.decode("", ""));
            }
        }
        return false;
    }
}
