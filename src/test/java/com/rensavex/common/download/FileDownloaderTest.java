/*
 * Runs a loopback HttpServer that answers 404 to every path and checks that FileDownloader reports
 * isCompleted false. A latch carries the listener's result back to the test thread.
 */
package com.rensavex.common.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 下载失败 (服务器不是 200) 的分支: 更新和下载应用的测试只走下载成功
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aMissingFileReportsNotCompleted() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back to build the url.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        // The flag starts as true, so the final assertion fails unless the listener actually wrote
        // false; it is an array so the anonymous listener can write to it.
        final boolean[] completed = {true};
        final CountDownLatch done = new CountDownLatch(1);
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/gone.apk";
        FileDownloader.download(url, new File(tmp.getRoot(), "other.apk"), new FileDownloader.DownloadListener() {
            @Override
            public void onFinished(boolean isCompleted, File file, long totalSize) {
                completed[0] = isCompleted;
                done.countDown();
            }
        });
        // The listener may run on another thread; the test fails if it is not called within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The server is stopped before the final assertion, so a wrong result does not leave it
        // running.
        server.stop(0);
        assertFalse(completed[0]);
    }
}
