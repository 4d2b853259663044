/*
 * Builds its view from activity_general_web, then hands the intent's url extra to the web view.
 * The back button behaves like the system back.
 */
package com.mg.pandaloan.ui.activity;

import android.view.View;

import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.ui.view.ProudctWebView;

/**
 * Shows the page of the URL extra.
 */
public class GeneralWebActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the address.
     */
    public static final String URL = "url";

    private ProudctWebView wvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_web;
    }

    @Override
    public void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        wvContent = findViewById(R.id.wvContent);
    }

    @Override
    public void initData() {
        // initView has already run here, because BaseActivity calls it first. getStringExtra
        // returns null when the extra is missing.
        wvContent.openUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }
}
