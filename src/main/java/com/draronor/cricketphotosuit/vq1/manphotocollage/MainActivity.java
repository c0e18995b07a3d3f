/*
 * Drives the home screen: it fills the promo block and the bottom ad grid from
 * UpdateUtils.homeAdsData, and each feature button goes through one of four show*WithAds methods.
 * Those methods pick an ad source from the shared AdsConfig.amfbstqct counter and open the feature
 * once the ad is done. The gallery and StartApp listeners in this package, and onActivityResult
 * for full-screen ads, call back into openCollage or openGalleryman with the same fixed arguments
 * for each feature. The Handler posts rotateTask on resume and onPause removes it, with
 * timerRunning guarding the post. onResume also offers the update dialog while
 * VersionData.isShownUpdateDialog is false.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draronor.cricketphotosuit.vq1.Ads.activity.AppsHubActivity;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdBasic;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdGradient;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdRoundRect;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.VersionData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.Ads.views.CircleImageView;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.collagelib.CollageHelper;
import com.draronor.cricketphotosuit.collagelib.Utility;
import com.draronor.cricketphotosuit.vq1.exitdailog.ExitAppDialog;
import com.draronor.cricketphotosuit.vq1.gallerylib.GalleryFragment;
import com.draronor.cricketphotosuit.vq1.photoactivity.PhotoActivity;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class MainActivity extends PhotoActivity implements View.OnClickListener {

    /**
     * When true, back press relaunches MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
     * offering the exit dialog. This is checked only after the gallery fragment case.
     */
    boolean restartPending;
    /**
     * Kept in a field so the Update and No Thanks handlers can dismiss the same dialog that
     * showUpdateDialog created and showed.
     */
    private AlertDialog updateDialog;
    LinearLayout bottomAdLayout;
    RelativeLayout adClickLayout, nativeAdContainer;
    ImageView promoImage;
    RelativeLayout promoLayout;
    CircleImageView promoIconImage;
    TextView promoButtonText;

    /**
     * Index into getAdvDetailCircleAds(). onCreate shows the item at this index and onClick opens
     * that item's link at tap time, so both need it below the list size.
     */
    int adIndex = 0;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper, where
     * rotateTask then runs.
     */
    private final Handler handler = new Handler();

    /**
     * Set by onResume when it posts rotateTask and cleared by onPause, so each return from pause
     * schedules the task again instead of skipping it.
     */
    boolean timerRunning;
    /**
     * AdCarouselTask is given this activity. It is scheduled 4000 ms after each resume that finds
     * circle ads.
     */
    private final Runnable rotateTask = new AdCarouselTask(MainActivity.this);

    /**
     * Creating Activity
     * Load Native Ads
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for both storage permissions under request code 1 every time the activity is
        // created.
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

        nativeAdContainer = findViewById(R.id.nativeView);

        adClickLayout = findViewById(R.id.rl_ads);
        // Both the ad area and the promo block send taps to this activity's onClick.
        adClickLayout.setOnClickListener(MainActivity.this);
        promoLayout = findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(MainActivity.this);

        promoButtonText = findViewById(R.id.promo_button_text);
        promoIconImage = findViewById(R.id.promo_button_image);
        promoImage = findViewById(R.id.imgPromoAd);

        // The promo is filled only when the circle ads list exists and is non-empty. Because
        // adIndex is still 0 here, the first item's icon and name are shown. Otherwise the promo
        // and image views are removed from layout, and the ad area keeps its space but becomes
        // invisible.
        if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null &&
                UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
            // The item's getAppIcon() value is appended to a fixed base URL. bindAdItem builds
            // icon links the same way.
            String imageLink = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(adIndex).getAppIcon();
            Picasso.get().load(imageLink).into(promoIconImage);
            String btnText = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(adIndex).getAppName();
            promoButtonText.setText(btnText);
        } else {
            promoLayout.setVisibility(View.GONE);
            adClickLayout.setVisibility(View.INVISIBLE);
            promoImage.setVisibility(View.GONE);
        }

        bottomAdLayout = findViewById(R.id.layoutAdBottom);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewAdBottom);
        // Three columns: with 7 ads the grid shows rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Hidden first so the grid stays out of view when homeAdsData or its list is null or
        // empty. It becomes visible only after an adapter with at least one item is set.
        bottomAdLayout.setVisibility(View.GONE);
        if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetail() != null && UpdateUtils.homeAdsData.getAdvDetail().size() != 0) {
            HomeAdsAdapter bottomAdsAdapter = new HomeAdsAdapter(MainActivity.this, UpdateUtils.homeAdsData.getAdvDetail());
            recyclerView.setAdapter(bottomAdsAdapter);
            bottomAdLayout.setVisibility(View.VISIBLE);
        }
        // Runs only while connected. The arguments (true, false) select the first branch of
        // loadAdBanner.
        if (ConnectivityChangeReceiver.isConnected()) {
            loadAdBanner(true, false);
        }
    }

    /**
     * Dispatches the home buttons by view id. The four feature ids go through the ad rotation,
     * rate and share pass this app's package name, and ivappshub shows a full-screen ad with
     * request code 800, which onActivityResult turns into the apps hub.
     */
    @Override
    public void myClickHandler(View v) {
        int id = v.getId();
        if (id == R.id.beauty_collage) {
            showCollageWithAds();
        } else if (id == R.id.beauty_shape) {
            showShapeWithAds();
        } else if (id == R.id.man_photo) {
            showGalleryWithAds();
        } else if (id == R.id.ivscrapbook) {
            showScrapbookWithAds();
        } else if (id == R.id.rate) {
            RequestUtils.selectRateUs(MainActivity.this, "com.draronor.cricketphotosuit.vq1");//package name
        } else if (id == R.id.share) {
            RequestUtils.selectShareApp(MainActivity.this, "com.draronor.cricketphotosuit.vq1");//package name
        } else if (id == R.id.ivappshub) {
            if (ConnectivityChangeReceiver.isConnected()) {
                // Both homeAdsData and fullAdData must be loaded. Otherwise a toast is shown and
                // no screen opens.
                if (UpdateUtils.homeAdsData != null  && UpdateUtils.fullAdData != null) {
                    // fullAdStyle picks the full-screen style: 1 is basic, 2 is gradient, 3 is
                    // round-rect. With any other value no screen starts on this tap and the count
                    // is only advanced.
                    if (AdsConfig.fullAdStyle == 1) {
                        startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class)
                                .putExtra("resultCode", 800), 800);
                    }else if (AdsConfig.fullAdStyle == 2) {
                        startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class)
                                .putExtra("resultCode", 800), 800);
                    }else if (AdsConfig.fullAdStyle == 3) {
                        // Resetting to 0 before the increment below gives the cycle 1, 2, 3, 1:
                        // after style 3 the value goes to 0 and then to 1.
                        AdsConfig.fullAdStyle = 0;
                        startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class)
                                .putExtra("resultCode", 800), 800);
                    }
                    AdsConfig.fullAdStyle++;
                }else {
                    Toast.makeText(activity, "Data Not Available !", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "" + getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks one ad source from AdsConfig.amfbstqct and arranges for openGalleryman to run after
     * it. Source 0 uses setAdmobInterstitial with GalleryAdMobListener. Source 1 uses the Fb
     * interstitial only if it has already loaded. Source 2 uses StartApp with
     * GalleryAdDisplayListener. Source 3 starts a full-screen ad whose request code 300
     * onActivityResult maps back to the gallery. Offline, the gallery opens at once and the
     * counter is not advanced.
     */
    private void showGalleryWithAds() {
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amfbstqct) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new GalleryAdMobListener(this));
                    break;
                case 1:
                    // An unloaded interstitial is not waited for. The gallery opens straight away
                    // and the counter still advances, so the next feature tap uses source 2.
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                        AdsConfig.setFBInterstitial(new FbGalleryListener(this));
                        break;
                    } else {
                        MainActivity.this.openGalleryman();
                    }
                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(MainActivity.this, StartAppAd.AdMode.AUTOMATIC, new GalleryAdDisplayListener(this));
                    break;
                case 3:
                    // Without fullAdData there is no full-screen ad to show, so the gallery opens
                    // directly.
                    if (UpdateUtils.fullAdData != null) {
                        // Uses the same style cycle as the apps hub path and shares
                        // AdsConfig.fullAdStyle with it. A tap here therefore also moves the style
                        // that every other full-screen path will use next.
                        if (AdsConfig.fullAdStyle == 1) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 300), 300);
                        }else if (AdsConfig.fullAdStyle == 2) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 300), 300);
                        }else if (AdsConfig.fullAdStyle == 3) {
                            AdsConfig.fullAdStyle = 0;
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 300), 300);
                        }
                        AdsConfig.fullAdStyle++;
                    }else {
                        MainActivity.this.openGalleryman();
                    }
                    break;
                // Reached only if the counter holds a value outside 0 to 3 when the method starts.
                default:
                    openGalleryman();
                    break;
            }
            // Advances and wraps the counter shared by all four feature paths: after case 3 it
            // becomes 4, which wraps to 0. So a collage tap followed by a gallery tap uses sources
            // 0 and then 1, not source 0 twice.
            AdsConfig.amfbstqct++;
            if (AdsConfig.amfbstqct > 3) {
                AdsConfig.amfbstqct = 0;
            }
        } else {
            MainActivity.this.openGalleryman();
        }
    }

    /**
     * Same rotation as showGalleryWithAds. Here every path ends in openCollage(false, true,
     * false), and the full-screen ad uses request code 400.
     */
    private void showScrapbookWithAds() {
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amfbstqct) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new InterstitialCloseListener(this));
                    break;
                case 1:
                    // When the interstitial is not loaded, the scrapbook opens directly and the
                    // rotation still moves on.
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                        AdsConfig.setFBInterstitial(new FbScrapbookListener(this));
                        break;
                    } else {
                        MainActivity.this.openCollage(false, true, false);
                    }
                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(MainActivity.this, StartAppAd.AdMode.AUTOMATIC, new StartAppAdListener(this));
                    break;
                case 3:
                    // Without fullAdData the scrapbook opens at once. Otherwise the screen shown
                    // depends on AdsConfig.fullAdStyle, as in the other paths.
                    if (UpdateUtils.fullAdData != null) {
                        if (AdsConfig.fullAdStyle == 1) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 400), 400);
                        }else if (AdsConfig.fullAdStyle == 2) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 400), 400);
                        }else if (AdsConfig.fullAdStyle == 3) {
                            AdsConfig.fullAdStyle = 0;
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 400), 400);
                        }
                        AdsConfig.fullAdStyle++;
                    }else {
                        MainActivity.this.openCollage(false, true, false);
                    }
                    break;
                default:
                    openCollage(false, true, false);
                    break;
            }
            AdsConfig.amfbstqct++;
            if (AdsConfig.amfbstqct > 3) {
                AdsConfig.amfbstqct = 0;
            }
        } else {
            MainActivity.this.openCollage(false, true, false);
        }
    }

    /**
     * Same rotation as showGalleryWithAds. The feature call is openCollage(true, false, true) and
     * the full-screen request code is 200. For source 2, CollageAdDisplayListener makes the same
     * openCollage call when the ad hides or fails.
     */
    private void showShapeWithAds() {
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amfbstqct) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new GoogleInterstitialListener(this));
                    break;
                case 1:
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                        AdsConfig.setFBInterstitial(new FbShapeListener(this));
                        break;
                    } else {
                        MainActivity.this.openCollage(true, false, true);
                    }
                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(MainActivity.this, StartAppAd.AdMode.AUTOMATIC, new CollageAdDisplayListener(this));
                    break;
                case 3:
                    if (UpdateUtils.fullAdData != null) {
                        if (AdsConfig.fullAdStyle == 1) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 200), 200);
                        }else if (AdsConfig.fullAdStyle == 2) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 200), 200);
                        }else if (AdsConfig.fullAdStyle == 3) {
                            AdsConfig.fullAdStyle = 0;
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 200), 200);
                        }
                        AdsConfig.fullAdStyle++;
                    }else {
                        MainActivity.this.openCollage(true, false, true);
                    }
                    break;
                default:
                    openCollage(true, false, true);
                    break;
            }
            AdsConfig.amfbstqct++;
            if (AdsConfig.amfbstqct > 3) {
                AdsConfig.amfbstqct = 0;
            }
        } else {
            MainActivity.this.openCollage(true, false, true);
        }
    }

    /**
     * Same rotation as showGalleryWithAds. The feature call is openCollage(false, false, false)
     * and the full-screen request code is 100.
     */
    private void showCollageWithAds() {
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amfbstqct) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new GoogleAdCloseListener(this));
                    break;
                case 1:
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                        AdsConfig.setFBInterstitial(new FbCollageListener(this));
                        break;
                    } else {
                        MainActivity.this.openCollage(false, false, false);
                    }
                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(MainActivity.this, StartAppAd.AdMode.AUTOMATIC, new StartAppDisplayListener(this));
                    break;
                case 3:
                    if (UpdateUtils.fullAdData != null) {
                        if (AdsConfig.fullAdStyle == 1) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 100), 100);
                        }else if (AdsConfig.fullAdStyle == 2) {
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 100), 100);
                        }else if (AdsConfig.fullAdStyle == 3) {
                            AdsConfig.fullAdStyle = 0;
                            startActivityForResult(new Intent(MainActivity.this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 100), 100);
                        }
                        AdsConfig.fullAdStyle++;
                    }else {
                        MainActivity.this.openCollage(false, false, false);
                    }
                    break;
                default:
                    openCollage(false, false, false);
                    break;
            }
            AdsConfig.amfbstqct++;
            if (AdsConfig.amfbstqct > 3) {
                AdsConfig.amfbstqct = 0;
            }
        } else {
            MainActivity.this.openCollage(false, false, false);
        }
    }

    /**
     * Maps the request codes used when starting full-screen ads back to the feature each ad stands
     * in front of: 100 collage, 200 shape, 300 gallery, 400 scrapbook, 800 apps hub. resultCode is
     * not read, so the feature opens whether the ad screen finished or was cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 100:
                MainActivity.this.openCollage(false, false, false);
                break;
            case 200:
                MainActivity.this.openCollage(true, false, true);
                break;
            case 300:
                MainActivity.this.openGalleryman();
                break;
            case 400:
                MainActivity.this.openCollage(false, true, false);
                break;
            case 800:
                startActivity(new Intent(MainActivity.this, AppsHubActivity.class));
                break;
        }
        // Runs after the switch for every code, so codes not matched here, such as 20 from
        // openGalleryman, also reach PhotoActivity's onActivityResult.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Checks in priority order. A visible gallery fragment takes the back press first. Next, a
     * pending restart relaunches this activity. Then the exit dialog is shown, but only while
     * connected and with homeAdsData loaded. Otherwise the default back behaviour finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        final GalleryFragment galleryFragment = CollageHelper.getGalleryFragment(this);
        if (galleryFragment != null && galleryFragment.isVisible()) {
            galleryFragment.onBackPressed();
        } else if (restartPending) {
            final Intent restartIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP clears any activities above an existing MainActivity in the task instead
            // of stacking another copy on top.
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
        } else if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData != null) {
            new ExitAppDialog(MainActivity.this).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean checkExitAd() {
        return true;
    }

    /**
     * Acts only on the rl_ads view. While connected, it opens the link of the circle ad at adIndex
     * through selectRateUs, or the more-apps page when the list is null or empty. Offline, it
     * shows the no-internet toast.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_ads) {
            if (ConnectivityChangeReceiver.isConnected()) {
                if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null &&
                        UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                    RequestUtils.selectRateUs(MainActivity.this, UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(adIndex).getAppLink());
                } else {
                    RequestUtils.selectMoreApps(MainActivity.this);
                }

            } else {
                Toast.makeText(MainActivity.this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter View for Bottom Ads.
     */

    public class HomeAdsAdapter extends RecyclerView.Adapter {
        /**
         * Holds the list reference passed in, so the item count and click lookups follow that same
         * list.
         */
        private final Context context;
        private final ArrayList<HomeAdsData.AdsSubData> adItems;

        public HomeAdsAdapter(Context context, ArrayList<HomeAdsData.AdsSubData> adItems) {
            this.context = context;
            this.adItems = adItems;
        }

        @NonNull
        @Override
        public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches each item view
            // itself.
            return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.start_bottom_ads_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast is needed because the adapter extends the raw RecyclerView.Adapter. It
            // holds because onCreateViewHolder only creates AdViewHolder instances.
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            bindAdItem(adViewHolder, position);
        }

        /**
         * Loads the icon with Glide, scoped to this activity, from the same base URL used for the
         * promo icon, and sets the app name from the item at position.
         */
        void bindAdItem(AdViewHolder adViewHolder, int position) {
            String imageLink = "http://ads.example/" + this.adItems.get(position).getAppIcon();
            Glide.with(MainActivity.this).load(imageLink).into(adViewHolder.iconView);
            adViewHolder.nameView.setText(this.adItems.get(position).getAppName());
            // The click reads getAdapterPosition() when tapped rather than the position captured
            // at bind time, so the link matches the holder's current place in the list.
            adViewHolder.layoutAd.setOnClickListener(view -> RequestUtils.selectRateUs(MainActivity.this, this.adItems.get(adViewHolder.getAdapterPosition()).getAppLink()));
        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }

        /**
         * Caches the three child views of one start_bottom_ads_adapter_item row so binding does no
         * repeated lookups.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout layoutAd;

            AdViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.imageAppIcon);
                nameView = view.findViewById(R.id.txtAppName);
                layoutAd = view.findViewById(R.id.layoutAd);
            }
        }
    }

    @Override
    protected void startShaderActivity() {
        Utility.maxSizeForDimension(context, 1, 950.0F);
    }

    /**
     * pause the rotating promo ad.
     */

    @Override
    public void onPause() {
        super.onPause();
        // Clears only when circle ads exist, the same condition under which onResume posts the
        // task.
        if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
            this.handler.removeCallbacks(this.rotateTask);
            // Passing null removes every pending callback and message on this handler, not just
            // rotateTask.
            this.handler.removeCallbacksAndMessages(null);
            // Cleared so the next onResume passes its guard and posts the task again.
            timerRunning = false;
        }
    }


    /**
     * resume the rotating promo ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any exception while scheduling is swallowed, so the rest of onResume, including the
        // update check, still runs.
        try {
            if (UpdateUtils.homeAdsData != null) {
                // The guard prevents a second post when onResume runs again without an onPause in
                // between. Earlier posts are removed first so only the new one stays queued.
                if (!this.timerRunning && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                    this.handler.removeCallbacks(this.rotateTask);
                    this.handler.removeCallbacksAndMessages(null);
                    timerRunning = true;
                    this.handler.postDelayed(this.rotateTask, 4000L);
                }
            }
        } catch (Exception ignored) {

        }

        // The shown flag is set only after the dialog appears, so later resumes skip the dialog
        // while the flag stays true.
        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }
    }

    /**
     * This method is to show update Dialog.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        // The title embeds AdsConfig.versioncode as given; for example, 12 gives "New Version 12
        // Available".
        alertDialogBuilder.setTitle("New Version " + AdsConfig.versioncode + " Available");
        alertDialogBuilder.setMessage(getResources().getString(R.string.getUpdateData));

        // Update sends the user to this app's own package page through selectRateUs, the same
        // helper the rate button uses.
        alertDialogBuilder.setPositiveButton("Update", (dialog, which) -> {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            RequestUtils.selectRateUs(MainActivity.this, getPackageName());
        });

        alertDialogBuilder.setNegativeButton("No Thanks", (dialog, which) -> {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        });

        try {
            updateDialog = alertDialogBuilder.create();
            // Shows the dialog on the UI thread and sets the flag only after show(). If create()
            // throws, the catch leaves the flag false and the next resume tries again.
            runOnUiThread(() -> {
                if (updateDialog != null) {
                    updateDialog.show();
                    VersionData.isShownUpdateDialog = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.home;
    }

    /**
     * Destroy all native ad views.
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the ad views. A null container or any other failure is swallowed so the rest
            // of destruction is not interrupted.
            nativeAdContainer.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int galleryFragmentContainerId() {
        return R.id.beauty_gallery_fragment_container;
    }


    /**
     * This is to open Gallery activity.
     */

    public void openGalleryman() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        String pictureDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        Uri data = Uri.parse(pictureDirectoryPath);
        intent.setDataAndType(data, "image/*");
        // Request code 20 matches no case in this class's onActivityResult switch, so the picked
        // image is seen only by the super call there.
        startActivityForResult(intent, 20);
    }


    @Override
    protected boolean isShowCaseActive() {
        return true;
    }

    /**
     * Fills nativeAdContainer with one ad, chosen by the first true flag. isFaceBookBanner loads a
     * native ad through setFbNative, isAdmobBanner adds a medium rectangle banner, and with both
     * false a banner from setFbBanner is added. Only the native branch keeps the white bordered
     * background; the other two clear it. Any exception is swallowed, so the home screen still
     * shows without an ad.
     */
    final void loadAdBanner(boolean isFaceBookBanner, boolean isAdmobBanner) {
        try {
            GradientDrawable bannerAdBorderDrawable = new GradientDrawable();
            bannerAdBorderDrawable.setColor(Color.WHITE);
            // A 2-pixel stroke drawn around the white fill, framing the native ad.
            bannerAdBorderDrawable.setStroke(2, -12425294);
            nativeAdContainer.setBackground(bannerAdBorderDrawable);
            if (isFaceBookBanner) {
                AdsConfig.setFbNative(this, nativeAdContainer, new FacebookNativeAdListener(this));
            } else if (isAdmobBanner) {
                nativeAdContainer.setBackground(null);
                nativeAdContainer.addView(AdsConfig.setAdmobBanner_Medium_Rectangle(this, new GoogleAdFailListener(this)));
            } else {
                nativeAdContainer.setBackground(null);
                nativeAdContainer.addView(AdsConfig.setFbBanner(this, new FacebookAdListener(this)));
            }
        } catch (Exception ignored) {
        }
    }

}
