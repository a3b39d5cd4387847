// Stand-in for the native OpenVPN3 core (not part of this build): it takes a profile and connects nowhere.
package net.openvpn.ovpn3;

public class ClientAPI_OpenVPNClient {
    private String config;

    public void eval_config(String config) {
        this.config = config;
    }

    // Runs the session until it ends; returns why it ended.
    public String connect() {
        return config == null || config.isEmpty() ? "no profile" : "no OpenVPN3 core in this build";
    }

    /**
     * Empty; OpenVPN3's stop ends connect().
     */
    public void stop() {
    }

    public void reconnect(int seconds) {
    }

    // Bytes that went through the tunnel: none, as it connects nowhere.
    public long bytes_in() {
        return 0;
    }

    public long bytes_out() {
        return 0;
    }
}
