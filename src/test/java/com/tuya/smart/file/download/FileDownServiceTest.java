/*
 * Tests FileDownService against a tiny HTTP server on a loopback port. server answers every
 * connection with a fixed five-byte body and a chosen status, and counts the connections. download
 * turns the service's callback into a blocking wait of at most ten seconds. The first test shows
 * that a second download of the same URL returns the same path without another request; the second
 * shows that a 404 status reaches onFailure.
 */
package com.tuya.smart.file.download;

import com.tuya.smart.api.MicroContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileDownServiceTest {

    /** Answers every request with the same small body, counting the requests. */
    private static ServerSocket server(AtomicInteger hits, int status) throws Exception {
        // Port 0 lets the system pick a free port. The socket has a backlog of 5 and is bound to
        // loopback only.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = server.accept()) {
                    hits.incrementAndGet();
                    byte[] request = new byte[2048];
                    // A single read takes the request head, which must fit in 2048 bytes, before
                    // the reply; the request content is ignored.
                    client.getInputStream().read(request);
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.1 " + status + " X\r\nContent-Length: 5\r\nConnection: close\r\n\r\nhello").getBytes());
                    out.flush();
                } catch (Exception closed) {
                    // accept throws once the test closes the socket, which ends the thread.
                    return;
                }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if the socket is never closed.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    private static String download(FileDownService service, String url) throws Exception {
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        service.download(url, new FileDownService.DownCallBackListener() {
            @Override
            public void onSuccess(String filePath) {
                result.add(filePath);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(String error) {
                result.add("failed: " + error);
            }
        });
        // poll returns null when no callback comes within ten seconds, so a download that hangs
        // fails the assertions instead of blocking forever.
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsOnceThenServesTheCachedFile() throws Exception {
        FileDownService service = MicroContext.findServiceByInterface(FileDownService.class.getName());
        AtomicInteger hits = new AtomicInteger();
        try (ServerSocket server = server(hits, 200)) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/files/a.txt";
            String path = download(service, url);
            assertTrue(path.endsWith(".txt"));
            assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath())));
            // Waits up to 100 times 20 ms, two seconds in all, for filesStatus to report 0 for the
            // URL before the second download.
            for (int i = 0; i < 100 && service.getFileInfo().filesStatus(url) != 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(path, download(service, url));
            // Only one connection was counted, so the second result came without contacting the
            // server.
            assertEquals(1, hits.get());
        }
    }

    @Test
    public void anHttpErrorIsAFailure() throws Exception {
        FileDownService service = MicroContext.findServiceByInterface(FileDownService.class.getName());
        try (ServerSocket server = server(new AtomicInteger(), 404)) {
            assertTrue(download(service, "http://127.0.0.1:" + server.getLocalPort() + "/b.bin").startsWith("failed"));
        }
    }
}
