package com.symedor.mylocation.activities;

import android.os.Bundle;

import com.symedor.mylocation.R;

import app.dao.CompletionListener;

/**
 * Asks whether to leave the app. Yes closes every screen of the app; no returns to MainActivity,
 * which opened this screen.
 */
public class ExitActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnExitYes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btnExitNo).setOnClickListener(v -> finish());
    }
}
