package unnamed;

import app.pridevex.vpncore.xkingv2rayssh.service.PrideVexService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TunnelRelay extends Thread {
    public Socket outSocket;
    public Socket inSocket;
    public boolean isClientToServer;

    public String upBufferSize = StringCipher.decode("", ""), downBufferSize = StringCipher.decode("", "");
    public VpnPrefs settings;
    public static int lastHttpStatus;

    public TunnelRelay() {
    }

    public static void startRelay(Socket clientSocket,
                                  Socket serverSocket,
                                  String upBufferSize,
                                  String downBufferSize,
                                  PrideVexService service) {

        Thread clientToServerThread = new TunnelRelay(clientSocket, serverSocket, true,
                upBufferSize, downBufferSize, service);
        Thread serverToClientThread = new TunnelRelay(serverSocket, clientSocket, false,
                upBufferSize, downBufferSize, service);

        clientToServerThread.start();
        serverToClientThread.start();
    }

    public TunnelRelay(Socket inSocket,
                Socket outSocket,
                boolean isClientToServer,
                String upBufferSize,
                String downBufferSize,
                PrideVexService service) {
        this.inSocket = inSocket;
        this.outSocket = outSocket;
        this.isClientToServer = isClientToServer;
        this.upBufferSize = upBufferSize;
        this.downBufferSize = downBufferSize;
        this.settings = VpnPrefs.getInstance(service);
    }

    public final void log(String message) {
        Logger.print(message);
    }

    @Override
    public void interrupt() {
        try {
            if (inSocket != null) {
                inSocket.close();
                inSocket = null;
            }
            if (outSocket != null) {
                outSocket.close();
                outSocket = null;
            }
        } catch (IOException ignored) {
        }
        super.interrupt();
    }

    @Override
    public final void run() {
        byte[] buffer = isClientToServer ? new byte[Integer.parseInt(upBufferSize)] : new byte[Integer.parseInt(downBufferSize)];
        try {
            InputStream inFromClient = inSocket.getInputStream();
            OutputStream outToServer = outSocket.getOutputStream();
            while (true) {
                int bytesRead = inFromClient.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                if (isClientToServer) TrafficMonitor.getInstance().getStats().addUploaded(bytesRead);
                else TrafficMonitor.getInstance().getStats().addDownloaded(bytesRead);
                try {
                    String raw = new String(buffer, 0, bytesRead);
                    if (isClientToServer) {
                        outToServer.write(buffer, 0, bytesRead);
                        outToServer.flush();
                    } else {
                        String[] responseLines = raw.split("\r\n");
                        if (responseLines[0].startsWith(StringCipher.decode("", ""))) {
                            int statusCode = Integer.parseInt(responseLines[0].substring(9, 12));
                            lastHttpStatus = statusCode;
                            log(responseLines[0]);
                            if (statusCode == 200) { // OK
                                outToServer.write(buffer, 0, bytesRead);
                                outToServer.flush();
                            } else {
                                log(StringCipher.decode("", ""));
                                if (responseLines[0].split(" ")[0].equals(StringCipher.decode("", ""))) {
                                    outToServer.write((StringCipher.decode("", "")).getBytes());
                                    outToServer.flush();
                                    log(responseLines[0].split(" ")[0] + StringCipher.decode("", ""));
                                } else {
                                    outToServer.write((StringCipher.decode("", "")).getBytes());
                                    outToServer.flush();
                                    log(responseLines[0].split(" ")[0] + StringCipher.decode("", ""));
                                }
                            }
                        } else {
                            outToServer.write(buffer, 0, bytesRead);
                            outToServer.flush();
                        }
                    }
                } catch (Exception e) {
                    if (inSocket != null)
                        inSocket.close();
                    if (outSocket != null)
                        outSocket.close();
                    return;
                } catch (Throwable t) {
                    try {
                        if (inSocket != null)
                            inSocket.close();
                        if (outSocket != null)
                            outSocket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // this direction has ended (end of stream or a failed read): close both sockets so that the
            // opposite relay thread, blocked in its read, ends too
            interrupt();
        }
    }
}
