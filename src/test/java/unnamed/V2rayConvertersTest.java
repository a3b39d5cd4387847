/*
 * Tests how share links and raw JSON configs become ProfileItem values and v2ray outbound JSON:
 * VLESS links, VMess links in both Base64-JSON and URI form, a custom JSON config and an HTTP
 * profile. It also tests ProfileHelper finding profiles by remarks in the MMKV stores. The
 * outbound checks match substrings of JsonParser's output, so they rely on its key order and on it
 * writing no spaces.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class V2rayConvertersTest {
    /**
     * One fixed user id, checked back both in the parsed profile and in the users entry of each
     * outbound.
     */
    private static final String UUID = "b831381d-6324-4d53-ad4f-8cda48b30811";

    @Test
    public void vlessLinkToRealityXhttpOutbound() throws Exception {
        // The percent-encoded path, extra JSON and fragment are expected back decoded, for example
        // %2Fup as /up and My%20Node as the remarks "My Node".
        ProfileItem profile = VlessParser.instance.parseLink("vless://" + UUID + "@127.0.0.1:443?type=xhttp&path=%2Fup&mode=packet-up"
                + "&extra=%7B%22xPaddingBytes%22%3A%22100-1000%22%7D&security=reality&sni=127.0.0.1&fp=chrome&pbk=PUBKEY&sid=6ba8&flow=xtls-rprx-vision#My%20Node");
        assertEquals(EConfigType.VLESS, profile.getConfigType());
        assertEquals("My Node", profile.getRemarks());
        assertEquals("127.0.0.1", profile.getServer());
        // The port stays a string in the profile but is written as the number 443 in the outbound
        // JSON.
        assertEquals("443", profile.getServerPort());
        // For VLESS the user id is held in the profile's password field.
        assertEquals(UUID, profile.getPassword());

        String json = JsonParser.INSTANCE.toJson(VlessParser.instance.toOutbound(profile));
        assertTrue(json, json.contains("\"vnext\":[{\"address\":\"127.0.0.1\",\"port\":443,\"users\":[{\"id\":\"" + UUID + "\""));
        assertTrue(json, json.contains("\"flow\":\"xtls-rprx-vision\""));
        assertTrue(json, json.contains("\"network\":\"xhttp\",\"security\":\"reality\""));
        // extra is expected as a nested JSON object here, not as the string it was in the link.
        assertTrue(json, json.contains("\"xhttpSettings\":{\"path\":\"/up\",\"mode\":\"packet-up\",\"extra\":{\"xPaddingBytes\":\"100-1000\"}}"));
        assertTrue(json, json.contains("\"realitySettings\":{\"serverName\":\"127.0.0.1\",\"fingerprint\":\"chrome\",\"publicKey\":\"PUBKEY\",\"shortId\":\"6ba8\"}"));
    }

    @Test
    public void vmessBase64LinkToGrpcOutbound() throws Exception {
        // As the asserts below show, ps maps to the remarks, add to the address, scy to the
        // cipher, net to the transport, type to the gRPC mode, host to the authority and path to
        // the service name.
        String qr = "{\"v\":\"2\",\"ps\":\"grpc node\",\"add\":\"127.0.0.1\",\"port\":8443,\"id\":\"" + UUID + "\",\"scy\":\"aes-128-gcm\","
                + "\"net\":\"grpc\",\"type\":\"multi\",\"host\":\"127.0.0.2\",\"path\":\"svc\",\"tls\":\"tls\",\"alpn\":\"h2,http/1.1\"}";
        // URL-safe Base64 with no padding, so this also checks that the parser accepts that
        // variant.
        String link = "vmess://" + Base64.getUrlEncoder().withoutPadding().encodeToString(qr.getBytes(StandardCharsets.UTF_8));
        ProfileItem profile = VmessParser.instance.parseBase64Link(link);
        assertEquals("grpc node", profile.getRemarks());
        assertEquals("8443", profile.getServerPort());
        assertEquals("aes-128-gcm", profile.getMethod());
        // type "multi" is kept as the mode here and turns into multiMode true in grpcSettings
        // below.
        assertEquals("multi", profile.getMode());
        assertEquals("svc", profile.getServiceName());
        assertEquals("127.0.0.2", profile.getAuthority());

        String json = JsonParser.INSTANCE.toJson(VmessParser.instance.toOutbound(profile));
        assertTrue(json, json.contains("\"users\":[{\"id\":\"" + UUID + "\",\"security\":\"aes-128-gcm\"}]"));
        assertTrue(json, json.contains("\"grpcSettings\":{\"serviceName\":\"svc\",\"authority\":\"127.0.0.2\",\"multiMode\":true}"));
        // no sni in the link: the server name falls back to the gRPC authority
        assertTrue(json, json.contains("\"tlsSettings\":{\"allowInsecure\":false,\"serverName\":\"127.0.0.2\",\"alpn\":[\"h2\",\"http/1.1\"]}"));
    }

    @Test
    public void vmessUriLinkToWsOutbound() throws Exception {
        // parseBase64Link also takes the plain URI form, with user@host:port and query parameters,
        // not only Base64 JSON.
        ProfileItem profile = VmessParser.instance.parseBase64Link("vmess://" + UUID + "@127.0.0.1:8080?type=ws&host=127.0.0.3&path=%2Fws#ws%20node");
        assertEquals(EConfigType.VMESS, profile.getConfigType());
        assertEquals("ws node", profile.getRemarks());
        assertEquals("127.0.0.1", profile.getServer());
        assertEquals("8080", profile.getServerPort());

        String json = JsonParser.INSTANCE.toJson(VmessParser.instance.toOutbound(profile));
        assertTrue(json, json.contains("\"protocol\":\"vmess\",\"settings\":{\"vnext\":[{\"address\":\"127.0.0.1\",\"port\":8080"));
        // The host parameter becomes wsSettings.host, and path %2Fws is decoded to /ws.
        assertTrue(json, json.contains("\"network\":\"ws\",\"wsSettings\":{\"host\":\"127.0.0.3\",\"path\":\"/ws\"}"));
    }

    @Test
    public void customJsonToProfile() {
        // The freedom outbound listed first is passed over, and server, port and id come from the
        // vless outbound after it.
        ProfileItem profile = V2rayConfigParser.INSTANCE.parseConfig("{\"remarks\":\"mine\",\"outbounds\":[{\"protocol\":\"freedom\"},"
                + "{\"protocol\":\"vless\",\"settings\":{\"vnext\":[{\"address\":\"127.0.0.1\",\"port\":443,\"users\":[{\"id\":\"" + UUID + "\"}]}]}}]}");
        assertEquals(EConfigType.CUSTOM, profile.getConfigType());
        assertEquals("mine", profile.getRemarks());
        assertEquals("127.0.0.1", profile.getServer());
        assertEquals("443", profile.getServerPort());
        // As with a VLESS link, the id under users is held in password.
        assertEquals(UUID, profile.getPassword());

        // a config without a server outbound has no port
        assertNull(V2rayConfigParser.INSTANCE.parseConfig("{\"outbounds\":[{\"protocol\":\"freedom\"}]}").getServerPort());
    }

    @Test
    public void httpProfileToOutbound() {
        // The profile is built straight from its stored JSON form, with the port as the string
        // "3128".
        ProfileItem profile = JsonParser.INSTANCE.fromJson("{\"configType\":\"HTTP\",\"server\":\"127.0.0.1\",\"serverPort\":\"3128\","
                + "\"username\":\"u\",\"password\":\"p\"}", ProfileItem.class);
        String json = JsonParser.INSTANCE.toJson(HttpOutboundConverter.INSTANCE.buildHttpOutbound(profile));
        // This is a full-string match: besides the port as a number, it expects user level 0 and
        // an empty streamSettings object.
        assertEquals("{\"protocol\":\"http\",\"settings\":{\"servers\":[{\"address\":\"127.0.0.1\",\"port\":3128,"
                + "\"users\":[{\"user\":\"u\",\"pass\":\"p\",\"level\":0}]}]},\"streamSettings\":{}}", json);
    }

    @Test
    public void profileHelperFindsProfilesInStore() {
        MMKV profiles = MMKV.mmkvWithID(ProfileStore.ID_PROFILES, 2);
        profiles.encode("g1", "{\"configType\":\"VLESS\",\"remarks\":\"first\",\"server\":\"127.0.0.1\"}");
        profiles.encode("g2", "{\"configType\":\"VMESS\",\"remarks\":\"second\",\"server\":\"127.0.0.2\"}");
        // The guid list is stored as a JSON array under KEY_GUIDS in the servers store, and each
        // profile's JSON is stored under its guid in the profiles store.
        MMKV.mmkvWithID(ProfileStore.ID_SERVERS, 2).encode(ProfileStore.KEY_GUIDS, "[\"g1\",\"g2\"]");

        // The second profile is found by its remarks rather than by its place in the list.
        ProfileItem found = ProfileHelper.INSTANCE.findProfileByRemarks("second");
        assertEquals(EConfigType.VMESS, found.getConfigType());
        assertEquals("127.0.0.2", found.getServer());
        assertNull(ProfileHelper.INSTANCE.findProfileByRemarks("third"));
    }
}
