/*
 * Shows a credits screen with a toolbar and up arrow, a button that starts a credits email, and a
 * vertical list of translators. onCreate sets the layout and builds the toolbar. initViews then
 * wires the button and list and fills the list once from TranslatorList through a
 * TranslatorAdapter. Nothing in this class reloads the list afterwards.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Translator;
import com.galrerel.screenrecorder.ui.adapter.TranslatorAdapter;
import com.galrerel.screenrecorder.widget.ViewFinder;

import java.util.ArrayList;

import unnamed.DividerItemDecoration;
import unnamed.EmailSender;
import unnamed.Analytics;
import unnamed.TranslatorList;

public class ActivityCredits extends ActivityBase implements View.OnClickListener {
    private static final String TAG = ActivityCredits.class.getSimpleName();

    /**
     * Builds an explicit intent for this class and launches it at once, so callers get no intent
     * to add extras to.
     */
    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityCredits.class);
        context.startActivity(intent);
    }

    private Button translateButton;
    private RecyclerView translatorsList;
    private TranslatorAdapter translatorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_credits);
        this.initToolbar();
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    /**
     * Only the translate button is handled; clicks from any other view reach the default case and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credits_translate:
                EmailSender.sendCredits(this);
                break;

            default:
                break;
        }
    }

    private void initToolbar() {
        this.toolbar = ViewFinder.findView(this, R.id.toolbar);
        this.applyToolbarTopMargin();
        this.setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * The layout manager and divider are set before loadTranslators attaches the adapter, so the
     * list is laid out with both from its first pass.
     */
    private void initViews() {
        translateButton = ViewFinder.findView(this, R.id.credits_translate);
        translateButton.setOnClickListener(this);
        translatorsList = ViewFinder.findView(this, R.id.credits_translators);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        translatorsList.addItemDecoration(new DividerItemDecoration(this, 1));
        translatorsList.setLayoutManager(layoutManager);
        this.loadTranslators();
    }

    private void loadTranslators() {
        ArrayList<Translator> translators = TranslatorList.buildTranslators(this);
        this.showTranslators(translators);
    }

    /**
     * Each call builds a new adapter that replaces whatever adapter the list had.
     */
    private void showTranslators(ArrayList<Translator> translators) {
        translatorAdapter = new TranslatorAdapter(this, translators);
        translatorsList.setAdapter(translatorAdapter);
    }
}
