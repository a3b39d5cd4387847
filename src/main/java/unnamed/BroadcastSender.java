package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Broadcast sender utilities.
 */
public final class BroadcastSender {
    public static final BroadcastSender INSTANCE = new BroadcastSender();

    /** Sends a broadcast with the given action, event id and payload to a fixed package. */
    public final void sendBroadcast(Context context, String eventName, int eventId, Serializable payload) {
        try {
            Intent intent = new Intent();
            intent.setAction(eventName);
            intent.setPackage(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), eventId);
            intent.putExtra(StringDecoder.decode("", ""), payload);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    /** Sends the event under a fixed action. */
    public final void sendStatusBroadcast(Context context, int eventId, Serializable payload) {
        sendBroadcast(context, StringDecoder.decode("", ""), eventId, payload);
    }

    /** Sends the event under another fixed action. */
    public final void sendLogBroadcast(Context context, int eventId, Serializable payload) {
        sendBroadcast(context, StringDecoder.decode("", ""), eventId, payload);
    }
}
