package com.rensavex.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private static final byte[] APK = "pretend apk bytes".getBytes();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/files/game.apk");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) {
                        out.write(APK);
                    }
                }
            }
        });
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadIntoADirectoryKeepsTheUrlsFileName() throws Exception {
        Result result = download(base + "/files/game.apk", new File(tmp.getRoot(), "download"));
        assertTrue(result.completed);
        assertEquals(new File(tmp.getRoot(), "download/game.apk"), result.file);
        assertArrayEquals(APK, Files.readAllBytes(result.file.toPath()));
        assertEquals(APK.length, result.totalSize);
    }

    @Test
    public void downloadToAFilePathAndMissingFileReportsNotCompleted() throws Exception {
        File target = new File(tmp.getRoot(), "update/new.apk");
        assertTrue(download(base + "/files/game.apk", target).completed);
        assertArrayEquals(APK, Files.readAllBytes(target.toPath()));

        Result missing = download(base + "/files/gone.apk", new File(tmp.getRoot(), "other.apk"));
        assertFalse(missing.completed);
    }

    private static Result download(String url, File target) throws InterruptedException {
        final Result result = new Result();
        final CountDownLatch done = new CountDownLatch(1);
        FileDownloader.download(url, target, new FileDownloader.DownloadListener() {
            @Override
            public void onFinished(boolean completed, File file, long totalSize) {
                result.completed = completed;
                result.file = file;
                result.totalSize = totalSize;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private static class Result {
        boolean completed;
        File file;
        long totalSize;
    }
}
