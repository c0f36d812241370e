/*
 * Checks MainActivity's bottom-tab switching and the screens it opens while logged out, with the
 * TestServer answering the update check. The shown() helper reads the activity's Fragment fields
 * by reflection and keeps those that are non-null and not hidden. Each tab check can therefore
 * prove that exactly one fragment is visible and that it has a view. Tab taps are followed by
 * idling the main looper because the fragment switch is committed asynchronously.
 */
package com.zennovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoro.R;
import com.zennovo.TestServer;
import com.zennovo.fragment.MainFragment;
import com.zennovo.fragment.ReceiveFragment;
import com.zennovo.fragment.SendFragment;
import com.zennovo.fragment.TaskFragment;
import com.zennovo.fragment.UserInfoFragment;
import com.zennovo.sharedpreferences.VersionUpSp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity's bottom tabs, the member tile and the update check, logged out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    private MainActivity main;

    @Before
    public void start() {
        TestServer.up();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachTabShowsItsFragmentAlone() {
        assertEquals(MainFragment.class, shown(main).get(0).getClass());

        tab(R.id.layout_order);
        assertShown(SendFragment.class);
        // Logged out, each of these tabs shows its login prompt.
        assertEquals(View.VISIBLE, shown(main).get(0).getView().findViewById(R.id.layout_login).getVisibility());

        tab(R.id.layout_kf);
        assertShown(ReceiveFragment.class);
        assertEquals(View.VISIBLE, shown(main).get(0).getView().findViewById(R.id.layout_login).getVisibility());

        tab(R.id.layout_userinfo);
        assertShown(TaskFragment.class);
        assertEquals(View.VISIBLE, shown(main).get(0).getView().findViewById(R.id.layout_login).getVisibility());

        tab(R.id.layout_main);
        assertShown(MainFragment.class);
    }

    @Test
    public void memberTileOpensLoggedOutMemberCentre() {
        main.findViewById(R.id.member).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The member tile starts MainActivity again; building it from that intent opens the member
        // centre fragment.
        MainActivity centre = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        Fragment fragment = shown(centre).get(0);
        assertEquals(UserInfoFragment.class, fragment.getClass());
        assertTrue(fragment.getView().findViewById(R.id.btn_login).isShown());
        assertTrue(fragment.getView().findViewById(R.id.btn_register).isShown());
    }

    @Test
    public void updateCheckAsksBackendAndStaysQuietWhenCurrent() throws Exception {
        // The version answer arrives asynchronously and is kept through VersionUpSp, so the test
        // waits for it before checking.
        TestServer.await(() -> VersionUpSp.getVs(main) != null);
        assertEquals(1, (int) VersionUpSp.getVs(main).versionCode);
        // Runs any posted work so that a prompt, if one were due, would already be showing.
        ShadowLooper.idleMainLooper();
        // No shown dialog holds btn_ok, so no update prompt was offered for the current version.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.btn_ok));
        }
    }

    /** Taps a bottom tab (rows inside the tabs may reuse these ids). */
    private void tab(int id) {
        main.findViewById(R.id.layout_bottom).findViewById(id).performClick();
    }

    private void assertShown(Class<?> type) {
        // Commits the pending fragment transaction before the fragments are inspected.
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = shown(main);
        assertEquals(1, shown.size());
        assertEquals(type, shown.get(0).getClass());
        assertNotNull(shown.get(0).getView());
    }

    /** The tab fragments that MainActivity holds and does not hide. */
    private static List<Fragment> shown(MainActivity activity) {
        List<Fragment> shown = new ArrayList<Fragment>();
        // Every Fragment-typed field counts, so a fragment field added to MainActivity joins the
        // check on its own.
        for (Field field : MainActivity.class.getDeclaredFields()) {
            if (!Fragment.class.isAssignableFrom(field.getType())) continue;
            field.setAccessible(true);
            try {
                Fragment f = (Fragment) field.get(activity);
                if (f != null && !f.isHidden()) shown.add(f);
            } catch (IllegalAccessException e) {
                // A reflection failure fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        return shown;
    }
}
