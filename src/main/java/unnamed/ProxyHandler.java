/*
 * Serves one accepted client connection on its own thread as an HTTP proxy. run reads the first
 * request line and dispatches either to a tunnel path, which connects to a host and port taken
 * from that line, or to a plain path, which connects to port 80. Both paths then relay bytes in
 * both directions: a second thread copies remote to client while the handler's thread copies
 * client to remote, and that thread is joined before the remote socket is closed. readLine and the
 * handlers share pendingCr, which a handler checks after the last readLine call to consume a
 * leftover LF.
 */
package unnamed;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyHandler extends Thread {

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. matches() requires the whole request line to fit, and
     * the tunnel path uses group 1 as the Socket host, group 2 parsed as the port and group 3
     * echoed back in the response lines.
     */
    public static final Pattern CONNECT_PATTERN =
        Pattern.compile(
            StringDecoder.decode("",
                ""), 2);

    public final Socket clientSocket;
    // Set when the last line ended in CR, so that a following LF is skipped.
    public boolean pendingCr = false;

    public ProxyHandler(Socket clientSocket) {
        this.clientSocket = clientSocket;
    }


    @Override
    public void run() {

        try {
            // readLine never returns null, so startsWith cannot throw here; a connection closed
            // before any byte arrives yields an empty string.
            String request = readLine(clientSocket);

            System.out.println(request);

            if (request.startsWith(
                StringDecoder.decode("",
                    ""))) {
                handleConnectRequest(request);
            } else {
                handlePlainRequest(request);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                clientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Reads one line ending in LF, CR or CRLF, without the line terminator.
    public final String readLine(Socket socket) throws IOException {
        // Bytes are read one at a time straight from the socket stream with no buffering wrapper,
        // so nothing past the terminator is consumed and the rest of the request stays available
        // for pipe.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int next;
        readLoop:
        while ((next = socket.getInputStream().read()) != -1) {
            // Worked trace for bytes A CR LF B LF: the first call stores A, stops at CR and sets
            // pendingCr, returning "A"; the second call sees LF with pendingCr set, skips it,
            // stores B and stops at LF, returning "B".
            if (pendingCr) {
                pendingCr = false;
                if (next == '\n') {
                    continue;
                }
            } else {
                pendingCr = false;
            }

            switch (next) {
                case '\n' -> {
                    break readLoop;
                }
                case '\r' -> {
                    pendingCr = true;
                    break readLoop;
                }
                default -> buffer.write(next);
            }
        }

        // Both branches decode with ISO-8859-1, one char per byte; the Charset overload of
        // ByteArrayOutputStream.toString is used only from API level 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return buffer.toString(StandardCharsets.ISO_8859_1);
        } else {
            return new String(buffer.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    public final void handlePlainRequest(String request) {

        try {
            InputStream clientInput = clientSocket.getInputStream();
            OutputStream clientOutput = clientSocket.getOutputStream();

            System.out.println(request);

            String host;
            try {
                // Takes the second space-separated token, e.g. "A B C" gives "B"; a line with no
                // space, including an empty one, splits to a single element and lands in the
                // catch.
                host = request.split(" ")[1];
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                clientSocket.close();
                return;
            }

            System.out.println(host);

            // A token that does not match this pattern gets the connection closed with no
            // response.
            if (!host.matches(
                StringDecoder.decode("",
                    ""))) {
                clientInput.close();
                clientOutput.close();
                clientSocket.close();
                return;
            }

            OutputStreamWriter writer =
                new OutputStreamWriter(clientSocket.getOutputStream(), StandardCharsets.ISO_8859_1);

            String target;
            // Which split index holds the target depends on whether the token matches this second
            // pattern: index 2 when it does, index 0 otherwise.
            if (host.matches(
                StringDecoder.decode("",
                    ""))) {
                target = host.split(
                    StringDecoder.decode("", ""))[2];
            } else {
                target = host.split(
                    StringDecoder.decode("", ""))[0];
            }

            Socket remoteSocket;
            try {
                // The plain path always connects to port 80.
                remoteSocket = new Socket(target, 80);
                System.out.println(remoteSocket);
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
                // On connect failure, error lines with the target name embedded are sent, followed
                // by the blank line that ends the header block; returning then lets run close the
                // client.
                writer.write(
                    StringDecoder.decode("", "") + target +
                        StringDecoder.decode(
                            "",
                            ""));
                writer.write(StringDecoder.decode(
                    "",
                    ""));
                writer.write("\r\n");
                writer.flush();
                return;
            }

            try {
                // Started before anything is written to the remote, so the remote's responses are
                // drained to the client while this thread is still sending.
                Thread backgroundTask = new Thread() {
                    @Override
                    public void run() {
                        relayAndClose(remoteSocket, ProxyHandler.this.clientSocket);
                    }
                };
                backgroundTask.start();

                System.out.println(
                    host.replaceAll(
                        StringDecoder.decode("",
                            ""),
                        StringDecoder.decode("", "")));

                // The request line sent to the remote is rebuilt from the token via replaceAll
                // rather than forwarded as read; the header bytes that follow it are forwarded
                // later by pipe.
                remoteSocket.getOutputStream().write(
                    (StringDecoder.decode("",
                        "") +
                        host.replaceAll(StringDecoder.decode(
                                "",
                                ""),
                            StringDecoder.decode("",
                                "")) +
                        StringDecoder.decode(
                            "",
                            ""))
                        .getBytes());

                try {
                    // readLine stopped at a CR, so a paired LF may still be unread: one byte is
                    // taken, dropped if it is LF and forwarded otherwise, before the bulk copy.
                    // End of stream here means the client sent nothing more, so both directions
                    // are half-closed instead.
                    if (pendingCr) {
                        int codePoint = clientSocket.getInputStream().read();
                        if (codePoint != -1) {
                            if (codePoint != '\n') {
                                remoteSocket.getOutputStream().write(codePoint);
                            }
                            pipe(clientSocket, remoteSocket);
                        } else {
                            if (!remoteSocket.isOutputShutdown()) {
                                remoteSocket.shutdownOutput();
                            }
                            if (!clientSocket.isInputShutdown()) {
                                clientSocket.shutdownInput();
                            }
                        }
                    } else {
                        pipe(clientSocket, remoteSocket);
                    }
                } finally {
                    try {
                        // Waiting for the remote-to-client copy keeps the finally below from
                        // closing the remote socket while that thread is still reading from it.
                        backgroundTask.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                remoteSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void handleConnectRequest(String request) throws IOException {

        Matcher matcher = CONNECT_PATTERN.matcher(request);
        // A non-matching line gets no response, and run closes the socket. On a match, the
        // remaining header lines are discarded up to the first empty one; that loop also ends at
        // end of stream, since readLine then returns an empty string.
        if (matcher.matches()) {

            while (!"".equals(readLine(clientSocket))) ;
            OutputStreamWriter writer =
                new OutputStreamWriter(clientSocket.getOutputStream(), StandardCharsets.ISO_8859_1);

            Socket remoteSocket;
            try {
                // Group 2 must parse as an int; a NumberFormatException is handled the same way as
                // a failed connect.
                remoteSocket = new Socket(
                    matcher.group(1), Integer.parseInt(matcher.group(2)));
                System.out.println(remoteSocket);
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
                writer.write(
                    StringDecoder.decode("",
                        "") +
                        matcher.group(3) +
                        StringDecoder.decode(
                            "",
                            ""));
                writer.write(StringDecoder.decode(
                    "",
                    ""));
                writer.write("\r\n");
                writer.flush();
                return;
            }

            try {
                // The success line and blank line are flushed before any relay starts, so the
                // client receives them ahead of the first tunnelled bytes.
                writer.write(
                    StringDecoder.decode("",
                        "") +
                        matcher.group(3) +
                        StringDecoder.decode(
                            "",
                            ""));
                writer.write("\r\n");
                writer.flush();

                Thread backgroundTask = new Thread() {
                    @Override
                    public void run() {
                        relayAndClose(remoteSocket, ProxyHandler.this.clientSocket);
                    }
                };
                backgroundTask.start();
                try {
                    // Same leftover-LF handling as the plain path, since only the CR was consumed
                    // by the last readLine.
                    if (pendingCr) {
                        int codePoint = clientSocket.getInputStream().read();
                        if (codePoint != -1) {
                            if (codePoint != '\n') {
                                remoteSocket.getOutputStream().write(codePoint);
                            }
                            pipe(clientSocket, remoteSocket);
                        } else {
                            if (!remoteSocket.isOutputShutdown()) {
                                remoteSocket.shutdownOutput();
                            }
                            if (!clientSocket.isInputShutdown()) {
                                clientSocket.shutdownInput();
                            }
                        }
                    } else {
                        pipe(clientSocket, remoteSocket);
                    }
                } finally {
                    try {
                        backgroundTask.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                remoteSocket.close();
            }
        }
    }

    // Copies source's input to destination's output until end of stream, then half-closes both sides.
    public static void pipe(Socket source, Socket destination) {
        try {
            InputStream input = source.getInputStream();
            try {
                OutputStream output = destination.getOutputStream();
                try {
                    // read returns -1 only at end of stream, which ends the loop; a 0-byte read
                    // just loops again.
                    byte[] buffer = new byte[4096];
                    int read;
                    do {
                        read = input.read(buffer);
                        if (read > 0) {
                            output.write(buffer, 0, read);
                            // Flushing only when no more input is immediately available batches
                            // bursts into fewer writes, while still pushing data out before the
                            // next read blocks.
                            if (input.available() < 1) {
                                output.flush();
                            }
                        }
                    } while (read >= 0);
                } finally {
                    // Half-closing in finally, even after an IOException, signals end of data to
                    // the destination and lets the opposite copy finish on its own. The exception
                    // is only printed, so the caller goes on to join.
                    if (!destination.isOutputShutdown()) {
                        destination.shutdownOutput();
                    }
                }
            } finally {
                if (!source.isInputShutdown()) {
                    source.shutdownInput();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to pipe and closes no socket itself; full closing is done by the handlers'
     * finally blocks and by run.
     */
    public static void relayAndClose(Socket source, Socket destination) {
        pipe(source, destination);
    }

}
