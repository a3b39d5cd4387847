/*
 * Builds an HTTP outbound for the V2Ray config from a ProfileItem. It fills the address and port
 * of the first server entry and, when a username is set, replaces the entry's users with one user
 * carrying the username and password.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.V2rayConfig;

import java.util.List;

public final class HttpOutboundConverter extends BaseConverter {
    public static final HttpOutboundConverter INSTANCE = new HttpOutboundConverter();

    public final V2rayConfig.OutboundBean buildHttpOutbound(ProfileItem config) {
        // Fails at once on a null profile.
        Intrinsics.checkNotNull(config, StringDecoder.decode("", ""));
        V2rayConfig.OutboundBean outbound = V2rayConfig.OutboundBean.Companion.create(EConfigType.HTTP);
        // Only a failed create gives null; a missing settings object, server list or first server
        // returns the outbound without the profile's values.
        if (outbound == null) {
            return null;
        }

        V2rayConfig.OutboundBean.OutSettingsBean outSettings = outbound.getSettings();
        if (outSettings == null) {
            return outbound;
        }

        List<V2rayConfig.OutboundBean.OutSettingsBean.ServersBean> servers = outSettings.getServers();
        if (servers == null) {
            return outbound;
        }

        V2rayConfig.OutboundBean.OutSettingsBean.ServersBean serversItem = (V2rayConfig.OutboundBean.OutSettingsBean.ServersBean) CollectionsKt.firstOrNull(servers);
        if (serversItem == null) {
            return outbound;
        }

        serversItem.setAddress(config.getServer() != null ? config.getServer() : "");
        // A null or non-numeric port makes parseInt throw NumberFormatException, since a null port
        // becomes "".
        serversItem.setPort(Integer.parseInt(config.getServerPort() != null ? config.getServerPort() : ""));

        // An empty username leaves the users list as created.
        if (config.getUsername() != null && config.getUsername().length() > 0) {
            V2rayConfig.OutboundBean.OutSettingsBean.ServersBean.SocksUsersBean socksUsersBean
                    = new V2rayConfig.OutboundBean.OutSettingsBean.ServersBean.SocksUsersBean(null, null, 0, 7, null);
            socksUsersBean.setUser(config.getUsername() != null ? config.getUsername() : "");
            socksUsersBean.setPass(config.getPassword() != null ? config.getPassword() : "");
            // Any existing users are replaced by this single entry.
            serversItem.setUsers(CollectionsKt.listOf(socksUsersBean));
        }

        return outbound;
    }
}
