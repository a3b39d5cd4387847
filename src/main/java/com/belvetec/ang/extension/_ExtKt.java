package com.belvetec.ang.extension;

import java.net.URI;

public final class _ExtKt {

    private _ExtKt() {
    }

    /** The host of a link without the brackets of an IPv6 address; "" when it has none. */
    public static String getIdnHost(URI uri) {
        // getHost() is null when the authority is not a valid server host.
        String host = uri.getHost();
        // getHost() keeps the brackets of an IPv6 literal, so "[::1]" becomes "::1".
        return host == null ? "" : host.replace("[", "").replace("]", "");
    }
}
