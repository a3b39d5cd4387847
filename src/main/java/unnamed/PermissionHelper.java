package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

// Permission check of ContextCompat.
public final class PermissionHelper {
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
