/*
 * Shows the stored sound meter history as a vertical list, with an adaptive banner ad in its own
 * frame and a "no history" message when the list is empty. It uses the SQLite helper, context and
 * layout manager field inherited from ParentDGActivity, so super.onCreate must run before any of
 * them is touched.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import adapters.HistoryListAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppDGController;

import java.util.ArrayList;

import models.SoundMeterHistoryDGModel;

public class HistoryDGActivity extends ParentDGActivity {
    RecyclerView rvHistory;
    TextView tvNoHistory;
    ArrayList<SoundMeterHistoryDGModel> soundMeterHistoryDGModelArrayList;
    HistoryListAdapter historyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_d_g);
        FrameLayout adViewFrameLayout = findViewById(R.id.adViewFrameLayout);
        AppDGController.createAndGetAdaptiveAd(this, adViewFrameLayout);

        // The up arrow enabled here is handled by ParentDGActivity.onOptionsItemSelected, which
        // finishes this screen.
        if(getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rvHistory = findViewById(R.id.rvHistory);
        tvNoHistory = findViewById(R.id.tvNoHistory);
       // The history is read once, at creation, and handed to the adapter; nothing here reloads it
       // later.
       soundMeterHistoryDGModelArrayList = soundMeterSQLiteHelper.getDGAllHistory(-1L,true);
       linearDGLayoutManager = new LinearLayoutManager(context);
       historyListAdapter = new HistoryListAdapter(context,soundMeterHistoryDGModelArrayList);
       rvHistory.setLayoutManager(linearDGLayoutManager);
       rvHistory.setAdapter(historyListAdapter);
       // The message is only ever made visible here and never hidden, so its starting visibility
       // comes from the layout.
       if( soundMeterHistoryDGModelArrayList.isEmpty() ) {
           tvNoHistory.setVisibility(View.VISIBLE);
       }
    }
}
