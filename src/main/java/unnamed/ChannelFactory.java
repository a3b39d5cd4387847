package unnamed;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

// Makes notification channels (API 26+).
public class ChannelFactory {

    @RequiresApi(26)
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
