/*
 * Starts the backend replacement, launches whichever activity the package's launch intent names,
 * and waits for the home list to fill. It then checks the home tab's label and colour and saves a
 * screenshot. texts gathers visible TextView strings depth-first and serves both the wait
 * condition and the printed summary.
 */
package com.zennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend replacement with its broker, then the app from the manifest's launcher.
 * Prints what the first screen shows and writes target/start.png (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensHomeTab() throws Exception {
        TestServer.up();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.elnoro");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its window is attached before any lookup.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(MainActivity.class, launcher);
        // the home strip's list arrives from the backend replacement
        TestServer.await(() -> texts(activity.findViewById(R.id.vp_order)).size() > 1);

        List<String> shown = texts(activity.getWindow().getDecorView());
        System.out.println("First screen shows: " + shown);
        assertTrue(shown.contains(activity.getString(R.string.tv_main_tab_main)));
        // The tv_main text must carry red_text_color once the home tab is showing.
        assertEquals(activity.getResources().getColor(R.color.red_text_color),
                ((TextView) activity.findViewById(R.id.tv_main)).getCurrentTextColor());

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        // The class's native graphics mode is what puts real pixels in the bitmap; erasing to
        // white first means transparent areas appear white in the PNG.
        root.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the visible TextViews under view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // isShown also requires every ancestor to be visible, so a hidden subtree contributes
        // nothing; empty TextViews are skipped too.
        if (view == null || !view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
