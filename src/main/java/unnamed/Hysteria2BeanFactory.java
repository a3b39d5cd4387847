package unnamed;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.Hysteria2Bean;
import com.belvetec.ang.dto.ProfileItem;

import java.net.InetAddress;

// The hysteria2 client config of a HYSTERIA2 profile, with its SOCKS5 listener on a loopback port.
public final class Hysteria2BeanFactory {
    public static final Hysteria2BeanFactory instance = new Hysteria2BeanFactory();

    public Hysteria2Bean fromProfile(ProfileItem profile, int socksPort) {
        if (profile.getConfigType() != EConfigType.HYSTERIA2) return null;
        // Any other config type returned null above, so callers must check.
        return new Hysteria2Bean(profile.getServer() + ":" + profile.getServerPort(), profile.getPassword(),
                profile.getSni(), Boolean.TRUE.equals(profile.getInsecure()),
                InetAddress.getLoopbackAddress().getHostAddress() + ":" + socksPort);
    }
}
