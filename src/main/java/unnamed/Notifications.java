/*
 * Subclasses the androidx notification builder to add setTitle and setText. Each sets the content
 * title or text and returns this subclass, so calls can still be chained.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

// Notification building on androidx core.
public class Notifications {

    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        public Builder setTitle(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        public Builder setText(CharSequence text) {
            setContentText(text);
            return this;
        }
    }
}
