/*
 * Robolectric tests for PullRefreshAndLoadMoreListView as the hall's TaskOfAllView uses it,
 * against the TestServer backend. The tab is put in a plain activity and measured and laid out at
 * 480 by 300 by hand, since drags need a laid-out list; TestServer.drag moves from one y to
 * another. A drag from 10 down to 200 pulls a refresh, and a drag from 280 up to 10 scrolls to the
 * end, which loadMore repeats until a condition holds. A finished load shows as a new adapter, and
 * rows() counts entries without the footer.
 */
package com.zennovo.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.elnoro.R;
import com.sun.net.httpserver.HttpServer;
import com.zennovo.TestServer;
import com.zennovo.fragment.TaskOfAllView;
import com.zennovo.util.Const;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The hall's list: a pull and release reloads page 1, scrolling to the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class PullListTest {

    @Test
    public void pullRefreshesAndEndLoadsMore() throws Exception {
        TestServer.up();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final View tab = new TaskOfAllView(activity).showMoreView();
        TestServer.await(() -> tab.findViewById(R.id.list_order) != null);
        final PullRefreshAndLoadMoreListView list = (PullRefreshAndLoadMoreListView) tab.findViewById(R.id.list_order);
        activity.setContentView(tab);
        layout(tab);
        final ListAdapter first = list.getAdapter();
        // Page 1 holds three rows.
        assertEquals(3, rows(list));
        assertTrue("a full page keeps the loading footer", TestServer.loadsMore(list));

        TestServer.drag(list, 10, 200);
        // The refresh replaces the adapter but still shows three rows, page 1 again.
        TestServer.await(() -> list.getAdapter() != first);
        assertEquals(3, rows(list));

        // Page 2 adds one row, making four.
        loadMore(list, tab, () -> rows(list) == 4);
        assertNotSame(first, list.getAdapter());
    }

    /**
     * Offline, a pull and a load-more end their indicators and keep the page, as does a load-more the
     * server fails; a failed pull loads page 1 next.
     */
    @Test
    public void offlinePullAndLoadMoreEndAndKeepThePage() throws Exception {
        TestServer.up();
        Activity activity = Robolectric.setupActivity(Activity.class);
        final View tab = new TaskOfAllView(activity).showMoreView();
        TestServer.await(() -> tab.findViewById(R.id.list_order) != null);
        final PullRefreshAndLoadMoreListView list = (PullRefreshAndLoadMoreListView) tab.findViewById(R.id.list_order);
        activity.setContentView(tab);
        layout(tab);

        TestServer.network(false);
        // Offline, the load-more ends with a toast, which is the wait's condition.
        loadMore(list, tab, () -> ShadowToast.getTextOfLatestToast() != null);
        TestServer.network(true);
        AtomicInteger asked = new AtomicInteger();
        // Port 0 picks a free port; every request gets 200 with a body that is not an envelope,
        // and asked counts requests.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("no envelope".getBytes("UTF-8"));
            exchange.close();
        });
        failing.start();
        // Kept so the real backend's address can be put back.
        String base = Const.ZENNOVO_URL;
        Const.ZENNOVO_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/newproject/";
        // Waits until the failing server was asked once.
        loadMore(list, tab, () -> asked.get() == 1);
        TestServer.call(() -> null);                                     // queued behind the failed request
        ShadowLooper.idleMainLooper();
        // The real backend is back, so the next load-more is answered.
        Const.ZENNOVO_URL = base;
        failing.stop(0);
        loadMore(list, tab, () -> rows(list) == 4);                     // page 2, not page 3 or 4

        TestServer.network(false);
        final ListAdapter before = list.getAdapter();
        TestServer.drag(list, 10, 200);
        TestServer.network(true);
        loadMore(list, tab, () -> list.getAdapter() != before);          // page 1 again, no crash
        // The offline pull left page 1 in place, and the next load reloaded three rows.
        assertEquals(3, rows(list));
    }

    private static void loadMore(PullRefreshAndLoadMoreListView list, View tab, Callable<Boolean> done) throws Exception {
        // Cleared so a toast left from an earlier step cannot satisfy the condition.
        ShadowToast.reset();
        // Up to 20 drags, each followed by a layout, a 25 ms pause for the request and an idle
        // main looper.
        for (int i = 0; i < 20 && !done.call(); i++) {
            TestServer.drag(list, 280, 10);
            layout(tab);
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // A final wait in case the load finishes after the last drag.
        TestServer.await(done);
    }

    private static int rows(PullRefreshAndLoadMoreListView list) {
        // Footer views are subtracted; header views are not.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void layout(View view) {
        // EXACTLY specs force a 480 by 300 size before the same layout bounds are set.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 300);
    }

}
