/*
 * Checks the task hall's filter tabs in TaskFragment and the home task strip in MainFragment for
 * buyer01, after start() marks task 0002 as taken with status 1. Each filter installs a new
 * adapter on the ViewPager. rows() reads the list on the first page of a TaskPagerAdapter or
 * TaskHomeAdapter and collects its Task items. tap() and shown() poll rows() until data arrives
 * and return pid tails.
 */
package com.zennovo.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.elnoro.backend.Store;
import com.zennovo.TestServer;
import com.zennovo.activity.MainActivity;
import com.zennovo.adapter.BindHomeTaskAdapter;
import com.zennovo.adapter.TaskAdapter;
import com.zennovo.adapter.TaskHomeAdapter;
import com.zennovo.adapter.TaskPagerAdapter;
import com.zennovo.model.Task;
import com.zennovo.sharedpreferences.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The task hall's filters and the home task strip, with task 0002 taken (status 1). */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {

    private MainActivity main;

    @Before
    public void start() {
        Store store = TestServer.up().store();
        synchronized (store) {
            // Status 1 keeps task 0002 out of the waiting lists, the hall's default and the home
            // strip.
            store.task("202401010002").start = "1";
        }
        TestServer.loginAs("buyer01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The login is kept in a static handle; a later test's app must start logged out. */
    @After
    public void logOut() {
        LoginUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachHallFilterListsItsTasks() throws Exception {
        main.findViewById(R.id.layout_bottom).findViewById(R.id.layout_userinfo).performClick();
        ShadowLooper.idleMainLooper();
        View hall = TestServer.fragment(main, TaskFragment.class).getView();
        ViewPager pager = (ViewPager) hall.findViewById(R.id.vp_order);
        // The default filter is waiting, so 0002 is absent.
        assertEquals(asList("0001", "0003", "0004"), shown(pager));               // waiting, the default

        assertEquals(asList("0001", "0002", "0003"), tap(pager, hall.findViewById(R.id.layout_all)));
        assertEquals(asList("0001"), tap(pager, hall.findViewById(R.id.layout_atoncereceive)));
        assertEquals(asList("0002", "0003", "0004"), tap(pager, hall.findViewById(R.id.layout_delayreceive)));
        assertEquals(asList("0003", "0002", "0004"), tap(pager, hall.findViewById(R.id.layout_privehight)));
        assertEquals(asList("0001", "0004", "0002"), tap(pager, hall.findViewById(R.id.layout_pricelower)));
        // The three price-range tabs are found by tag, not by id.
        assertEquals(asList("0001", "0004"), tap(pager, hall.findViewWithTag("Price130")));
        assertEquals(asList("0002"), tap(pager, hall.findViewWithTag("Price31100")));
        assertEquals(asList("0003"), tap(pager, hall.findViewWithTag("Pricon101")));
        // Returning to the waiting filter gives the same rows as the default.
        assertEquals(asList("0001", "0003", "0004"), tap(pager, hall.findViewById(R.id.layout_wait)));
    }

    @Test
    public void homeStripShowsWaitingTasks() throws Exception {
        ViewPager strip = (ViewPager) TestServer.fragment(main, MainFragment.class).getView().findViewById(R.id.vp_order);
        assertEquals(TaskHomeAdapter.class, strip.getAdapter().getClass());
        assertEquals(asList("0001", "0003", "0004"), shown(strip));
    }

    private static List<String> tap(ViewPager pager, View tab) throws Exception {
        PagerAdapter before = pager.getAdapter();
        tab.performClick();
        // Both conditions are needed: a new adapter appears before its list has loaded any rows.
        TestServer.await(() -> pager.getAdapter() != before && !rows(pager).isEmpty());
        return shown(pager);
    }

    /** The pid tails of the rows on the pager's page, once its first page arrived. */
    private static List<String> shown(ViewPager pager) throws Exception {
        TestServer.await(() -> !rows(pager).isEmpty());
        List<String> out = new ArrayList<String>();
        for (Task t : rows(pager)) out.add(t.pid.substring(8));
        return out;
    }

    private static List<Task> rows(ViewPager pager) {
        PagerAdapter pages = pager.getAdapter();
        // Only the first page, views[0], is read; any other adapter type fails the cast to
        // TaskHomeAdapter.
        View page = pages instanceof TaskPagerAdapter ? ((TaskPagerAdapter) pages).views[0] : ((TaskHomeAdapter) pages).views[0];
        ListView list = (ListView) page.findViewById(R.id.list_order);
        List<Task> out = new ArrayList<Task>();
        // The page's list or its adapter may not exist yet, which gives an empty result so the
        // callers keep polling.
        ListAdapter rows = list == null ? null : list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Task) out.add((Task) rows.getItem(i));
        }
        return out;
    }

    @Test
    public void tasksArrivingAfterAnEmptyListReuseItsNoDataRow() throws Exception {
        ViewPager strip = (ViewPager) TestServer.fragment(main, MainFragment.class).getView().findViewById(R.id.vp_order);
        shown(strip);
        Task task = rows(strip).get(0);
        List<Task> tasks = new ArrayList<Task>();
        // Both adapters share one list, which is cleared first so each starts empty and returns
        // its no-data row.
        for (BaseAdapter adapter : new BaseAdapter[] {new TaskAdapter(main, tasks, 1), new BindHomeTaskAdapter(main, tasks, 1)}) {
            tasks.clear();
            View noData = adapter.getView(0, null, null);
            tasks.add(task);
            // The second getView gets the no-data view back and must rebind it as a task row
            // showing the pid.
            View row = adapter.getView(0, noData, null);                       // the list recycles the no-data row
            assertEquals(task.pid, ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
        }
    }
}
