/*
 * Checks, under Robolectric, how the user API turns server answers into a Result. Each test points
 * the static Const.ZENNOVO_URL at a local JDK HttpServer on a free port, or at a port with no
 * listener, and restore() puts the URL back and stops the server after every test. The first two
 * tests call UserImpl.UserLogin directly and read its Result. The third calls eleven TempUserImpl
 * methods whose answers reach handlers that may run on other threads, so it collects them in a
 * synchronized map and waits until all of them have arrived.
 */
package com.zennovo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.zennovo.TestServer;
import com.zennovo.api.IUser;
import com.zennovo.api.impl.TempUserImpl;
import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.mgr.Result;
import com.zennovo.api.params.GetMyPromotionRewardRequest;
import com.zennovo.api.params.GetMyRecommendRequest;
import com.zennovo.api.params.GetMyTaskRequest;
import com.zennovo.http.api.param.AddAutoCZFromAppParam;
import com.zennovo.http.api.param.GetAutoCZCountParam;
import com.zennovo.http.api.param.RecordRequest;
import com.zennovo.http.api.param.UpgradeParam;
import com.zennovo.http.api.imp.UserImpl;
import com.zennovo.http.api.param.UserLoginParam;
import com.zennovo.http.api.result.UserLoginBo;
import com.zennovo.http.utils.ErrorCode.SystemStatus;
import com.zennovo.model.GetUpgradeAmountRequest;
import com.zennovo.util.Const;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * UserImpl turns the server's envelope, and a failed connection, into a Result; TempUserImpl hands
 * it to the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class UserImplTest {

    /**
     * JUnit builds a new instance for each test, so this holds the URL as it was before that test
     * replaced it.
     */
    private final String base = Const.ZENNOVO_URL;
    private HttpServer server;

    @After
    public void restore() {
        Const.ZENNOVO_URL = base;
        if (server != null) server.stop(0);
    }

    @Test
    public void serverAnswerBecomesStateAndBody() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress()
        // when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context matches by path prefix, so only requests under /api/user/login get this answer
        // and any other path gets a 404. The test therefore also checks the path UserLogin builds
        // from the base.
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
        // BigDecimal.equals compares scale, so a parsed 12.5 (scale 1) would fail here; the amount
        // must keep the 12.50 written in the JSON.
        assertEquals(new BigDecimal("12.50"), result.body.cunkuan);
    }

    @Test
    public void failedConnectionBecomesSystemError() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port number with no listener, so
        // the login's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Const.ZENNOVO_URL = "http://127.0.0.1:" + closedPort + "/api/";

        Result<UserLoginBo> result = new UserImpl().UserLogin(new UserLoginParam());

        assertEquals(SystemStatus.SYSTEM_ERROR, result.state);
        assertNull(result.body);
    }

    @Test
    public void refusalWithoutBodyReachesEveryHandlerWithItsState() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context /api/ catches every path below it, so all eleven calls get the same refusal
        // whatever endpoint each one uses.
        server.createContext("/api/", exchange -> {
            byte[] answer = "{\"state\":1217,\"msg\":\"not logged in\",\"body\":null}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Const.ZENNOVO_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        // Keyed by method name, a handler that fires twice overwrites its entry instead of raising
        // the count. The TreeMap checks entries in name order, so a failure always reports the
        // first failing method by name.
        Map<String, String> got = Collections.synchronizedMap(new TreeMap<String, String>());
        IUser user = new TempUserImpl();

        user.getSysVipInfo(record(got, "getSysVipInfo"));
        user.upgradeVip(record(got, "upgradeVip"), new UpgradeParam());
        user.addAutoCZFromApp(record(got, "addAutoCZFromApp"), new AddAutoCZFromAppParam());
        user.addManualsAutoCZFromApp(record(got, "addManualsAutoCZFromApp"), new AddAutoCZFromAppParam());
        user.getAutoCZCountByConditions(record(got, "getAutoCZCountByConditions"), new GetAutoCZCountParam());
        user.getMyPromotionReward(record(got, "getMyPromotionReward"), new GetMyPromotionRewardRequest());
        user.getTop10Tjr(record(got, "getTop10Tjr"));
        user.getMyRecommends(record(got, "getMyRecommends"), new GetMyRecommendRequest());
        user.getRecordByConditions(record(got, "getRecordByConditions"), new RecordRequest());
        user.getUpgradeAmount(record(got, "getUpgradeAmount"), new GetUpgradeAmountRequest());
        user.getMyDepotTask(record(got, "getMyDepotTask"), new GetMyTaskRequest());

        TestServer.await(() -> got.size() == 11);
        for (Map.Entry<String, String> e : got.entrySet()) {
            // A null obj prints as "null" in the handler's string concatenation, so each entry
            // should read "null 1217"; the key serves as the failure message.
            assertEquals(e.getKey(), "null 1217", e.getValue());
        }
    }

    /** A handler that notes what it receives under name. */
    private static <T> IOnReceivedHandler<T> record(final Map<String, String> got, final String name) {
        return new IOnReceivedHandler<T>() {
            @Override
            public void doOnReceived(T obj, int errorCode) {
                got.put(name, obj + " " + errorCode);
            }

            @Override
            public void doClose() {
            }
        };
    }
}
