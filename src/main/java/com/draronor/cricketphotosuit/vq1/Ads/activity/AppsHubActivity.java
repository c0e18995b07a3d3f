/*
 * Shows a tabbed catalog of promoted apps, plus two rotating promo slots: a banner card and a
 * pulsing single image. onCreate wires the views and starts the paired zoom animations. When
 * ConnectivityChangeReceiver reports a connection, it enqueues a store request; otherwise it
 * parses a cached file through loadStoreAdsFromFile, which fills the static storeAdsData and
 * builds the pages in setupTabs. onResume reads ad lists held in UpdateUtils and advances indices
 * shared in AdsConfig, so each return to the screen can show a different ad. Clicks on the banner
 * views open the current banner ad's package, and the image opens the current circle ad's link.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.Ads.rest.ApiClient;
import com.draronor.cricketphotosuit.vq1.Ads.rest.ApiInterface;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.StoreAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.FileUtil;
import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AppsHubActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance and each load overwrites it; setupTabs reads it through
     * the class name.
     */
    public static StoreAdsData storeAdsData;
    private RelativeLayout qctBannerLayout;
    private ImageView bannerIconView;
    private TextView bannerNameView;
    private TextView bannerDescriptionView;
    private TextView bannerRatingView;
    private TextView bannerInstallsView;
    /**
     * Counts titles that setupTabs adds to tabTitles and stays in step with that list, so indices
     * 0 to tabCount-1 are valid for it.
     */
    private int tabCount = 0;
    /**
     * Set by the latest showFullAd and null before that, which is why the banner click case checks
     * it.
     */
    private HomeAdsData.FullAdsSubData fullAdData;
    private ImageView adImageView;
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private ProgressBar progressBar;
    private TextView noDataView;
    private TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout adContainerLayout;
    /**
     * Set to this in onCreate and used as the context for the RequestUtils calls and the cache
     * file lookup.
     */
    Activity activity;

    @Override
    public void onBackPressed() {
        // Finishes directly; the img_home click also comes through here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each case is a view id that onCreate registers with this listener.
        switch (v.getId()) {
            case R.id.img_home:
                onBackPressed();
                break;
            case R.id.img_likeApp:
                // Passes this app's own package name, unlike the banner cases below.
                RequestUtils.selectRateUs(activity, getPackageName());
                break;

            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.qctbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtInstallsbanner:
            case R.id.txtRatingbanner:
                // Both checks are needed: fullAdData stays null until onResume shows a banner ad,
                // and the ad may carry no package.
                if (fullAdData != null && fullAdData.getAppPackage() != null) {
                    RequestUtils.selectRateUs(activity, fullAdData.getAppPackage());
                }
                break;
            case R.id.imgAd:
                try {
                    // Opens the ad at the current shared index, the one showBlinkingAd shows. A
                    // null or empty list throws, and the catch below absorbs it.
                    RequestUtils.selectRateUs(activity, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdIndex).getAppLink());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        // Fullscreen is set after setContentView, on the already attached window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        this.findViewById(R.id.img_home).setOnClickListener(this);
        findViewById(R.id.img_likeApp).setOnClickListener(this);


        Animation zoomout, zoomin;
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);


        adContainerLayout = findViewById(R.id.llAdView);
        adImageView = findViewById(R.id.imgAd);
        adImageView.setOnClickListener(this);
        adContainerLayout.startAnimation(zoomin);
        // Each animation's listener is given the other animation, so zoomin and zoomout are linked
        // to each other; the container starts with zoomin.
        zoomin.setAnimationListener(new AnimationRestartListener(this, zoomout));
        zoomout.setAnimationListener(new AnimationLoopListener(this, zoomin));


        progressBar = findViewById(R.id.progressBar);
        noDataView = findViewById(R.id.textNoData);
        viewPager = findViewById(R.id.viewpagerApps);
        tabLayout = findViewById(R.id.tabViewPagerApps);
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Online, the request runs asynchronously and StoreAdsCallback holds this activity.
        // Offline, the cached file is parsed synchronously on this thread before the tabs are
        // linked.
        if (ConnectivityChangeReceiver.isConnected()) {
            final Call<ResponseBody> storeAdsDataCall = apiService.getStoreAdsData();
            if (storeAdsDataCall != null) {
                // If the call factory returns null, nothing is enqueued and no tabs are built.
                storeAdsDataCall.enqueue(new StoreAdsCallback(this));
            }
        } else {
            loadStoreAdsFromFile();
        }
        // By default TabLayout also follows adapters set on the pager later, so tabs appear even
        // if setupTabs runs after this line.
        tabLayout.setupWithViewPager(viewPager);

        // Every banner view below routes to the same click case, which opens the current banner
        // ad.
        bannerIconView = findViewById(R.id.imgAppIconbanner);
        bannerIconView.setOnClickListener(this);
        bannerNameView = findViewById(R.id.txtAppNamebanner);
        bannerNameView.setOnClickListener(this);
        bannerDescriptionView = findViewById(R.id.txtDescriptionbanner);
        bannerDescriptionView.setOnClickListener(this);
        findViewById(R.id.btnInstall2).setOnClickListener(this);
        bannerRatingView = findViewById(R.id.txtRatingbanner);
        bannerRatingView.setOnClickListener(this);
        bannerInstallsView = findViewById(R.id.txtInstallsbanner);
        bannerInstallsView.setOnClickListener(this);
        qctBannerLayout = findViewById(R.id.qctbanner);
        qctBannerLayout.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each branch hides whichever slot has nothing to show. Any exception, such as a null
            // circle ad list at the size check, is swallowed, and the slots keep their earlier
            // visibility.
            if (ConnectivityChangeReceiver.isConnected()) {
                if (UpdateUtils.homeAdsData != null) {
                    if (UpdateUtils.fullAdData != null && UpdateUtils.fullAdData.size() > 0) {
                        showFullAd();
                    } else {
                        qctBannerLayout.setVisibility(View.GONE);
                    }

                    if (UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() > 0) {
                        showBlinkingAd();
                    } else {
                        adContainerLayout.setVisibility(View.GONE);
                    }
                } else {
                    adContainerLayout.setVisibility(View.GONE);
                    qctBannerLayout.setVisibility(View.GONE);

                }
            } else {
                adContainerLayout.setVisibility(View.GONE);
                qctBannerLayout.setVisibility(View.GONE);

            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Reads the whole cached store file and parses it. A missing, unreadable, malformed or empty
     * file shows the no-data view, and the reader is closed in every case.
     */
    final void loadStoreAdsFromFile() {

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(FileUtil.getStoreAdFile(activity)));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so lines are rejoined with a newline before
                // parsing.
                sb.append(line).append("\n");
            }

            storeAdsData = new Gson().fromJson(sb.toString(), StoreAdsData.class);
            if (storeAdsData != null) {
                // In this offline path setupTabs runs inside onCreate, before the banner views are
                // looked up.
                setupTabs(viewPager);
            } else {
                showNoData();
            }

        } catch (FileNotFoundException | JsonSyntaxException e) {
            e.printStackTrace();
            showNoData();
        } catch (IOException e) {
            e.printStackTrace();
            showNoData();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showBlinkingAd() {

        // Advances the index before using it, unlike showFullAd. With 3 ads and an index of 2, it
        // becomes 3, wraps to 0, and ad 0 is shown.
        AdsConfig.blinkAdIndex++;
        if (AdsConfig.blinkAdIndex == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdIndex = 0;
        }
        adContainerLayout.setVisibility(View.VISIBLE);
        // The ad's icon path is appended to a fixed server prefix.
        String imgUrl = "http://appserver.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdIndex).getAppIcon();
        // Glide is given the application context, not the activity.
        Glide.with(getApplicationContext())
                .load(imgUrl)
                .into(adImageView);


    }

    /**
     * Hides the spinner and both tab views and shows the empty message; onCreate's offline path,
     * setupTabs and the file loader use it.
     */
    void showNoData() {
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Uses the current index, then advances it with a wrap. With 2 ads, successive calls show 0,
     * 1, 0. onResume calls it only with a non-empty list.
     */
    private void showFullAd() {
        fullAdData = UpdateUtils.fullAdData.get(AdsConfig.hubBannerIndex);
        AdsConfig.hubBannerIndex++;
        if (AdsConfig.hubBannerIndex == UpdateUtils.fullAdData.size()) {
            AdsConfig.hubBannerIndex = 0;
        }

        if (!fullAdData.getAppIcon().isEmpty()) {
            qctBannerLayout.setVisibility(View.VISIBLE);
            String imgUrl = "http://appserver.example/" + fullAdData.getAppIcon();
            Glide.with(getApplicationContext())
                    .load(imgUrl)
                    .into(bannerIconView);
        } else {
            // Hidden for this ad only; the next ad with an icon shows the banner again.
            qctBannerLayout.setVisibility(View.GONE);
        }
        // An empty name leaves whatever text the view already holds, possibly the previous ad's
        // name.
        if (!fullAdData.getAppName().isEmpty()) {

            bannerNameView.setText(fullAdData.getAppName());
        }

        // Rating and downloads are set without an emptiness check, unlike the name and
        // description.
        bannerRatingView.setText(fullAdData.getAppRating());
        bannerInstallsView.setText(fullAdData.getAppDownload());
        if (!fullAdData.getAppDescription().isEmpty()) {
            // Keeps only the text before the first literal dot: "Fast editor. Many frames" gives
            // "Fast editor". A description that starts with a dot gives an empty first part, so
            // the view keeps its old text.
            String[] arr = fullAdData.getAppDescription().split("\\.");
            if (!arr[0].isEmpty()) {

                bannerDescriptionView.setText(arr[0]);
            }
        }


    }



    /**
     * Adds tabs in a fixed order: Home, Top and New (each only if its list is non-empty), then one
     * tab per category. With Home and New present and 2 categories, the titles are Home, New, A,
     * B, tabCount is 4 and totalApps is 2.
     */
    void setupTabs(ViewPager viewPager) {
        int totalApps = 0;
        if (storeAdsData != null) {
            if (AppsHubActivity.storeAdsData.getStoreHomeList() != null && AppsHubActivity.storeAdsData.getStoreHomeList().size() != 0) {
                tabTitles.add("Home");
                tabCount++;
            }
            if (AppsHubActivity.storeAdsData.getStoreTopList() != null && AppsHubActivity.storeAdsData.getStoreTopList().size() != 0) {
                tabTitles.add("Top");
                tabCount++;
            }
            if (AppsHubActivity.storeAdsData.getStoreNewList() != null && AppsHubActivity.storeAdsData.getStoreNewList().size() != 0) {
                tabTitles.add("New");
                tabCount++;
            }
            // Counts only the fixed tabs, before any category is added; each fragment receives
            // this same number.
            totalApps = tabCount;
            if (AppsHubActivity.storeAdsData.getCategoryList() != null && AppsHubActivity.storeAdsData.getCategoryList().size() != 0) {
                for (int i = 0; i < AppsHubActivity.storeAdsData.getCategoryList().size(); i++) {
                    tabTitles.add(AppsHubActivity.storeAdsData.getCategoryList().get(i).getCatName());
                }
                tabCount += AppsHubActivity.storeAdsData.getCategoryList().size();
            }
        }

        // No non-empty list and no category gives zero tabs and the empty view.
        if (tabCount != 0) {
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            for (int i = 0; i < tabCount; i++) {
                // Each fragment gets its position, its title and the number of fixed tabs.
                pagerAdapter.addFragment(AppsHubFragment.newInstance(i, tabTitles.get(i), totalApps), tabTitles.get(i));
            }
            viewPager.setAdapter(pagerAdapter);
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        } else {
            showNoData();
        }
    }


    /**
     * Holds fragments that are built before the adapter is attached. getCount reads the list, so
     * every addFragment call comes before setAdapter.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adds to both lists together, so a fragment and its title share the same position in
         * getItem and getPageTitle.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
