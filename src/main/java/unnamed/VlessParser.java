package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.V2rayConfig;
import com.belvetec.ang.extension._ExtKt;
import com.belvetec.ang.util.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public final class VlessParser extends BaseConverter {
    public static final VlessParser instance = new VlessParser();

    public final ProfileItem parseLink(String link) throws URISyntaxException {
        Intrinsics.checkNotNullParameter(link, StringCipher.decode("", ""));

        boolean allowInsecure = MmkvInitializer.INSTANCE.invoke().getBoolean(StringCipher.decode("", ""), false);

        ProfileItem profileItem = ProfileItem.Companion.create(EConfigType.VLESS);

        Utils utils = Utils.INSTANCE;
        String uriString = utils.fixIllegalUrl(link);
        URI uri = new URI(uriString);
        CharSequence rawQuery = uri.getRawQuery();
        if (rawQuery == null || rawQuery.length() == 0) {
            return null;
        }
        Map<String, String> mapQuery = parseQuery(uri);
        String fragment = uri.getFragment();
        if (fragment == null) {
            fragment = "";
        }
        profileItem.setRemarks(utils.urlDecode(fragment));
        profileItem.setServer(_ExtKt.getIdnHost(uri));
        profileItem.setServerPort(String.valueOf(uri.getPort()));
        profileItem.setPassword(uri.getUserInfo());

        String str = mapQuery.get(StringCipher.decode("", ""));
        if (str == null) {
            str = StringCipher.decode("", "");
        }
        profileItem.setMethod(str);

        applyShareParams(profileItem, mapQuery, allowInsecure);

        return profileItem;
    }

    public final V2rayConfig.OutboundBean toOutbound(ProfileItem profileItem) {
        Intrinsics.checkNotNullParameter(profileItem, StringCipher.decode("", ""));
        
        V2rayConfig.OutboundBean outboundBeanCreate = V2rayConfig.OutboundBean.Companion.create(EConfigType.VLESS);
        
        if (outboundBeanCreate != null) {
            V2rayConfig.OutboundBean.OutSettingsBean settings = outboundBeanCreate.getSettings();
            if (settings != null) {
                List<V2rayConfig.OutboundBean.OutSettingsBean.VnextBean> vnext = settings.getVnext();
                if (vnext != null) {
                    V2rayConfig.OutboundBean.OutSettingsBean.VnextBean outSettingsBeanVnextBeanFirst = (V2rayConfig.OutboundBean.OutSettingsBean.VnextBean) CollectionsKt.first(vnext);
                    if (outSettingsBeanVnextBeanFirst != null) {
                        String server = profileItem.getServer();
                        if (server == null) {
                            server = "";
                        }
                        outSettingsBeanVnextBeanFirst.setAddress(server);
                        String serverPort = profileItem.getServerPort();
                        if (serverPort == null) {
                            serverPort = "";
                        }
                        outSettingsBeanVnextBeanFirst.setPort(Integer.parseInt(serverPort));
                        
                        String password = profileItem.getPassword();
                        if (password == null) {
                            password = "";
                        }
                        outSettingsBeanVnextBeanFirst.getUsers().get(0).setId(password);
                        outSettingsBeanVnextBeanFirst.getUsers().get(0).setEncryption(profileItem.getMethod());
                        outSettingsBeanVnextBeanFirst.getUsers().get(0).setFlow(profileItem.getFlow());
                    }
                }
            }
            
            String strPopulateTransportSettings = null;
            V2rayConfig.OutboundBean.StreamSettingsBean streamSettings = outboundBeanCreate.getStreamSettings();
            if (streamSettings != null) {
                String network = profileItem.getNetwork();
                if (network == null) {
                    network = "";
                }
                strPopulateTransportSettings = streamSettings.populateTransportSettings(network, profileItem.getHeaderType(), profileItem.getHost(), profileItem.getPath(), profileItem.getSeed(), profileItem.getQuicSecurity(), profileItem.getQuicKey(), profileItem.getMode(), profileItem.getServiceName(), profileItem.getAuthority());
            }
            
            V2rayConfig.OutboundBean.StreamSettingsBean strm = outboundBeanCreate.getStreamSettings();
            V2rayConfig.OutboundBean.StreamSettingsBean.XhttpSettingsBean xhttpSettings = strm == null ? null : strm.getXhttpSettings();
            if (xhttpSettings != null) {
                xhttpSettings.setMode(profileItem.getXhttpMode());
            }
            
            V2rayConfig.OutboundBean.StreamSettingsBean streamSettings2 = outboundBeanCreate.getStreamSettings();
            V2rayConfig.OutboundBean.StreamSettingsBean.XhttpSettingsBean xhttpSettings2 = streamSettings2 == null ? null : streamSettings2.getXhttpSettings();
            if (xhttpSettings2 != null) {
                xhttpSettings2.setExtra(JsonParser.INSTANCE.toJson(profileItem.getXhttpExtra()));
            }
            
            V2rayConfig.OutboundBean.StreamSettingsBean streamSettings3 = outboundBeanCreate.getStreamSettings();
            if (streamSettings3 != null) {
                String security = profileItem.getSecurity();
                if (security == null) {
                    security = "";
                }
                boolean z = Intrinsics.areEqual(profileItem.getInsecure(), Boolean.TRUE);
                CharSequence sni = profileItem.getSni();
                if (sni == null || sni.length() == 0) {
                    sni = strPopulateTransportSettings;
                } else {
                    sni = profileItem.getSni();
                }
                streamSettings3.populateTlsSettings(security, z, (String) sni, profileItem.getFingerPrint(), profileItem.getAlpn(), profileItem.getPublicKey(), profileItem.getShortId(), profileItem.getSpiderX());
            }
        }
        return outboundBeanCreate;
    }
}
