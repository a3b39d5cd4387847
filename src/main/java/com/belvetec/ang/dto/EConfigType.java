/*
 * Lists the profile kinds, each tied to the scheme prefix its share links start with, which
 * getProtocolScheme returns.
 */
package com.belvetec.ang.dto;

public enum EConfigType {
    VMESS("vmess://"),
    CUSTOM(""),
    VLESS("vless://"),
    HTTP("http://"),
    HYSTERIA2("hysteria2://");

    private final String protocolScheme;

    EConfigType(String protocolScheme) {
        this.protocolScheme = protocolScheme;
    }

    public String getProtocolScheme() {
        return protocolScheme;
    }
}
