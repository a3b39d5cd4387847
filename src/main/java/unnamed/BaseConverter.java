/*
 * Gives share-link converters two steps: parseQuery turns a link's raw query into a map, and
 * applyShareParams copies that map onto a ProfileItem, so a subclass parses first and applies
 * second.
 */
package unnamed;

import com.belvetec.ang.dto.NetworkType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.util.Utils;
import com.google.gson.JsonElement;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/** What the share-link converters have in common. */
public abstract class BaseConverter {

    /** The link's query as name/value pairs, URL-decoded. */
    public final Map<String, String> parseQuery(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            // Pairs without '=' or with an empty name are dropped, names stay encoded, and a
            // repeated name keeps its last value: "a=1&b&=x&a=2" gives only a=2.
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), Utils.INSTANCE.urlDecode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    /** The standard share-link parameters (transport, TLS/REALITY, flow, xhttp) onto the profile. */
    public final void applyShareParams(ProfileItem profile, Map<String, String> query, boolean allowInsecure) {
        // Every setter below runs even when its parameter is absent, so a missing key writes null
        // over the field; only the network falls back, to TCP.
        String network = query.get("type");
        profile.setNetwork(network != null ? network : NetworkType.TCP.getType());
        profile.setHeaderType(query.get("headerType"));
        profile.setHost(query.get("host"));
        profile.setPath(query.get("path"));
        profile.setSeed(query.get("seed"));
        profile.setQuicSecurity(query.get("quicSecurity"));
        profile.setQuicKey(query.get("key"));
        profile.setMode(query.get("mode"));
        profile.setServiceName(query.get("serviceName"));
        profile.setAuthority(query.get("authority"));
        // The same mode parameter feeds both the transport mode and the xhttp mode.
        profile.setXhttpMode(query.get("mode"));
        String extra = query.get("extra");
        // The extra text is parsed as JSON, and text Gson can't parse throws out of this method.
        profile.setXhttpExtra(extra != null ? JsonParser.INSTANCE.fromJson(extra, JsonElement.class) : null);
        profile.setSecurity(query.get("security"));
        profile.setInsecure(allowInsecure);
        profile.setSni(query.get("sni"));
        profile.setFingerPrint(query.get("fp"));
        profile.setAlpn(query.get("alpn"));
        profile.setPublicKey(query.get("pbk"));
        profile.setShortId(query.get("sid"));
        profile.setSpiderX(query.get("spx"));
        profile.setFlow(query.get("flow"));
    }
}
