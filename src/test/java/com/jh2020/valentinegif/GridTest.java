/*
 * Launches the grid screen through LaunchTest.launch and checks its jobs on twelve pictures laid
 * out six to a page over two pages. It covers reading the saved language from the myPrefs
 * preferences into Global.language, closing with a long toast unless storage is granted, paging by
 * buttons and swipes that stop at both ends, and opening a tapped picture with Global.picSelected
 * set. It also covers coming back on the page of a picture chosen in the entry screen and showing
 * the interstitial on Home.
 */
package com.jh2020.valentinegif;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.jh2020.valentinegif.LaunchTest.click;
import static com.jh2020.valentinegif.LaunchTest.launch;
import static com.jh2020.valentinegif.LaunchTest.shown;
import static com.jh2020.valentinegif.LaunchTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The grid screen's jobs, started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

    @Test
    public void savedLanguageIsRead() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).edit()
                .putInt(Global.LANGUAGE, Global.SCH).commit();
        launch();
        assertEquals(Global.SCH, Global.language);
    }

    @Test
    public void permissionDeniedOrCancelledClosesAndGrantedStays() throws Exception {
        // An empty result array is what Android delivers when the request is cancelled; it counts
        // as not granted, like a denial.
        int[][] answers = {{PackageManager.PERMISSION_DENIED}, {}, {PackageManager.PERMISSION_GRANTED}};
        for (int[] answer : answers) {
            // Toasts are counted per launch, so the last round's toast is cleared first.
            ShadowToast.reset();
            GifPictureSelector grid = LaunchTest.<GifPictureSelector>launch().get();
            ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
            assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // Robolectric records the request but never answers it, so the test hands the answer
            // back with the recorded request code.
            grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer);
            boolean granted = answer.length > 0 && answer[0] == PackageManager.PERMISSION_GRANTED;
            assertEquals(!granted, grid.isFinishing());
            assertEquals(granted ? 0 : 1, ShadowToast.shownToastCount());
            if (!granted)
                assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        }
    }

    @Test
    public void buttonsAndSwipesTurnPagesAndStopAtEnds() throws Exception {
        GifPictureSelector grid = LaunchTest.<GifPictureSelector>launch().get();
        // Page 0 has no page before it; Next shows page 1, whose slot 0 is picture 6,
        // drawheartkiss.gif.
        click(grid, "Previous");
        assertEquals("cat1.gif", shown(grid.webview[0]));
        click(grid, "Next");
        assertEquals("drawheartkiss.gif", shown(grid.webview[0]));
        // The second Next and a leftward swipe stay on the last page, whose slot 5 holds
        // brokenheart.gif.
        click(grid, "Next");
        swipe(grid.webview[3], 150, 100);
        assertEquals("brokenheart.gif", shown(grid.webview[5]));
        // A rightward swipe returns to page 0, a second one stays there, and Next then Previous
        // comes back to it.
        swipe(grid.webview[3], 100, 150);
        assertEquals("cat1.gif", shown(grid.webview[0]));
        swipe(grid.webview[3], 100, 150);
        assertEquals("cat1.gif", shown(grid.webview[0]));
        click(grid, "Next");
        click(grid, "Previous");
        assertEquals("cat1.gif", shown(grid.webview[0]));
    }

    @Test
    public void tapOpensThatPicture() throws Exception {
        GifPictureSelector grid = LaunchTest.<GifPictureSelector>launch().get();
        click(grid, "Next");
        // A 40-pixel move still counts as a tap; slot 2 on page 1 is picture 6 + 2 = 8, and the
        // grid keeps page 1 shown.
        swipe(grid.webview[2], 100, 140);
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(GifPicMsgEntryView.class.getName(), started.getComponent().getClassName());
        assertEquals(8, Global.picSelected);
        assertEquals("drawheartkiss.gif", shown(grid.webview[0]));
    }

    @Test
    public void returnShowsThePageOfTheNewPicture() throws Exception {
        // Follows a real hand-off: the grid pauses and stops while the entry screen runs, then
        // restarts. Picture 5 on page 0 is opened and Next in the entry screen moves to picture 6,
        // so on return the grid must show page 1.
        ActivityController<GifPictureSelector> grid = launch();
        swipe(grid.get().webview[5], 100, 100);
        grid.pause();
        GifPicMsgEntryView entry = Robolectric.buildActivity(GifPicMsgEntryView.class,
                shadowOf(grid.get()).getNextStartedActivity()).setup().get();
        grid.stop();
        click(entry, "Next");
        click(entry, "Back");
        assertTrue(entry.isFinishing());
        grid.restart().start().resume();
        assertEquals("drawheartkiss.gif", shown(grid.get().webview[0]));
    }

    @Test
    public void homeShowsLoadedInterstitialAndCloses() throws Exception {
        GifPictureSelector grid = LaunchTest.<GifPictureSelector>launch().get();
        // The stub's loadAd makes the ad ready at once and show() clears it, so a false isLoaded
        // after Home proves the ad was shown.
        assertTrue(grid.mInterstitialAd.isLoaded());
        click(grid, "Home");
        assertFalse(grid.mInterstitialAd.isLoaded());
        assertTrue(grid.isFinishing());
    }
}
