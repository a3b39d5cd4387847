package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.NetworkType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.V2rayConfig;
import com.belvetec.ang.dto.VmessQRCode;
import com.belvetec.ang.extension._ExtKt;
import com.belvetec.ang.util.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public final class VmessParser extends BaseConverter {
    public static final VmessParser instance = new VmessParser();

    public final ProfileItem parseBase64Link(String link) throws URISyntaxException {
        Intrinsics.checkNotNullParameter(link, StringCipher.decode("", ""));
        if (StringsKt.indexOf(link, '?', 0, false) > 0 && StringsKt.indexOf(link, '&', 0, false) > 0) {
            return parseUriLink(link);
        }

        boolean allowInsecure = MmkvInitializer.INSTANCE.invoke().getBoolean(StringCipher.decode("", ""), false);

        ProfileItem profileItem = ProfileItem.Companion.create(EConfigType.VMESS);
        String encoded = StringsKt.replace(link, EConfigType.VMESS.getProtocolScheme(), "", false);
        Utils utils = Utils.INSTANCE;
        String decoded = utils.decode(encoded);
        if (TextUtils.isEmpty(decoded)) {
            return null;
        }
        JsonParser jsonParser = JsonParser.INSTANCE;
        VmessQRCode vmessQRCodeFromJson = (VmessQRCode) jsonParser.fromJson(decoded, VmessQRCode.class);
        if (TextUtils.isEmpty(vmessQRCodeFromJson.getAdd()) || TextUtils.isEmpty(vmessQRCodeFromJson.getPort()) || TextUtils.isEmpty(vmessQRCodeFromJson.getId()) || TextUtils.isEmpty(vmessQRCodeFromJson.getNet())) {
            return null;
        }
        profileItem.setRemarks(vmessQRCodeFromJson.getPs());
        profileItem.setServer(vmessQRCodeFromJson.getAdd());
        profileItem.setServerPort(vmessQRCodeFromJson.getPort());
        profileItem.setPassword(vmessQRCodeFromJson.getId());
        profileItem.setMethod(TextUtils.isEmpty(vmessQRCodeFromJson.getScy()) ? StringCipher.decode("", "") : vmessQRCodeFromJson.getScy());
        String net = vmessQRCodeFromJson.getNet();
        if (net == null) {
            net = NetworkType.TCP.getType();
        }
        profileItem.setNetwork(net);
        profileItem.setHeaderType(vmessQRCodeFromJson.getType());
        profileItem.setHost(vmessQRCodeFromJson.getHost());
        profileItem.setPath(vmessQRCodeFromJson.getPath());
        NetworkType networkTypeFromString = NetworkType.Companion.fromString(profileItem.getNetwork());
        switch (networkTypeFromString) {
            case KCP:
                profileItem.setSeed(vmessQRCodeFromJson.getPath());
                break;
            case QUIC:
                profileItem.setQuicSecurity(vmessQRCodeFromJson.getHost());
                profileItem.setQuicKey(vmessQRCodeFromJson.getPath());
                break;
            case GRPC:
                profileItem.setMode(vmessQRCodeFromJson.getType());
                profileItem.setServiceName(vmessQRCodeFromJson.getPath());
                profileItem.setAuthority(vmessQRCodeFromJson.getHost());
                break;
            default:
                break;
        }
        profileItem.setSecurity(vmessQRCodeFromJson.getTls());
        profileItem.setInsecure(allowInsecure);
        profileItem.setSni(vmessQRCodeFromJson.getSni());
        profileItem.setFingerPrint(vmessQRCodeFromJson.getFp());
        profileItem.setAlpn(vmessQRCodeFromJson.getAlpn());
        return profileItem;
    }

    public final ProfileItem parseUriLink(String link) throws URISyntaxException {
        Intrinsics.checkNotNullParameter(link, StringCipher.decode("", ""));

        boolean allowInsecure = MmkvInitializer.INSTANCE.invoke().getBoolean(StringCipher.decode("", ""), false);
        ProfileItem profileItem = ProfileItem.Companion.create(EConfigType.VMESS);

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
        profileItem.setMethod(StringCipher.decode("", ""));

        applyShareParams(profileItem, mapQuery, allowInsecure);

        return profileItem;
    }

    public final V2rayConfig.OutboundBean toOutbound(ProfileItem profileItem) {
        Intrinsics.checkNotNullParameter(profileItem, StringCipher.decode("", ""));
        V2rayConfig.OutboundBean outboundBeanCreate = V2rayConfig.OutboundBean.Companion.create(EConfigType.VMESS);
        String str = null;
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
                        outSettingsBeanVnextBeanFirst.getUsers().get(0).setSecurity(profileItem.getMethod());
                    }
                }
            }
            V2rayConfig.OutboundBean.StreamSettingsBean streamSettings = outboundBeanCreate.getStreamSettings();
            if (streamSettings != null) {
                String network = profileItem.getNetwork();
                if (network == null) {
                    network = "";
                }
                str = streamSettings.populateTransportSettings(network, profileItem.getHeaderType(), profileItem.getHost(), profileItem.getPath(), profileItem.getSeed(), profileItem.getQuicSecurity(), profileItem.getQuicKey(), profileItem.getMode(), profileItem.getServiceName(), profileItem.getAuthority());
            }
            V2rayConfig.OutboundBean.StreamSettingsBean streamSettings2 = outboundBeanCreate.getStreamSettings();
            if (streamSettings2 != null) {
                String security = profileItem.getSecurity();
                if (security == null) {
                    security = "";
                }
                boolean z = Intrinsics.areEqual(profileItem.getInsecure(), Boolean.TRUE);
                CharSequence sni = profileItem.getSni();
                if (sni == null || sni.length() == 0) {
                    sni = str;
                } else {
                    sni = profileItem.getSni();
                }
                streamSettings2.populateTlsSettings(security, z, (String) sni, profileItem.getFingerPrint(), profileItem.getAlpn(), null, null, null);
            }
        }
        return outboundBeanCreate;
    }

}
