/*
 * Starts a JDK HttpServer on the loopback address, on a port the system picks. It serves a JPEG
 * that is drawn and encoded in memory once, at construction. url() builds addresses from the
 * chosen port, and close() stops the server with no delay, which lets a test hold it in
 * try-with-resources.
 */
package com.Telsalor.firework;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** Serves one JPEG at /wallpaper.jpg on 127.0.0.1 and 404 for every other path. */
final class ImageServer implements AutoCloseable {

    private final HttpServer server;

    ImageServer() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 24);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        byte[] body = jpeg.toByteArray();

        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system's default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/wallpaper.jpg");
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            // A length of -1 sends no body, which is what the 404 gets, while the Content-Type
            // header is set on every response.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /**
     * The port is read from the running server, so the address is only known after construction.
     */
    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
