package app.pridevex.vpncore.xkingv2rayssh.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import unnamed.Logger;
import unnamed.ProxyHandler;
import unnamed.StringDecoder;

// The Wi-Fi tethering proxy: an HTTP proxy on the port extra for the devices on the hotspot.
public class ProxyService extends Service {
    public static final String EXTRA_PORT = StringDecoder.decode("", "");
    public static volatile boolean isRunning;

    public ServerSocket serverSocket;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int port = intent == null ? -1 : intent.getIntExtra(EXTRA_PORT, -1);
        if (isRunning || port < 0) return START_NOT_STICKY;
        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            Logger.logError(e.toString());
            stopSelf();
            return START_NOT_STICKY;
        }
        isRunning = true;
        ServerSocket server = serverSocket;
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new ProxyHandler(client).start();
                } catch (IOException ignored) {
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
