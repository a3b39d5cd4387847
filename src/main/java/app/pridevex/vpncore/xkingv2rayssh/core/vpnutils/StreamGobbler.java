package app.pridevex.vpncore.xkingv2rayssh.core.vpnutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// Reads a process stream line by line and hands each line on, until the stream ends.
public class StreamGobbler extends Thread {

    public interface OnLineListener {
        void onLine(String line);
    }

    public final InputStream inputStream;
    public final OnLineListener listener;

    public StreamGobbler(InputStream inputStream, OnLineListener listener) {
        this.inputStream = inputStream;
        this.listener = listener;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                listener.onLine(line);
            }
        } catch (IOException ignored) {
        }
    }
}
