/*
 * Shows a web page in a WebView, taking its URL from the launching intent's "url" extra and
 * turning on JavaScript, pinch zoom and fit-to-width settings. onCreate runs setupViews, which
 * sets the status bar colour, gives the WebView 20-pixel side margins and loads the page, and then
 * runs setupToolbar and loadWebPage. The toolbar is installed as the action bar with a back arrow
 * and then hidden, and the home item returns to the previous screen. No CompletionListener is
 * supplied.
 */
package com.symedor.mylocation.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.symedor.mylocation.R;

import app.dao.CompletionListener;

/**
 * Silences the lint warning raised by the setJavaScriptEnabled(true) call in loadWebPage.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupToolbar();
        loadWebPage();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return null;
    }

    private void setupViews() {
        setupToolbar();
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes raw pixels, so the side gap varies with screen density.
        marginLayoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(marginLayoutParams);
        loadWebPage();
    }

    private void loadWebPage() {
        if (getIntent() == null) {
            finish();
        }
        // Passing true also removes cached files on disk, so the page is fetched again.
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // Scale 1 together with overview mode and a wide viewport makes the page open zoomed out
        // to fit the screen width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        // Hidden right after being installed as the action bar; the separate title view below
        // still receives the privacy policy text.
        tbMain.setVisibility(View.GONE);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes back, and the default handling still runs afterwards and supplies the
            // returned result.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
