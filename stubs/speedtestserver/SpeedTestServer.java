package speedtestserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the speed test server the app measures against (ipv4.ikoula.testdebit.info),
 * which can't be had here: an HTTP server on 127.0.0.1:80 (stubs/hosts points the name here). A
 * GET of any path answers 1 MiB; an upload is read to its end, then answered 200. Both go at a
 * measured pace, a pause per 100 kB, and a small receive window keeps an upload from filling the
 * socket buffers at once, so that the rates the app sees are the paced ones (about 3 MB/s up,
 * under the 100 Mbps the app records, and 100 MB/s down). Start it from a test, or on its own
 * with main.
 */
public final class SpeedTestServer implements Runnable {
    public static final int DOWNLOAD_SIZE = 1 << 20;
    public static final int CHUNK = 100 * 1024;
    public static final int RECEIVE_WINDOW = 16 * 1024;
    public static final long UPLOAD_PAUSE_MS = 30;
    public static final long DOWNLOAD_PAUSE_MS = 1;

    public final ServerSocket serverSocket;

    public SpeedTestServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public static SpeedTestServer start() throws IOException {
        ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.setReceiveBufferSize(RECEIVE_WINDOW);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80));
        SpeedTestServer server = new SpeedTestServer(serverSocket);
        Thread thread = new Thread(server, "speed test server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Speed test server on http://127.0.0.1:80/");
        Thread.currentThread().join();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread exchange = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        answer(socket);
                    }
                });
                exchange.setDaemon(true);
                exchange.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * One request a connection: its head, the body it announces, then the answer.
     */
    public static void answer(Socket socket) {
        try (Socket closing = socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String method = null;
            long length = 0;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                if (method == null) {
                    method = line.split(" ")[0];
                } else if (line.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(line.substring(15).trim());
                }
            }
            byte[] buffer = new byte[CHUNK];
            for (long left = length; left > 0; pause(UPLOAD_PAUSE_MS)) {
                int read = in.readNBytes(buffer, 0, (int) Math.min(CHUNK, left));
                if (read == 0) {
                    return;
                }
                left -= read;
            }
            boolean download = "GET".equals(method);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + (download ? DOWNLOAD_SIZE : 0) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            for (int sent = 0; download && sent < DOWNLOAD_SIZE; sent += CHUNK) {
                out.write(buffer, 0, Math.min(CHUNK, DOWNLOAD_SIZE - sent));
                pause(DOWNLOAD_PAUSE_MS);
            }
            out.flush();
        } catch (IOException cutOff) {
            // The client ended the exchange early, as a timed download does.
        }
    }

    public static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
