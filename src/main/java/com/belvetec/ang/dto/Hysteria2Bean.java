/*
 * The constructor builds the whole nested shape in one step: its five arguments become the
 * top-level server and auth, a tls block holding sni and insecure, and a socks5 block holding
 * listen. All fields are final and there are no getters. Values are stored exactly as given, with
 * no splitting or checks.
 */
package com.belvetec.ang.dto;

/** A hysteria2 client config in its JSON shape: server "host:port", auth, TLS, and the local SOCKS5 listener. */
public final class Hysteria2Bean {
    private final String server;
    private final String auth;
    private final TlsBean tls;
    private final Socks5Bean socks5;

    public Hysteria2Bean(String server, String auth, String sni, boolean insecure, String socksListen) {
        this.server = server;
        this.auth = auth;
        this.tls = new TlsBean(sni, insecure);
        this.socks5 = new Socks5Bean(socksListen);
    }

    private static final class TlsBean {
        private final String sni;
        private final boolean insecure;

        TlsBean(String sni, boolean insecure) {
            this.sni = sni;
            this.insecure = insecure;
        }
    }

    private static final class Socks5Bean {
        private final String listen;

        Socks5Bean(String listen) {
            this.listen = listen;
        }
    }
}
