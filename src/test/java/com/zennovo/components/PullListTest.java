package com.zennovo.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.elnoro.R;
import com.zennovo.TestServer;
import com.zennovo.fragment.TaskOfAllView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        assertEquals(3, rows(list));

        TestServer.drag(list, 10, 200);
        TestServer.await(() -> list.getAdapter() != first);
        assertEquals(3, rows(list));

        for (int i = 0; i < 20 && rows(list) == 3; i++) {
            TestServer.drag(list, 280, 10);
            layout(tab);
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        TestServer.await(() -> rows(list) == 4);
        assertNotSame(first, list.getAdapter());
    }

    private static int rows(PullRefreshAndLoadMoreListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 300);
    }

}
