/*
 * Exercises RequestManager under Robolectric against real sockets. One test starts a local HTTP
 * server that echoes the posted form back inside a JSON body; the other posts to a port where
 * nothing listens. Each test hands its request to the RequestManager singleton with a what code
 * and an Answer listener. It then calls Answer.await, which sleeps and idles the main looper in
 * turn so anything queued on it runs, until a success or a failure is recorded or about five
 * seconds pass.
 */
package com.fenravan.jjystore.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /**
     * Records the latest callback. The field what stays -1 until a callback arrives, and the tests
     * expect only one of succeeded or failed to be set.
     */
    static class Answer implements RequestListener<String> {
        int what = -1;
        Response<String> succeeded, failed;

        public void onSucceed(int what, Response<String> response) {
            this.what = what;
            succeeded = response;
        }

        public void onFailed(int what, Response<String> response) {
            this.what = what;
            failed = response;
        }

        void await() throws InterruptedException {
            // Runs at most 500 rounds of 10 ms, about five seconds, and stops early once either
            // response is set. On timeout it returns silently, so the assertions that follow are
            // what fail.
            for (int i = 0; i < 500 && succeeded == null && failed == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void stringRequestReachesServerAndBodyComesBackWithItsWhat() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress; a
        // backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/account/Token", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The raw request body goes into the JSON unescaped, so the assertion sees exactly the
            // encoded form the client sent.
            byte[] body = ("{\"errcode\":0,\"form\":\"" + form + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Request<String> request = NoHttp.createStringRequest(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/account/Token", RequestMethod.POST);
            request.add("code", "1001");
            // The non-ASCII value checks UTF-8 form encoding: the expected string holds it as
            // percent-escaped UTF-8 bytes.
            request.add("pwd", "密码");
            Answer answer = new Answer();
            RequestManager.getInstance().add(3, request, answer, true, false);
            answer.await();

            assertNull(answer.failed);
            assertEquals(3, answer.what);
            assertEquals("{\"errcode\":0,\"form\":\"code=1001&pwd=%E5%AF%86%E7%A0%81\"}", answer.succeeded.get());
        } finally {
            // Passing 0 stops the server at once, and the finally block runs even when an
            // assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void serverDownGivesOnFailedWithTheException() throws Exception {
        int port;
        // Opens and closes a socket only to learn a free port, so the request most likely meets a
        // refused connection.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Request<String> request = NoHttp.createStringRequest("http://127.0.0.1:" + port + "/account/GetUser", RequestMethod.POST);
        Answer answer = new Answer();
        RequestManager.getInstance().add(4, request, answer, false, false);
        answer.await();

        assertNull(answer.succeeded);
        assertEquals(4, answer.what);
        // The test checks only that an exception with a message arrived, not its type or its text.
        assertNotNull(answer.failed.getException().getMessage());
    }
}
