package unnamed;

// Tunnel state as Logger hands it to its StateListeners.
public enum ConnectionState {
    /**
     * Logger matches these by name, so renaming one changes which state strings updateStatus
     * recognizes.
     */
    CONNECTED, CONNECTING, DISCONNECTED, ERROR
}
