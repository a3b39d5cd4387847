package unnamed;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.V2rayConfig;

public final class V2rayConfigParser extends BaseConverter {
    public static final V2rayConfigParser INSTANCE = new V2rayConfigParser();

    public final ProfileItem parseConfig(String config) {
        Intrinsics.checkNotNullParameter(config, StringDecoder.decode("", ""));
        
        ProfileItem profile = ProfileItem.Companion.create(EConfigType.CUSTOM);
        
        V2rayConfig v2rayConfig = (V2rayConfig) JsonParser.INSTANCE.fromJson(config, V2rayConfig.class);
        V2rayConfig.OutboundBean outboundBean = v2rayConfig.getProxyOutbound();
        
        String remarks = v2rayConfig.getRemarks();
        profile.setRemarks(remarks != null ? remarks : String.valueOf(System.currentTimeMillis()));
        
        profile.setServer(outboundBean != null ? outboundBean.getServerAddress() : null);
        profile.setServerPort(Objects.toString(outboundBean != null ? outboundBean.getServerPort() : null, null));
        profile.setPassword(outboundBean != null ? outboundBean.getPassword() : null);
        
        return profile;
    }
}
