/*
 * Builds a title-less dialog from dialog_exit_app with a three-column grid of apps and two
 * buttons. The grid reuses MainActivity's inner HomeAdsAdapter, created on the activity passed in.
 * The content is set in onCreate, which runs when the dialog is first shown.
 */
package com.draronor.cricketphotosuit.vq1.exitdailog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;

import java.util.ArrayList;

/**
 * Asks before leaving the home screen and shows the home-ads data's back apps (advBackDetails)
 * as the home screen's bottom grid shows its apps. Exit finishes the activity; Cancel stays.
 */
public class ExitAppDialog extends Dialog {
    final MainActivity activity;

    public ExitAppDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; called afterwards it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_app);

        RecyclerView appsGrid = findViewById(R.id.exit_apps_grid);
        // homeAdsData is checked for null because it stays null until the splash loads it. When
        // the list is null or empty, the grid is hidden rather than shown empty.
        ArrayList<HomeAdsData.AdsSubData> backApps = UpdateUtils.homeAdsData == null ? null
                : UpdateUtils.homeAdsData.getAdvBackDetails();
        if (backApps != null && backApps.size() != 0) {
            appsGrid.setLayoutManager(new GridLayoutManager(activity, 3));
            appsGrid.setAdapter(activity.new HomeAdsAdapter(activity, backApps));
        } else {
            appsGrid.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_exit_yes).setOnClickListener(view -> {
            // Dismissing before finish keeps the dialog from outliving its window when the
            // activity ends.
            dismiss();
            activity.finish();
        });
        findViewById(R.id.btn_exit_no).setOnClickListener(view -> dismiss());
    }
}
