package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;

// The app's key-value storage (MMKV), set up for the screens that use the v2ray profiles.
public final class AppStorage {
    public AppStorage(Context context) {
        // MMKV must be initialized before any MMKV instance is opened.
        MMKV.initialize(context);
    }
}
