/*
 * Models a config as nested beans: the top level holds remarks, outbounds and routing rules.
 * OutboundBean.Companion.create gives an empty vmess, vless or http outbound whose server entries
 * callers fill through setters. StreamSettingsBean's two populate methods then set the transport
 * block and the TLS or REALITY block. populateTransportSettings runs first when its returned host
 * is to serve as the sni argument of populateTlsSettings. The readers getProxyOutbound,
 * getServerAddress, getServerPort and getPassword look only at the first vnext or servers entry,
 * and prefer vnext.
 */
package com.belvetec.ang.dto;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** An xray config in its JSON shape (Gson leaves out what is unset): read from a custom profile, built for the others. */
public final class V2rayConfig {
    private String remarks;
    private List<OutboundBean> outbounds;
    /**
     * On a config built in code, routing and its rule list start empty rather than null.
     */
    private RoutingBean routing = new RoutingBean();

    public String getRemarks() {
        return remarks;
    }

    public RoutingBean getRouting() {
        return routing;
    }

    /** The first outbound that goes to a server. */
    public OutboundBean getProxyOutbound() {
        // Outbounds with neither a vnext nor a servers entry carrying an address are skipped; a
        // null list, or one where no outbound has an address, gives null.
        if (outbounds != null) {
            for (OutboundBean outbound : outbounds) {
                if (outbound.getServerAddress() != null) {
                    return outbound;
                }
            }
        }
        return null;
    }

    public static final class RoutingBean {
        private List<RulesBean> rules = new ArrayList<>();

        public List<RulesBean> getRules() {
            return rules;
        }

        /**
         * One rule may carry only domains or only IPs, so either getter can return null.
         */
        public static final class RulesBean {
            private String outboundTag;
            private ArrayList<String> domain;
            private ArrayList<String> ip;

            public String getOutboundTag() { return outboundTag; }
            public ArrayList<String> getDomain() { return domain; }
            public ArrayList<String> getIp() { return ip; }
        }
    }

    public static final class OutboundBean {
        public static final Companion Companion = new Companion();

        /**
         * Holds the lowercased constant name, as set by Companion.create.
         */
        private String protocol;
        private OutSettingsBean settings;
        private StreamSettingsBean streamSettings;

        public static final class Companion {
            /** An empty outbound of a type, with one server (and for vmess/vless one user) to fill in; null for others. */
            public OutboundBean create(EConfigType configType) {
                OutboundBean outbound = new OutboundBean();
                // Uses the ROOT locale so that the lowercase name does not depend on the device
                // language; VMESS becomes "vmess" and HTTP becomes "http".
                outbound.protocol = configType.name().toLowerCase(Locale.ROOT);
                outbound.settings = new OutSettingsBean();
                outbound.streamSettings = new StreamSettingsBean();
                // vmess and vless get one vnext holding one empty user, both in ArrayLists, so
                // callers can fill them or add more.
                if (configType == EConfigType.VMESS || configType == EConfigType.VLESS) {
                    OutSettingsBean.VnextBean vnext = new OutSettingsBean.VnextBean();
                    vnext.users = new ArrayList<>(Collections.singletonList(new OutSettingsBean.VnextBean.UsersBean()));
                    outbound.settings.vnext = new ArrayList<>(Collections.singletonList(vnext));
                } else if (configType == EConfigType.HTTP) {
                    // http gets one empty servers entry and no vnext.
                    outbound.settings.servers = new ArrayList<>(Collections.singletonList(new OutSettingsBean.ServersBean()));
                } else {
                    // CUSTOM and HYSTERIA2 land here: the settings built above are dropped and
                    // callers get null, which they must check.
                    return null;
                }
                return outbound;
            }
        }

        public OutSettingsBean getSettings() { return settings; }
        public StreamSettingsBean getStreamSettings() { return streamSettings; }

        public String getServerAddress() {
            if (settings == null) return null;
            // When both lists are non-empty, vnext wins and servers is not consulted.
            if (settings.vnext != null && !settings.vnext.isEmpty()) return settings.vnext.get(0).address;
            if (settings.servers != null && !settings.servers.isEmpty()) return settings.servers.get(0).address;
            return null;
        }

        public Integer getServerPort() {
            if (settings == null) return null;
            // Null when the outbound has no server entry or its port was never set.
            if (settings.vnext != null && !settings.vnext.isEmpty()) return settings.vnext.get(0).port;
            if (settings.servers != null && !settings.servers.isEmpty()) return settings.servers.get(0).port;
            return null;
        }

        public String getPassword() {
            if (settings == null) return null;
            if (settings.vnext != null && !settings.vnext.isEmpty()) {
                List<OutSettingsBean.VnextBean.UsersBean> users = settings.vnext.get(0).users;
                // For vnext protocols the first user's id plays the role of the password; an empty
                // user list gives null without falling back to servers.
                return users == null || users.isEmpty() ? null : users.get(0).id;
            }
            if (settings.servers != null && !settings.servers.isEmpty()) return settings.servers.get(0).password;
            return null;
        }

        public static final class OutSettingsBean {
            private List<VnextBean> vnext;
            private List<ServersBean> servers;

            public List<VnextBean> getVnext() { return vnext; }
            public List<ServersBean> getServers() { return servers; }

            public static final class VnextBean {
                private String address;
                private Integer port;
                private List<UsersBean> users;

                public void setAddress(String address) { this.address = address; }
                /**
                 * The int is boxed into the Integer field, so once set the port is never null.
                 */
                public void setPort(int port) { this.port = port; }
                public List<UsersBean> getUsers() { return users; }

                public static final class UsersBean {
                    private String id;
                    private String security;
                    private String encryption;
                    private String flow;

                    public void setId(String id) { this.id = id; }
                    public void setSecurity(String security) { this.security = security; }
                    public void setEncryption(String encryption) { this.encryption = encryption; }
                    public void setFlow(String flow) { this.flow = flow; }
                }
            }

            public static final class ServersBean {
                private String address;
                private Integer port;
                private String password;
                private List<SocksUsersBean> users;

                public void setAddress(String address) { this.address = address; }
                public void setPort(int port) { this.port = port; }
                public void setUsers(List<SocksUsersBean> users) { this.users = users; }

                public static final class SocksUsersBean {
                    private String user;
                    private String pass;
                    private int level;

                    /** Kotlin's default-argument form: a set bit in mask takes the default of that argument. */
                    public SocksUsersBean(String user, String pass, int level, int mask, Object marker) {
                        // Bit 1 defaults user to "", bit 2 defaults pass to "", and bit 4 defaults
                        // level to 0; for example, mask 3 blanks user and pass but keeps the given
                        // level.
                        this.user = (mask & 1) != 0 ? "" : user;
                        this.pass = (mask & 2) != 0 ? "" : pass;
                        this.level = (mask & 4) != 0 ? 0 : level;
                    }

                    public void setUser(String user) { this.user = user; }
                    public void setPass(String pass) { this.pass = pass; }
                }
            }
        }

        /**
         * Each populateTransportSettings call fills one transport block and leaves the others as
         * they were; populateTlsSettings fills either the tls or the reality block.
         */
        public static final class StreamSettingsBean {
            private String network;
            private String security;
            private TransportBean tcpSettings;
            private TransportBean kcpSettings;
            private TransportBean wsSettings;
            private TransportBean httpupgradeSettings;
            private TransportBean httpSettings;
            private TransportBean quicSettings;
            private TransportBean grpcSettings;
            private XhttpSettingsBean xhttpSettings;
            private TlsSettingsBean tlsSettings;
            private TlsSettingsBean realitySettings;

            public XhttpSettingsBean getXhttpSettings() { return xhttpSettings; }

            /** Sets the transport and its settings; returns the host a TLS server name falls back to. */
            public String populateTransportSettings(String transport, String headerType, String host, String path, String seed,
                                                    String quicSecurity, String key, String mode, String serviceName, String authority) {
                // Unknown or null transport names become TCP, so network is never null after this
                // call.
                NetworkType type = NetworkType.Companion.fromString(transport);
                network = type.getType();
                // One bean serves every transport; only the fields the chosen type needs are
                // filled, and the rest stay null.
                TransportBean settings = new TransportBean();
                // The fallback starts as the raw host, so ws, httpupgrade, xhttp and kcp return it
                // unsplit; for ws, "a.com,b.com" comes back whole.
                String sni = host;
                switch (type) {
                    case TCP:
                        // Any other header type, including "none" or null, leaves tcpSettings
                        // without a header block.
                        if ("http".equals(headerType)) {
                            settings.header = new HeaderBean(headerType);
                            settings.header.request = new HashMap<>();
                            // "/a,/b" becomes ["/a","/b"], and a null path becomes ["/"].
                            settings.header.request.put("path", split(path == null ? "/" : path));
                            if (host != null) {
                                Map<String, List<String>> headers = new HashMap<>();
                                headers.put("Host", split(host));
                                settings.header.request.put("headers", headers);
                                // The first listed host becomes the fallback, so "a.com,b.com"
                                // returns "a.com".
                                sni = split(host).get(0);
                            }
                        }
                        tcpSettings = settings;
                        break;
                    case KCP:
                        // kcp, like quic below, defaults a null header type to "none".
                        settings.header = new HeaderBean(headerType == null ? "none" : headerType);
                        settings.seed = seed;
                        kcpSettings = settings;
                        break;
                    case WS:
                    // ws and httpupgrade share the same fields, and keep host as a single string,
                    // unlike h2.
                    case HTTP_UPGRADE:
                        settings.host = host;
                        settings.path = path == null ? "/" : path;
                        if (type == NetworkType.WS) wsSettings = settings; else httpupgradeSettings = settings;
                        break;
                    case XHTTP:
                        // xhttp uses its own bean and leaves the shared settings object unused;
                        // mode and extra are set afterwards through getXhttpSettings.
                        xhttpSettings = new XhttpSettingsBean();
                        xhttpSettings.host = host;
                        xhttpSettings.path = path == null ? "/" : path;
                        break;
                    case H2:
                        // h2 stores host as a list, and a null host gives a null list and a null
                        // fallback.
                        settings.host = host == null ? null : split(host);
                        settings.path = path == null ? "/" : path;
                        sni = host == null ? null : split(host).get(0);
                        httpSettings = settings;
                        break;
                    case QUIC:
                        settings.security = quicSecurity == null ? "none" : quicSecurity;
                        settings.key = key;
                        settings.header = new HeaderBean(headerType == null ? "none" : headerType);
                        quicSettings = settings;
                        // quic always returns null, so no host fallback reaches the TLS step.
                        sni = null;
                        break;
                    case GRPC:
                        settings.serviceName = serviceName;
                        settings.authority = authority;
                        // Always true or false, never null, so the field always appears; only
                        // exactly "multi" gives true.
                        settings.multiMode = "multi".equals(mode);
                        grpcSettings = settings;
                        // For grpc the fallback is the authority, not the host.
                        sni = authority;
                        break;
                }
                return sni;
            }

            /** TLS or REALITY (by security) with its server name, fingerprint, ALPN and REALITY keys. */
            public void populateTlsSettings(String streamSecurity, boolean allowInsecure, String sni, String fingerprint, String alpn,
                                            String publicKey, String shortId, String spiderX) {
                // "tls".equals is null-safe; null, "none" or any other value returns before
                // security or either TLS block is touched.
                if (!"tls".equals(streamSecurity) && !"reality".equals(streamSecurity)) return;
                security = streamSecurity;
                TlsSettingsBean tls = new TlsSettingsBean();
                // The name is stored as given and may be null.
                tls.serverName = sni;
                tls.fingerprint = fingerprint;
                // The reality block gets the key fields but no allowInsecure or ALPN, while the
                // tls block gets the reverse.
                if ("reality".equals(streamSecurity)) {
                    tls.publicKey = publicKey;
                    tls.shortId = shortId;
                    tls.spiderX = spiderX;
                    realitySettings = tls;
                } else {
                    tls.allowInsecure = allowInsecure;
                    // "h2,http/1.1" becomes ["h2","http/1.1"]; null or empty leaves alpn unset.
                    tls.alpn = alpn == null || alpn.isEmpty() ? null : split(alpn);
                    tlsSettings = tls;
                }
            }

            private static List<String> split(String list) {
                // Spaces are kept, so "a, b" gives ["a"," b"]; the list is fixed-size, so adding
                // to it throws UnsupportedOperationException.
                return Arrays.asList(list.split(","));
            }

            public static final class TransportBean {
                /**
                 * Declared as Object because it holds a String for ws and httpupgrade but a list
                 * for h2, so the JSON shape differs by transport.
                 */
                private Object host;
                private String path;
                private HeaderBean header;
                private String seed;
                private String security;
                private String key;
                private String serviceName;
                private String authority;
                private Boolean multiMode;
            }

            public static final class HeaderBean {
                private final String type;
                /**
                 * Holds "path" mapped to a list and, when a host is given, "headers" mapped to a
                 * Host-to-list map.
                 */
                private Map<String, Object> request;

                HeaderBean(String type) {
                    this.type = type;
                }
            }

            public static final class XhttpSettingsBean {
                private String host;
                private String path;
                private String mode;
                private JsonElement extra;

                public void setMode(String mode) { this.mode = mode; }
                /** extra: the JSON text of the link's "extra" object. */
                public void setExtra(String extra) { this.extra = extra == null ? null : com.google.gson.JsonParser.parseString(extra); }
            }

            /**
             * One shape serves both the tls and reality blocks; each populate call fills only the
             * fields its mode uses.
             */
            public static final class TlsSettingsBean {
                /**
                 * Boxed so that it stays null, and unset, in a reality block.
                 */
                private Boolean allowInsecure;
                private String serverName;
                private String fingerprint;
                private List<String> alpn;
                private String publicKey;
                private String shortId;
                private String spiderX;
            }
        }
    }
}
