/*
 * Exercises the engine's HTTP request and download helpers against a JDK HttpServer on a free
 * loopback port, plus one raw socket server that writes a hand-made response. Each test starts a
 * request and then polls until the helper clears its httpConnection field. While polling it runs
 * the Robolectric main looper, so callbacks posted there can happen. It then checks the strings
 * recorded in WrapJNI.calls. The server has four contexts: an echo, a body just over 1 MiB, a
 * reply delayed 1.5 s, and a 404.
 */
package dalnorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The engine's HTTP helpers (request with WrapJNI callbacks, polled download) against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * One entry per /echo request, made of method, raw query, body and X-Game header joined by
     * single spaces, with null parts printed as "null"; a new list per test instance, indexed in
     * arrival order.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        WrapJNI.calls.clear();
        // Port 0 lets the system choose a free port, so base must be built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Example: a GET with query a=1&b=2, empty body and header dw gives "GET a=1&b=2  dw",
            // with two spaces around the empty body.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body
                    + " " + ex.getRequestHeaders().getFirst("X-Game"));
            reply(ex, 200, ("got " + ex.getRequestMethod()).getBytes(StandardCharsets.UTF_8));
        });
        // (1 << 20) + 1000 is 1,049,576 zero bytes, 1000 past 1 MiB, which makes the helper
        // deliver the body in pieces.
        server.createContext("/big", ex -> reply(ex, 200, new byte[(1 << 20) + 1000]));
        server.createContext("/slow", ex -> {
            // The 1500 ms delay is longer than the 300 ms timeout the timing checks pass, so the
            // helper gives up before the reply comes.
            try { Thread.sleep(1500); } catch (InterruptedException ignored) { }
            reply(ex, 200, new byte[1]);
        });
        server.createContext("/missing", ex -> reply(ex, 404, "no".getBytes(StandardCharsets.UTF_8)));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        // Passing body.length sends a fixed Content-Length, and closing the stream ends the
        // exchange.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /**
     * Up to 500 rounds of about 10 ms (about 5 s); each round first runs pending main-looper tasks
     * so callbacks posted there can fire, and the final check fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void requestsReachTheServerAndAnswersReachTheEngine() throws Exception {
        CoreHttpClientConnection get = new CoreHttpClientConnection(1);
        // For GET the data becomes the query string; the header text holds a line without a colon,
        // and the request must still go out with X-Game set.
        assertTrue(get.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_GET, base + "/echo",
                "a=1&b=2".getBytes(StandardCharsets.UTF_8), "X-Game: dw\nbroken line", 3000, true));
        // one request at a time per connection
        assertFalse(get.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_GET, base + "/echo", null, null, 3000, true));
        // httpConnection going back to null marks that the request has ended and its callbacks
        // have been made.
        await(() -> get.httpConnection == null);
        assertEquals("GET a=1&b=2  dw", seen.get(0));
        assertTrue(WrapJNI.calls.contains("setHttpStatusCode[200]"));
        assertTrue(WrapJNI.calls.stream().anyMatch(c -> c.startsWith("cpHttpResponse") && c.contains("got GET")));
        // ": 7" matches the Content-Length of "got GET", which is 7 bytes.
        assertTrue(WrapJNI.calls.stream().anyMatch(c -> c.startsWith("setHttpResponseHead[") && c.contains(": 7")));
        // The handle given to the constructor (1) is reset to 0 once the answer has been
        // delivered.
        assertEquals(0, get.parentHandle);

        WrapJNI.calls.clear();
        CoreHttpClientConnection post = new CoreHttpClientConnection(1);
        assertTrue(post.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_POST, base + "/echo",
                "name=x".getBytes(StandardCharsets.UTF_8), null, 3000, true));
        await(() -> post.httpConnection == null);
        // For POST the data goes in the body, so the raw query is null, and no header text means
        // X-Game is null too.
        assertEquals("POST null name=x null", seen.get(1));
        assertTrue(WrapJNI.calls.stream().anyMatch(c -> c.startsWith("cpHttpResponse") && c.contains("got POST")));
    }

    @Test
    public void bodiesComeWholeOrInPiecesAndErrorsAreReported() throws Exception {
        // a body of known length under 1 MiB comes in one call
        try (ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Reads request lines up to the blank line that ends the headers, then answers with
            // Content-Length 5 and Connection: close.
            Thread answer = new Thread(() -> {
                try (Socket s = raw.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    while (!in.readLine().isEmpty()) { }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\nhello"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) { }
            });
            answer.start();
            CoreHttpClientConnection whole = new CoreHttpClientConnection(1);
            whole.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_GET, "http://127.0.0.1:" + raw.getLocalPort() + "/",
                    null, null, 3000, true);
            await(() -> whole.httpConnection == null);
            // A known length under 1 MiB arrives as a single cpHttpResponse call with the whole
            // body.
            assertTrue(WrapJNI.calls.contains("cpHttpResponse[hello]"));
        }

        WrapJNI.calls.clear();
        CoreHttpClientConnection big = new CoreHttpClientConnection(1);
        big.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_GET, base + "/big", null, null, 3000, true);
        await(() -> big.httpConnection == null);
        long pieces = WrapJNI.calls.stream().filter(c -> c.startsWith("cpHttpResponseSep[")).count();
        // The 1,049,576-byte body arrives in exactly two cpHttpResponseSep calls, and the last
        // recorded call ends with the full size.
        assertEquals(2, pieces);
        assertTrue(WrapJNI.calls.get(WrapJNI.calls.size() - 1).endsWith(", " + ((1 << 20) + 1000) + "]"));

        WrapJNI.calls.clear();
        CoreHttpClientConnection missing = new CoreHttpClientConnection(1);
        missing.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_GET, base + "/missing", null, null, 3000, true);
        await(() -> missing.httpConnection == null);
        assertTrue(WrapJNI.calls.contains("setHttpStatusCode[404]"));
        // A 404 is still passed on as the status code, followed by error -1.
        assertTrue(WrapJNI.calls.contains("cpHttpError[-1]"));

        WrapJNI.calls.clear();
        CoreHttpClientConnection slow = new CoreHttpClientConnection(1);
        slow.sendRequest(CoreHttpClientConnection.HTTP_REQ_MTD_GET, base + "/slow", null, null, 300, true);
        await(() -> slow.httpConnection == null);
        // The timeout case reports status 202 together with error -1.
        assertTrue(WrapJNI.calls.contains("setHttpStatusCode[202]"));
        assertTrue(WrapJNI.calls.contains("cpHttpError[-1]"));

        // a method the helper does not know fails at once
        WrapJNI.calls.clear();
        // Method byte 5 is not one the helper handles, so sendRequest returns false and both
        // failure calls are recorded before it returns, with nothing to await.
        assertFalse(new CoreHttpClientConnection(1).sendRequest((byte) 5, base + "/echo", null, null, 3000, true));
        assertEquals("[setHttpStatusCode[-1], cpHttpError[-1]]", WrapJNI.calls.toString());
    }

    @Test
    public void downloadIsPolledToTheEnd() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl.bin");
        CoreHttpClientDownloadConnection dl = new CoreHttpClientDownloadConnection();
        assertTrue(dl.sendRequest(base + "/big", target.getPath(), 3000, true));
        // The download helper also clears httpConnection when it ends, and its state is then read
        // through polled getters.
        await(() -> dl.httpConnection == null);
        assertTrue(dl.isFinished());
        assertTrue(dl.isSuccess());
        assertEquals(200, dl.getHttpStatusCode());
        assertEquals((1 << 20) + 1000, dl.getSizeContent());
        // The saved file must hold exactly the 1,049,576 zero bytes the server sent.
        assertArrayEquals(new byte[(1 << 20) + 1000], Files.readAllBytes(target.toPath()));

        CoreHttpClientDownloadConnection missing = new CoreHttpClientDownloadConnection();
        missing.sendRequest(base + "/missing", new File(target.getParent(), "none.bin").getPath(), 3000, true);
        await(missing::isFinished);
        // A 404 download ends finished and failed, and still keeps the status code.
        assertTrue(missing.isFailer());
        assertFalse(missing.isSuccess());
        assertEquals(404, missing.getHttpStatusCode());

        // once a timed-out download is finished, the next one starts
        CoreHttpClientDownloadConnection slow = new CoreHttpClientDownloadConnection();
        slow.sendRequest(base + "/slow", new File(target.getParent(), "slow.bin").getPath(), 300, true);
        await(slow::isFinished);
        assertTrue(slow.isFailer());
        // The same object accepts a new request once the timed-out one is finished, and that
        // request then succeeds.
        assertTrue(slow.sendRequest(base + "/big", target.getPath(), 3000, true));
        await(slow::isFinished);
        assertTrue(slow.isSuccess());
    }
}
