package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import app.pridevex.vpncore.xkingv2rayssh.PrideVexApplication;

import androidx.lifecycle.AndroidViewModel;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class PrefsViewModel extends AndroidViewModel implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Lazy mmkv;

    public PrefsViewModel(@NotNull Application application) {
        super(application);
        this.mmkv = LazyKt.lazy(MmkvInitializer.INSTANCE);
    }

    @Override
    public void onCleared() {
        PrideVexApplication.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this);
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        super.onCleared();
    }

    public final MMKV getMmkv() {
        return (MMKV) this.mmkv.getValue();
    }

    public final void registerListener() {
        PrideVexApplication.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        StringDecoder.decode("", "");
        if (str == null) {
            return;
        }
        switch (str.hashCode()) {
            case -1910065640:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv = getMmkv();
                    if (mmkv != null) {
                        mmkv.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -1909446324:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv2 = getMmkv();
                    if (mmkv2 != null) {
                        mmkv2.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -1718014385:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv3 = getMmkv();
                    if (mmkv3 != null) {
                        mmkv3.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -1717226734:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv4 = getMmkv();
                    if (mmkv4 != null) {
                        mmkv4.encode(str, sharedPreferences.getBoolean(str, true));
                        return;
                    }
                    return;
                }
                return;
            case -1299698113:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv5 = getMmkv();
                    if (mmkv5 != null) {
                        mmkv5.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -802623608:
                if (str.equals(StringDecoder.decode("", ""))) {
                    getMmkv().encode(str, sharedPreferences.getString(str, StringDecoder.decode("", "")));
                    return;
                }
                return;
            case -783427457:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv6 = getMmkv();
                    if (mmkv6 != null) {
                        mmkv6.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case -740927166:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv7 = getMmkv();
                    if (mmkv7 != null) {
                        mmkv7.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -725812793:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv8 = getMmkv();
                    if (mmkv8 != null) {
                        mmkv8.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -691948295:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv9 = getMmkv();
                    if (mmkv9 != null) {
                        mmkv9.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -534189624:
                if (str.equals(StringDecoder.decode("", ""))) {
                    getMmkv().encode(str, sharedPreferences.getString(str, StringDecoder.decode("", "")));
                    return;
                }
                return;
            case -473904161:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv10 = getMmkv();
                    if (mmkv10 != null) {
                        mmkv10.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case -255866035:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv11 = getMmkv();
                    if (mmkv11 != null) {
                        mmkv11.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 361622204:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv12 = getMmkv();
                    if (mmkv12 != null) {
                        mmkv12.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case 535711524:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv13 = getMmkv();
                    if (mmkv13 != null) {
                        mmkv13.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case 694952602:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv14 = getMmkv();
                    if (mmkv14 != null) {
                        mmkv14.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 774988273:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv15 = getMmkv();
                    if (mmkv15 != null) {
                        mmkv15.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 884186182:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv16 = getMmkv();
                    if (mmkv16 != null) {
                        mmkv16.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case 1060325085:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv17 = getMmkv();
                    if (mmkv17 != null) {
                        mmkv17.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 1105294893:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv18 = getMmkv();
                    if (mmkv18 != null) {
                        mmkv18.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 1162431150:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv25 = getMmkv();
                    if (mmkv25 != null) {
                        mmkv25.encode(str, sharedPreferences.getBoolean(str, true));
                        return;
                    }
                    return;
                }
                return;
            case 1202848693:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv26 = getMmkv();
                    if (mmkv26 != null) {
                        mmkv26.encode(str, sharedPreferences.getStringSet(str, SetsKt.emptySet()));
                        return;
                    }
                    return;
                }
                return;
            case 1214153284:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv19 = getMmkv();
                    if (mmkv19 != null) {
                        mmkv19.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case 1254054971:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv20 = getMmkv();
                    if (mmkv20 != null) {
                        mmkv20.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 1307046162:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv21 = getMmkv();
                    if (mmkv21 != null) {
                        mmkv21.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 1341101704:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv22 = getMmkv();
                    if (mmkv22 != null) {
                        mmkv22.encode(str, sharedPreferences.getBoolean(str, false));
                        return;
                    }
                    return;
                }
                return;
            case 1757397293:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv23 = getMmkv();
                    if (mmkv23 != null) {
                        mmkv23.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            case 1791749558:
                if (str.equals(StringDecoder.decode("", ""))) {
                    getMmkv().encode(str, sharedPreferences.getBoolean(str, false));
                    return;
                }
                return;
            case 1974004137:
                if (str.equals(StringDecoder.decode("", ""))) {
                    getMmkv().encode(str, sharedPreferences.getString(str, ""));
                    return;
                }
                return;
            case 2133055988:
                if (str.equals(StringDecoder.decode("", ""))) {
                    MMKV mmkv24 = getMmkv();
                    if (mmkv24 != null) {
                        mmkv24.encode(str, sharedPreferences.getString(str, ""));
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
