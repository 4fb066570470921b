/*
 * Drives the picture screen through Robolectric the way a user reaches it: storage is granted, the
 * grid is launched and paged with Next, a slot is tapped, and the screen is built from the intent
 * the grid started. The tests then press its buttons, swipe it and send the back key, and check
 * the shown asset, the files and intents a send produces, the toasts, and whether the screen
 * closes. Global's static name list and language are state shared with the app, so a test that
 * changes them restores them or writes them before launch.
 */
package com.jh2020.valentinegif;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.jh2020.valentinegif.LaunchTest.click;
import static com.jh2020.valentinegif.LaunchTest.launch;
import static com.jh2020.valentinegif.LaunchTest.shown;
import static com.jh2020.valentinegif.LaunchTest.swipe;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** The picture screen's jobs, opened by a tap on the grid as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /** FileProvider keeps the first test's files folder in a static cache; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if androidx's FileProvider has no field of
        // this name, which would fail every test here in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The grid as a user who granted storage leaves it: on that page, with that slot tapped. */
    private static GifPicMsgEntryView open(int page, int slot) throws Exception {
        // Granted before launch, so the grid is not closed as it is when storage is denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        GifPictureSelector grid = LaunchTest.<GifPictureSelector>launch().get();
        for (int i = 0; i < page; i++)
            click(grid, "Next");
        // Down and up at the same x is a tap, which starts the picture screen for index page * 6 +
        // slot (page 1, slot 2 gives 8).
        swipe(grid.webview[slot], 100, 100);
        // Built from the grid's queued intent rather than a new one, so the screen gets exactly
        // what the grid sent.
        return Robolectric.buildActivity(GifPicMsgEntryView.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /**
     * Presses a send button and checks what every send shares: a SEND intent, maybe wrapped in a
     * chooser, carrying a URI from the app's FileProvider, and picture.gif in the external files
     * folder matching the shown asset byte for byte. The outer intent is returned so callers can
     * check its package or chooser title.
     */
    private static Intent sent(GifPicMsgEntryView entry, String button) throws Exception {
        click(entry, button);
        Intent intent = shadowOf(entry).getNextStartedActivity();
        // Share wraps the SEND in ACTION_CHOOSER; WhatsApp and Facebook send it directly,
        // addressed by package.
        Intent send = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jh2020.valentinegif.fileprovider", uri.getAuthority());
        byte[] copy = Files.readAllBytes(new File(entry.getExternalFilesDir(null), "picture.gif").toPath());
        assertArrayEquals(entry.getAssets().open(shown(entry.webview)).readAllBytes(), copy);
        return intent;
    }

    @Test
    public void showsSelectedPictureAndBanner() throws Exception {
        // Page 1, slot 2 is picture 8, morphshape.gif; the banner stub shows Ad once loadAd runs.
        GifPicMsgEntryView entry = open(1, 2);
        assertEquals("morphshape.gif", shown(entry.webview));
        assertEquals("Ad", ((TextView) entry.findViewById(R.id.ad_view)).getText().toString());
    }

    @Test
    public void buttonsAndSwipesStepAndStopAtEnds() throws Exception {
        // Picture 0 is the first, so Previous and a rightward swipe (x 100 to 150) leave cat1.gif;
        // Next and a leftward swipe step 0 to 1 to 2, and a rightward one goes back to 1.
        GifPicMsgEntryView entry = open(0, 0);
        click(entry, "Previous");
        swipe(entry.webview, 100, 150);
        assertEquals("cat1.gif", shown(entry.webview));
        click(entry, "Next");
        swipe(entry.webview, 150, 100);
        assertEquals("letterheart.gif", shown(entry.webview));
        swipe(entry.webview, 100, 150);
        assertEquals("cat2.gif", shown(entry.webview));
        // Page 1, slot 5 is picture 11, the last, so Next and a leftward swipe leave it shown.
        entry = open(1, 5);
        click(entry, "Next");
        swipe(entry.webview, 150, 100);
        assertEquals("brokenheart.gif", shown(entry.webview));
    }

    @Test
    public void shareButtonsSendACopyOfTheShownPicture() throws Exception {
        GifPicMsgEntryView entry = open(1, 2);
        assertEquals("com.whatsapp", sent(entry, "WhatsApp").getPackage());
        assertEquals("com.facebook.katana", sent(entry, "Facebook").getPackage());
        // With no saved language the chooser title is English.
        Intent chooser = sent(entry, "Share");
        assertEquals("Send Picture Message", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void missingAppOrPictureShowsToast() throws Exception {
        GifPicMsgEntryView entry = open(0, 1);
        // From here Robolectric throws ActivityNotFoundException for intents no installed app
        // resolves, so the WhatsApp and Facebook sends fail into their toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(entry, "WhatsApp");
        assertEquals("Cannot send by Whatsapp", ShadowToast.getTextOfLatestToast());
        click(entry, "Facebook");
        assertEquals("Function not supported", ShadowToast.getTextOfLatestToast());
        // A name with no asset makes copying the picture fail; the real name is put back in
        // finally even if the click throws, since the array is static and read again later.
        String name = Global.gifName[1];
        Global.gifName[1] = "missing";
        try {
            click(entry, "Share");
        } finally {
            Global.gifName[1] = name;
        }
        assertEquals("Function not supported!", ShadowToast.getTextOfLatestToast());
        // None of the three failed sends left a started activity queued.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void backButtonAndBackKeyShowInterstitialAndClose() throws Exception {
        GifPicMsgEntryView entry = open(0, 3);
        click(entry, "Back");
        assertTrue(entry.isFinishing());
        assertFalse(entry.mInterstitialAd.isLoaded());
        entry = open(0, 3);
        // A full press, down then up, as a device sends it; afterwards the stub interstitial has
        // been shown (isLoaded is false again) and the screen is finishing.
        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(entry.isFinishing());
        assertFalse(entry.mInterstitialAd.isLoaded());
    }

    @Test
    public void chooserTitleFollowsSavedLanguage() throws Exception {
        int[] languages = {Global.CHN, Global.SCH};
        String[] titles = {"發送圖片訊息", "发送图片信息"};
        for (int i = 0; i < languages.length; i++) {
            // commit() writes synchronously, so the language is stored before open launches the
            // grid, which reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).edit()
                    .putInt(Global.LANGUAGE, languages[i]).commit();
            assertEquals(titles[i], sent(open(0, 0), "Share").getStringExtra(Intent.EXTRA_TITLE));
        }
    }
}
