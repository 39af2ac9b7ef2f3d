/*
 * Shows a promotion read from locally stored JSON. loadAdData parses the JSON with Gson into
 * AdDataResponse and fills the logo, name, description and button label from its ChangeStatus.
 * Tapping Skip opens MainActivity and finishes this screen, and tapping the navigate label opens
 * the stored store link with ACTION_VIEW. Back finishes this activity and those below it in the
 * task.
 */
package com.symedor.mylocation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.symedor.mylocation.R;
import com.symedor.mylocation.datalayers.model.AdDataResponse;
import com.symedor.mylocation.datalayers.model.ChangeStatus;
import com.symedor.mylocation.utils.StorageUtils;
import com.google.gson.Gson;

import app.dao.CompletionListener;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;

    AdDataResponse adData;

    @Override
    protected CompletionListener getCompletionListener() {
        return null;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    private void loadAdData() {
        String storedJson = StorageUtils.readStoredFile(this);
        adData = new Gson().fromJson(storedJson, AdDataResponse.class);
        ChangeStatus data = adData.getChangeStatus();


        try {
            // Any exception thrown while starting the image load is printed and skipped, so the
            // text fields below are still filled.
            Glide.with(this).load(data.getAppLogo()).into(ivLogo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        tvDescription.setText(data.getDescription());

        // "Name##Open" splits into two parts, giving tvName "Name" and tvNavigate "Open". Any
        // other count, such as "Open", or "Name##" whose trailing empty part split drops, puts the
        // whole text on tvNavigate and leaves tvName as it was.
        if (data.getButtonText().split("##").length == 2) {
            String[] nameAndLabel = data.getButtonText().split("##");
            tvName.setText(nameAndLabel[0]);
            tvNavigate.setText(nameAndLabel[1]);
        } else {
            tvNavigate.setText(data.getButtonText());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdData();
    }

    @OnClick({R.id.tvSkip, R.id.tvNavigate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSkip:
                openMainActivity();
                break;
            case R.id.tvNavigate:
                // The link is read from adData, which loadAdData set during onCreate.
                openPlayStore(adData.getChangeStatus().getPlayStoreUrl());
                break;
        }
    }

    private void openPlayStore(String storeUrl) {
        // An empty or null link does nothing, and a link that no app can open is caught and
        // ignored.
        if (!TextUtils.isEmpty(storeUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(storeUrl));
                startActivity(intent);
            } catch (Exception ignored) {
                // ignored, e.g. when no app can open the link
            }
        }

    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and the ones below it in the task, so Back leaves
        // the stack instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * This method is also bound to tvNavigate; its binding calls this empty method before
     * onViewClicked(View).
     */
    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
