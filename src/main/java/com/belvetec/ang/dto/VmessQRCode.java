/*
 * Holds the decoded vmess link's values, port included, as plain text. With no constructor or
 * setter, the fields are filled only by a reflective reader such as the Gson inside JsonParser,
 * and a key missing from the JSON leaves its field, and its getter's result, null.
 */
package com.belvetec.ang.dto;

/** The JSON inside a base64 vmess:// link; the field names are its keys. */
public final class VmessQRCode {
    private String ps;
    private String add;
    private String port;
    private String id;
    private String scy;
    private String net;
    private String type;
    private String host;
    private String path;
    private String tls;
    private String sni;
    private String alpn;
    private String fp;

    public String getPs() { return ps; }
    public String getAdd() { return add; }
    public String getPort() { return port; }
    public String getId() { return id; }
    public String getScy() { return scy; }
    public String getNet() { return net; }
    public String getType() { return type; }
    public String getHost() { return host; }
    public String getPath() { return path; }
    public String getTls() { return tls; }
    public String getSni() { return sni; }
    public String getAlpn() { return alpn; }
    public String getFp() { return fp; }
}
