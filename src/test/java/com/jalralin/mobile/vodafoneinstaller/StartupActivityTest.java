/*
 * Runs the startup screen against a local HTTP server and checks that each run of the screen logs
 * in once. HttpRequest's connection factory redirects every request to the server, whose handler
 * records the posted form and holds back its answer until the test releases a latch. That hold
 * keeps the first request in flight through a pause and resume, so a second start during that
 * window would show up in the log counts. The shared waitFor and count helpers poll Robolectric's
 * captured log and are reused by InstallerAppTest.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String form;
    /**
     * Read when each answer is sent, so changing it between runs changes only later answers.
     */
    private volatile int status = 200;
    /**
     * Once counted down it stays open, so only the first request is ever held back.
     */
    private final CountDownLatch answer = new CountDownLatch(1);

    @After
    public void tearDown() {
        // Restores HttpRequest's default connection factory so later tests do not reach the
        // stopped server.
        HttpRequest.setConnectionFactory(null);
        server.stop(0);
    }

    @Test
    public void startupLogsInOncePerRun() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The "\A" delimiter reads the whole body as one token; an empty body would make
                // next() throw NoSuchElementException.
                form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                try {
                    // Waits at most ten seconds, after which the answer is sent even if the test
                    // never releases it.
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                byte[] body = "Benvenuto".getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        final int port = server.getAddress().getPort();
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                // getFile keeps the path and query and drops the scheme, host and port of the
                // requested URL.
                return (HttpURLConnection) new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return create(url);
            }
        });

        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        controller.pause().resume();
        answer.countDown();
        // The task's end is only seen after the main looper runs its posted result, which waitFor
        // does.
        waitFor("VodafoneInstaller", "Startup finished:null", 1);
        assertEquals(1, count("StartupFragment", "started startup task"));
        // The form is URL-encoded, so '@' arrives as %40.
        assertTrue(form.contains("username=installer%40example.com"));
        assertTrue(form.contains("password=YOUR_PASSWORD"));
        assertEquals(1, count("StartupTask", "Login ok!!!"));
        // The response body "Benvenuto" is logged by the task.
        assertEquals(1, count("StartupTask", "Benvenuto"));

        status = 401;
        // The first run has finished, so this resume starts a second task, which gets the 401
        // answer.
        controller.pause().resume();
        waitFor("VodafoneInstaller", "Startup finished:null", 2);
        assertEquals(2, count("StartupFragment", "started startup task"));
        assertEquals(1, count("StartupTask", "Login fallito:401"));
    }

    /**
     * Idles the main looper until the text is logged under the tag so many times.
     */
    static void waitFor(String tag, String text, int times) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (count(tag, text) < times && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(times, count(tag, text));
    }

    /**
     * Counts log items under the tag whose message contains the text anywhere, not just equal to
     * it.
     */
    static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text))
                n++;
        }
        return n;
    }
}
