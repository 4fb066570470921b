/*
 * launch builds the manifest's launcher activity through its full setup, click and swipe feed it
 * input as a finger would, and shown reads back which asset a WebView got. The test here checks
 * the first page's six slots against Global.gifName, the header font and the slot width.
 */
package com.jh2020.valentinegif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.res.ResourcesCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Starts the app as the launcher does, through the activity that the manifest's MAIN/LAUNCHER intent
 * resolves to, and prints what its first screen shows; also the launch job's test and the other
 * tests' way in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The asset that a WebView was last given, e.g. "cat1.gif". */
    static String shown(WebView view) {
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        return html.replaceAll(".*file:///android_asset/([^\"]+)\".*", "$1");
    }

    /** A finger put down at x = from and lifted at x = to. */
    static void swipe(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // Only DOWN and UP are sent, at the same time and y = 50, so the two events differ in x
        // alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 50, 0));
    }

    /** Taps the button that carries this word. */
    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the word, ignoring case, and the first
        // match is tapped; with no match get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void launcherShowsFirstPage() throws Exception {
        GifPictureSelector grid = LaunchTest.<GifPictureSelector>launch().get();
        System.out.println("Screen: " + grid.getClass().getSimpleName() + ", header: " + grid.tvHeader.getText());
        for (int i = 0; i < grid.webview.length; i++) {
            System.out.println("slot " + (i + 1) + ": " + shown(grid.webview[i]));
            assertEquals(Global.gifName[i] + ".gif", shown(grid.webview[i]));
        }
        assertSame(ResourcesCompat.getFont(grid, R.font.artvalentine), grid.tvHeader.getTypeface());
        // The slot width is the screen width over 2.5, cut to an int: 1080 pixels give 432.
        assertEquals((int) (grid.m_scrnWidth / 2.5), grid.webview[0].getLayoutParams().width);
    }
}
