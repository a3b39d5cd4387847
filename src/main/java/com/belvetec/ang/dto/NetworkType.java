/*
 * Maps each transport to the lowercase name used in links and configs. Companion.fromString finds
 * the constant by exact, case-sensitive match on that name.
 */
package com.belvetec.ang.dto;

public enum NetworkType {
    TCP("tcp"),
    KCP("kcp"),
    WS("ws"),
    HTTP_UPGRADE("httpupgrade"),
    XHTTP("xhttp"),
    H2("h2"),
    QUIC("quic"),
    GRPC("grpc");

    public static final Companion Companion = new Companion();

    private final String type;

    NetworkType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static final class Companion {
        /** The transport named by a share link; TCP when the name is unknown. */
        public NetworkType fromString(String type) {
            for (NetworkType networkType : values()) {
                // equals is called on the constant's name, so a null argument matches nothing and
                // yields TCP, and so does "WS" in capitals.
                if (networkType.type.equals(type)) {
                    return networkType;
                }
            }
            return TCP;
        }
    }
}
