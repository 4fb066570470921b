package com.jh2020.valentinegif;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the single GIF at Global.picSelected full width, lets the user swipe between pictures, and
 * shares the current one.
 */
public class GifPicMsgEntryView extends Activity implements View.OnTouchListener {
    private static final String IMAGE_PATH = "/valentinegif";
    private static final String PICTURE_FILENAME = "/picture.gif";
    private static final int SEND_WHATSAPP = 0;
    private static final int SEND_FACEBOOK = 1;
    private static final int SEND_OTHERS = 2;
    WebView webview;
    InterstitialAd mInterstitialAd;
    private static int m_scrnWidth;
    private static int m_scrnHeight;
    /**
     * Static, and set by each share button immediately before shareImageCommon reads it, so the
     * method always matches the button just pressed.
     */
    private static int iSendMethod = SEND_WHATSAPP;
    private static final String TAG = "GifPicMsgEntryView";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gif_picmsgentry);
        getView();
        Display display = getWindowManager().getDefaultDisplay();
        m_scrnHeight = display.getHeight();
        m_scrnWidth = display.getWidth();
        showImage();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // Loaded at creation so an ad may be ready by the time the user leaves; showInterstitial
        // quietly skips it otherwise.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitial();
        super.onBackPressed();
        finish();
    }

    /**
     * getView(): get the web view of the layout and set up its settings and touch listener
     */
    private void getView() {
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webview.setOnTouchListener(this);
    }

    /**
     * showImage(): show image based on what user selected in previous activity
     */
    private void showImage() {
        String filename = "file:///android_asset/" + Global.gifName[Global.picSelected] + ".gif";
        String html = "<html><body><object><embed src=\"" + filename + "\" width=\"100%\"/></object></body></html>";
        // The asset folder as base URL, together with setAllowFileAccess, lets the embedded file
        // URL load inside the generated page.
        webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    /**
     * showToastMsg(): display toast message based on language selected
     */
    public void showToastMsg(String english, String chinese, String schinese) {
        Toast.makeText(this, Util.selLang(english, chinese, schinese), Toast.LENGTH_SHORT).show();
    }

    /**
     * getPrev(): get the call back for previous button (to be shown in the previous image)
     */
    public void getPrev(View v) {
        // Stops at the first picture rather than wrapping round.
        if (Global.picSelected > 0) {
            Global.picSelected--;
            showImage();
        }
    }

    /**
     * getNext(): get the call back for next button (to be shown in the next image)
     */
    public void getNext(View v) {
        // Stops at the last picture rather than wrapping round.
        if (Global.picSelected < (Global.gifName.length - 1)) {
            Global.picSelected++;
            showImage();
        }
    }

    /**
     * goBack(): get the call back for back button
     */
    public void goBack(View v) {
        showInterstitial();
        finish();
    }

    /**
     * shareImageByWhatsapp(): get the call back for Whatsapp button (so that we can share the image
     * without launching the share icon page, if the phone has WhatsApp installed)
     */
    public void shareImageByWhatsapp(View v) {
        iSendMethod = SEND_WHATSAPP;
        shareImageCommon();
    }

    /**
     * shareImage(): get the call back for share button (lets the user pick the target app)
     */
    public void shareImage(View v) {
        iSendMethod = SEND_OTHERS;
        shareImageCommon();
    }

    /**
     * shareImageByFacebook(): get the call back for Facebook button (so that we can share the image
     * without launching the share icon page, if the phone has Facebook installed)
     */
    public void shareImageByFacebook(View v) {
        iSendMethod = SEND_FACEBOOK;
        shareImageCommon();
    }

    /**
     * shareImageCommon(): copy the selected GIF to app storage and share it by the chosen method
     */
    public void shareImageCommon() {
        File outputFile;
        try {
            // Every share overwrites the same picture.gif in the app's external files folder, so
            // only the latest copy is kept.
            outputFile = new File(getExternalFilesDir(null), PICTURE_FILENAME);
            // Both streams are closed on leaving the block, also when the copy fails.
            try (InputStream in = getAssets().open(Global.gifName[Global.picSelected] + ".gif");
                 OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
            Log.v(TAG, "shareVideo file closed");

        } catch (Exception e) {
            // Any failure in the copy shows a toast and sends nothing.
            showToastMsg("Function not supported!", "不支援功能", "不支援功能");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpg, image/gif");
        // The authority must match the FileProvider declared for this app, and the file must lie
        // under its configured paths, or getUriForFile throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                this, "com.jh2020.valentinegif.fileprovider", outputFile));
        Log.v(TAG, "SHARE proc2");

        if (iSendMethod == SEND_WHATSAPP) {
            // setPackage limits the intent to that one app; if it isn't installed startActivity
            // throws, and the catch turns that into a toast.
            shareIntent.setPackage("com.whatsapp");
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                showToastMsg("Cannot send by Whatsapp", "Cannot send by Whatsapp", "Cannot send by Whatsapp");
            }
        } else if (iSendMethod == SEND_FACEBOOK) {
            shareIntent.setPackage("com.facebook.katana");
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                showToastMsg("Function not supported", "Function not supported", "Function not supported");
            }
        } else {
            // Any method other than WhatsApp or Facebook lets the user choose the target app.
            String title = Util.selLang("Send Picture Message", "發送圖片訊息", "发送图片信息");
            Intent chooser = Intent.createChooser(shareIntent, title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooser);
        }
    }

    float initialX = 0;

    @Override
    public boolean onTouch(View _v, MotionEvent event) {
        // Horizontal swipe of more than 40 px: with a press at x = 100, a release beyond 140 goes
        // back and one below 60 goes forward. Smaller moves return false so the WebView still gets
        // the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float finalX = event.getX();
                if (finalX > (initialX + 40)) {
                    // getPrev and getNext ignore their View argument, so null is passed.
                    getPrev (null);
                    return (true);
                } else if (finalX < (initialX - 40)) {
                    getNext (null);
                    return (true);
                }
                break;
        }
        return (false);
    }
}
