/*
 * A mutable holder for one server's link fields. It is created only through Companion.create,
 * which fixes configType, and every other field starts null until a setter fills it. The transport
 * fields line up with the parameters of V2rayConfig's populateTransportSettings, and the TLS
 * fields line up with populateTlsSettings.
 */
package com.belvetec.ang.dto;

import com.google.gson.JsonElement;

/** One server profile, as a share link or custom config gives it. */
public final class ProfileItem {
    public static final Companion Companion = new Companion();

    /**
     * Final and set only at creation, so a different kind needs a new item.
     */
    private final EConfigType configType;
    private String remarks;
    private String server;
    /**
     * The port is kept as text; turning it into the Integer the outbound beans hold is left to the
     * caller.
     */
    private String serverPort;
    private String username;
    private String password;
    private String method;
    private String flow;
    /**
     * A transport name; unknown or null names become TCP when read through
     * NetworkType.Companion.fromString.
     */
    private String network;
    /**
     * For tcp, only "http" adds a request header; for kcp and quic, null becomes "none".
     */
    private String headerType;
    /**
     * May hold a comma-separated list; for tcp with an http header and for h2, it is split and the
     * first entry becomes the fallback server name.
     */
    private String host;
    /**
     * Also split at commas for the tcp http header; null becomes "/".
     */
    private String path;
    /**
     * Used only by the kcp transport.
     */
    private String seed;
    /**
     * quicSecurity and quicKey are used only by quic, and null security becomes "none".
     */
    private String quicSecurity;
    private String quicKey;
    /**
     * For grpc, only exactly "multi" turns on multi mode; any other value, including null, turns
     * it off.
     */
    private String mode;
    private String serviceName;
    /**
     * For grpc, the authority is also the fallback server name.
     */
    private String authority;
    private String xhttpMode;
    /**
     * Held as parsed JSON here, whereas XhttpSettingsBean.setExtra takes text, so it needs
     * converting when copied over.
     */
    private JsonElement xhttpExtra;
    /**
     * Only "tls" or "reality" produce a TLS block; populateTlsSettings ignores any other value.
     */
    private String security;
    /**
     * Boxed and possibly null, while populateTlsSettings takes a primitive boolean, so a null must
     * become a value before that call.
     */
    private Boolean insecure;
    private String sni;
    private String fingerPrint;
    /**
     * Comma-separated; null or empty means no ALPN list.
     */
    private String alpn;
    /**
     * publicKey, shortId and spiderX are used only when security is "reality".
     */
    private String publicKey;
    private String shortId;
    private String spiderX;

    private ProfileItem(EConfigType configType) {
        this.configType = configType;
    }

    public static final class Companion {
        /**
         * The constructor is private, so this is the only way to build a profile.
         */
        public ProfileItem create(EConfigType configType) {
            return new ProfileItem(configType);
        }
    }

    public EConfigType getConfigType() { return configType; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public String getServerPort() { return serverPort; }
    public void setServerPort(String serverPort) { this.serverPort = serverPort; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getFlow() { return flow; }
    public void setFlow(String flow) { this.flow = flow; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public String getHeaderType() { return headerType; }
    public void setHeaderType(String headerType) { this.headerType = headerType; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSeed() { return seed; }
    public void setSeed(String seed) { this.seed = seed; }
    public String getQuicSecurity() { return quicSecurity; }
    public void setQuicSecurity(String quicSecurity) { this.quicSecurity = quicSecurity; }
    public String getQuicKey() { return quicKey; }
    public void setQuicKey(String quicKey) { this.quicKey = quicKey; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getAuthority() { return authority; }
    public void setAuthority(String authority) { this.authority = authority; }
    public String getXhttpMode() { return xhttpMode; }
    public void setXhttpMode(String xhttpMode) { this.xhttpMode = xhttpMode; }
    public JsonElement getXhttpExtra() { return xhttpExtra; }
    public void setXhttpExtra(JsonElement xhttpExtra) { this.xhttpExtra = xhttpExtra; }
    public String getSecurity() { return security; }
    public void setSecurity(String security) { this.security = security; }
    public Boolean getInsecure() { return insecure; }
    public void setInsecure(Boolean insecure) { this.insecure = insecure; }
    public String getSni() { return sni; }
    public void setSni(String sni) { this.sni = sni; }
    public String getFingerPrint() { return fingerPrint; }
    public void setFingerPrint(String fingerPrint) { this.fingerPrint = fingerPrint; }
    public String getAlpn() { return alpn; }
    public void setAlpn(String alpn) { this.alpn = alpn; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public String getShortId() { return shortId; }
    public void setShortId(String shortId) { this.shortId = shortId; }
    public String getSpiderX() { return spiderX; }
    public void setSpiderX(String spiderX) { this.spiderX = spiderX; }
}
