/*
 * Shows the GIF assets named in Global.gifName as a paged grid of six WebViews and opens
 * GifPicMsgEntryView for the cell the user taps. curPageNum picks the slice of gifName that
 * setDisplay loads, and buttons or a horizontal swipe of more than 40 pixels move it between 0 and
 * maxPageNum. Global.picSelected is shared with the entry view: a tapped cell writes its index
 * there, and on return reInit finds the page again from it. The static bDirty flag, set on pause,
 * stop and destroy, makes the next start, restart or resume redraw once.
 */
package com.jh2020.valentinegif;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class GifPictureSelector extends Activity implements View.OnTouchListener {
    private static final String TAG = "GifPictureSelector";
    /**
     * Must match the six WebViews filled in getView, because setDisplay indexes webview[0] to
     * webview[picPerPage - 1].
     */
    private static final int picPerPage = 6;

    WebView[] webview;
    TextView tvHeader;

    /**
     * Read once in onCreate and used only by initDisplay to size the rows and cells.
     */
    int m_scrnWidth = 0;
    int m_scrnHeight = 0;

    InterstitialAd mInterstitialAd;
    /**
     * The first picture on a page is gifName[curPageNum * picPerPage].
     */
    int curPageNum = 0;
    int maxPageNum;

    private static final int PERMISSION_REQUEST_STORAGE = 1;
    /**
     * Static, so it outlives this instance; it starts true so the first onStart after onCreate
     * runs reInit.
     */
    private static boolean bDirty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Loads the saved language into Global.language before any screen text is chosen.
        getPref();
        Display display = getWindowManager().getDefaultDisplay();
        m_scrnHeight = display.getHeight();
        m_scrnWidth = display.getWidth();

        // Starts on the first picture, so initDisplay opens page 0.
        Global.picSelected = 0;
        setContentView(R.layout.gif_picture_selector);

        // Must run before the header font and initDisplay, which both use the fields it fills.
        getView();
        Typeface custom_font = ResourcesCompat.getFont(GifPictureSelector.this, R.font.artvalentine);
        tvHeader.setTypeface(custom_font);
        // Index of the last page: with 12 names, (12 - 1) / 6 = 1, so pages 0 and 1; the minus one
        // keeps an exact multiple of six from adding an empty page (12 / 6 would give 2).
        maxPageNum = (Global.gifName.length - 1) / picPerPage;
        initDisplay();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // Loaded early so the ad may be ready when gotoHome calls showInterstitial.
        requestNewInterstitial();
        // The returned value is ignored; a denial is handled in onRequestPermissionsResult.
        isStoragePermissionGranted();
    }

    /**
     * requestNewInterstitial(): A utility method to create an AdRequest and load the interstitial ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Called when leaving the activity
     */
    private void showInterstitial() {
        // When no ad has loaded yet, leaving goes on without one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * getView(): get all views from the layout
     */
    public void getView () {
        // Array order is cell order: cell i shows the picture at page start plus i.
        webview = new WebView [picPerPage];
        webview[0] = findViewById (R.id.webview1);
        webview[1] = findViewById (R.id.webview2);
        webview[2] = findViewById (R.id.webview3);
        webview[3] = findViewById (R.id.webview4);
        webview[4] = findViewById (R.id.webview5);
        webview[5] = findViewById (R.id.webview6);
        tvHeader = findViewById(R.id.tvHeader);
    }

    /**
     * initDisplay(): display all the pictures on the screen
     */
    private void initDisplay()
    {
        LinearLayout row1 = findViewById(R.id.layout1);
        LinearLayout row2 = findViewById(R.id.layout2);
        LinearLayout row3 = findViewById(R.id.layout3);
        ViewGroup.LayoutParams params1 = row1.getLayoutParams();
        ViewGroup.LayoutParams params2 = row2.getLayoutParams();
        ViewGroup.LayoutParams params3 = row3.getLayoutParams();
        // Each of the three rows gets 1/3.6 of the height, for example 1920 / 3.6 = 533 pixels, so
        // together they take about 83% of the screen.
        params1.height = (int) (m_scrnHeight / 3.6);
        params2.height = params1.height;
        params3.height = params1.height;
        row1.setLayoutParams(params1);
        row2.setLayoutParams(params2);
        row3.setLayoutParams(params3);

        for (int i = 0; i < webview.length; i++) {
            ViewGroup.LayoutParams params = webview[i].getLayoutParams();
            // For a 1080 by 1920 screen each cell is 432 pixels wide and 480 high.
            params.width = (int) (m_scrnWidth / 2.5);
            params.height = (m_scrnHeight / 4);
            webview[i].setLayoutParams(params);
            WebSettings webSettings = webview[i].getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            // Taps reach getPic through onTouch, not through a click listener.
            webview[i].setOnTouchListener(this);
            webview[i].setBackgroundColor(Color.parseColor("#0e0e0e"));
        }
        // Page holding the current selection, for example picture 7 gives 7 / 6 = page 1.
        curPageNum = Global.picSelected / picPerPage;
        setDisplay ();
    }

    /**
     * getPic(): get the call back for image; open the activity based on image selected
     */
    public void getPic(View v) {
        // Only the six cells are handled; their tag is the absolute gifName index that setDisplay
        // stored.
        switch (v.getId()) {
            case R.id.webview1:
            case R.id.webview2:
            case R.id.webview3:
            case R.id.webview4:
            case R.id.webview5:
            case R.id.webview6:
                Global.picSelected = (int) v.getTag();
                startActivity(new Intent(this, GifPicMsgEntryView.class));
                break;
        }
    }

    /**
     * getPrevPage() and getNextPage(): get the call back and set display based on page number
     */
    public void getNextPage(View v) {
        // Button callback; the View parameter lets it be bound as an onClick handler.
        gotoNextPage();
    }

    public void gotoNextPage() {
        // At the last page nothing changes.
        if (curPageNum < maxPageNum) {
            curPageNum++;
            setDisplay();
        }
    }

    public void getPrevPage(View v) {
        gotoPrevPage();
    }

    public void gotoPrevPage() {
        // At page 0 nothing changes.
        if (curPageNum > 0) {
            curPageNum--;
            setDisplay();
        }
    }

    public void reInit() {
        // The entry view may have moved picSelected with its own previous and next, so the page is
        // found again from it.
        curPageNum = Global.picSelected / picPerPage;
        setDisplay();
        // Cleared so the remaining start, restart or resume callbacks of the same return do not
        // redraw again.
        bDirty = false;
    }

    public void setDisplay() {
        // For page 1, pos is 6 and the cells show gifName[6] to gifName[11]; on a page past the
        // end of the list the extra cells get blank.jpg.
        int pos = curPageNum * picPerPage;
        for (int i = 0; i < picPerPage; i++) {
            if (pos + i < Global.gifName.length) {
                String filename = "file:///android_asset/" + Global.gifName[pos + i] + ".gif";
                String html = "<html><body><object><embed src=\"" + filename + "\" width=\"100%\"/></object></body></html>";
                webview[i].loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                // Read back by getPic to set Global.picSelected.
                webview[i].setTag(pos + i);
                webview[i].setEnabled(true);
            }
            else {
                String filename = "file:///android_asset/" + "blank.jpg";
                String html = "<html><body><object><embed src=\"" + filename + "\" width=\"100%\"/></object></body></html>";
                webview[i].loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                // A disabled view does not pass touches to its touch listener, so an empty cell
                // cannot open the entry view.
                webview[i].setEnabled(false);
            }
        }
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "on Resume");
        super.onResume();

        // onRestart, onStart and onResume run in that order when the activity returns; only the
        // first of them to see bDirty redraws.
        if (bDirty)
            reInit();
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "on Start");
        super.onStart();
        if (bDirty)
            reInit();
    }

    @Override
    protected void onRestart() {
        Log.v (TAG, "on Restart");
        super.onRestart();
        if (bDirty)
            reInit();
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "Pausing...");
        super.onPause();
        // Set so that coming back from the entry view shows the page of the picture chosen there.
        bDirty = true;
    }

    @Override
    protected void onStop() {
        Log.v (TAG, "Stopping...");
        super.onStop();
        bDirty = true;
    }

    @Override
    protected void onDestroy() {
        Log.v (TAG, "Destroying...");
        super.onDestroy();
        bDirty = true;
    }

    /**
     * Shared by all six cells; set on ACTION_DOWN and compared on ACTION_UP.
     */
    float initialX = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float finalX = event.getX();
                // A drag right of more than 40 pixels goes back a page and a drag left goes
                // forward; for example down at 300 and up at 250 gives 250 < 260, so the next
                // page; anything shorter counts as a tap.
                if (finalX > (initialX + 40)) {
                    gotoPrevPage ();
                    return (true);
                } else if (finalX < (initialX - 40)) {
                    gotoNextPage ();
                    return (true);
                }
                else {
                    getPic(v);
                }
                break;
        }
        // Returning false lets the WebView handle the event as well.
        return (false);
    }

    public void getPref()
    {
        SharedPreferences mSharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Falls back to English when no language has been saved.
        Global.language = mSharedPref.getInt(Global.LANGUAGE, Global.ENG);
    }

    public void gotoHome(View v) {
        showInterstitial();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Goes back without the interstitial that gotoHome shows.
        super.onBackPressed();
    }

    public boolean isStoragePermissionGranted() {
        // Below API 23 the permission is granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {
                Log.v(TAG,"Permission is revoked");
                // The answer comes back later in onRequestPermissionsResult with this request
                // code.
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE: {
                // An empty result, as from a cancelled request, counts as a denial and closes the
                // activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    return;
                else {
                    showLongToastMsg("Cannot proceed if permission is not granted to write to storage.");
                    finish();
                }
            }
        }
    }

    private void showLongToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
