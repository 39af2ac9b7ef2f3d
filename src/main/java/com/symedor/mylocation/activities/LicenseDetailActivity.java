package com.symedor.mylocation.activities;

import android.os.Bundle;

import com.symedor.mylocation.R;

import app.dao.CompletionListener;

/**
 * Shows the licences of the libraries the app uses; the text is the string licenses_text.
 */
public class LicenseDetailActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected CompletionListener getCompletionListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ivLicenseBack).setOnClickListener(v -> onBackPressed());
    }
}
