package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import com.tencent.mmkv.MMKV;

public final class MmkvInitializer extends Lambda<MMKV> implements Function0<MMKV> {
    public static final MmkvInitializer INSTANCE = new MmkvInitializer();

    public MmkvInitializer() {
        super(0);
    }

    @Override
    public final MMKV invoke() {
        return MMKV.mmkvWithID(StringDecoder.decode("", ""), 2);
    }
}
