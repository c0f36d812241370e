package com.zennovo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.zennovo.api.mgr.Result;
import com.zennovo.http.api.imp.UserImpl;
import com.zennovo.http.api.param.UserLoginParam;
import com.zennovo.http.api.result.UserLoginBo;
import com.zennovo.http.utils.ErrorCode.SystemStatus;
import com.zennovo.util.Const;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UserImpl turns the server's envelope, and a failed connection, into a Result. */
@RunWith(RobolectricTestRunner.class)
public class UserImplTest {

    private final String base = Const.ZENNOVO_URL;
    private HttpServer server;

    @After
    public void restore() {
        Const.ZENNOVO_URL = base;
        if (server != null) server.stop(0);
    }

    @Test
    public void serverAnswerBecomesStateAndBody() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/user/login", exchange -> {
            byte[] answer = "{\"state\":200,\"msg\":\"\",\"body\":{\"id\":7,\"username\":\"alice\",\"cunkuan\":12.50}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Const.ZENNOVO_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";

        Result<UserLoginBo> result = new UserImpl().UserLogin(new UserLoginParam());

        assertEquals(200, result.state);
        assertEquals("alice", result.body.username);
        assertEquals(new BigDecimal("12.50"), result.body.cunkuan);
    }

    @Test
    public void failedConnectionBecomesSystemError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Const.ZENNOVO_URL = "http://127.0.0.1:" + closedPort + "/api/";

        Result<UserLoginBo> result = new UserImpl().UserLogin(new UserLoginParam());

        assertEquals(SystemStatus.SYSTEM_ERROR, result.state);
        assertNull(result.body);
    }
}
