/*
 * Exercises HttpRequestTask against a local JDK HttpServer on a free port. For each request, the
 * server records the body, Content-Type and User-Agent, then replies with the text "answer" under
 * a status the test can change. Each test configures a task, runs it on the calling thread and
 * reads the callback outcomes, which are collected as "success:message" strings. Start and stop
 * bracket every test, so each test gets a fresh server and empty recorded fields.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestTaskTest
{
    private HttpServer server;
    private int status = 200;
    private String gotBody, gotType, gotAgent;
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception
    {
        // Port 0 lets the system pick a free port, and url() reads back the port that was actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) { in.transferTo(body); }
            gotBody = body.toString(StandardCharsets.UTF_8);
            gotType = exchange.getRequestHeaders().getFirst("Content-Type");
            gotAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            byte[] answer = "answer".getBytes(StandardCharsets.UTF_8);
            // The status field is read on each request, so a test can change it before running the
            // task, as otherStatusIsFailure does with 201.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    private HttpRequestTask task(String url)
    {
        HttpRequestTask task = new HttpRequestTask();
        // A null method with a JSON body; the first test shows that this body arrives with an
        // application/json Content-Type. The callback appends each outcome to results.
        task.configure(null, url, "{\"a\":1}", null, 5000, (success, message) -> results.add(success + ":" + message));
        return task;
    }

    private String url()
    {
        return "http://localhost:" + server.getAddress().getPort() + "/report";
    }

    @Test
    public void postsBodyAndHeadersAndReportsSuccessOnce()
    {
        HttpRequestTask task = task(url());
        task.run();
        // The second run must not report again, so results ends up with exactly one entry.
        task.run();
        assertEquals("{\"a\":1}", gotBody);
        assertEquals("application/json", gotType);
        assertEquals(UserAgent.get(), gotAgent);
        assertEquals(List.of("true:answer"), results);
    }

    @Test
    public void getIsSentAndItsAnswerReported()
    {
        HttpRequestTask task = new HttpRequestTask();
        task.configure("GET", url(), null, null, 5000, (success, message) -> results.add(success + ":" + message));
        task.run();
        assertEquals(List.of("true:answer"), results);
    }

    @Test
    public void otherStatusIsFailure()
    {
        status = 201;
        task(url()).run();
        assertEquals(List.of("false:Status code in HTTP response is not OK: 201"), results);
    }

    @Test
    public void malformedUrlIsFailure()
    {
        // A URL with no scheme fails before any response exists, so the single result must be a
        // failure whose message lacks the status-code text.
        task("no-scheme").run();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("false:"));
        assertFalse(results.get(0).contains("Status code"));
    }
}
