/*
 * Builds one tab of an app-promotion screen from the static AppsHubActivity.storeAdsData. A tab
 * titled Home, Top or New uses that store list, and any other title uses a category entry at index
 * position minus mustFragmentCount. newInstance packs the three values into arguments and onCreate
 * reads them back. onCreateView takes the first entry of the chosen list as a clickable banner and
 * passes that entry's sub-list to setupAdLists, which shuffles it and gives the same list to three
 * RecyclerViewGridAdapter instances, each showing a different index range. When data is missing or
 * reading it throws, showNoData replaces the main layout with the no-data view.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.StoreAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;
import com.draronor.cricketphotosuit.vq1.R;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Collections;

public class AppsHubFragment extends Fragment {

    /**
     * Tab index. It is used only by category tabs, where subtracting mustFragmentCount gives the
     * category index.
     */
    private int position = 0;
    /**
     * Filled from the first entry of the chosen list. The empty defaults make the banner check
     * fail when no entry was found, so the banner gets hidden.
     */
    private String fragmentTitle = "", appPackage = "", appName = "", appImage = "";
    private TextView noDataView;
    private LinearLayout mainLayout;
    /**
     * Number of fixed tabs placed before the category tabs. For example, position 5 with 3 fixed
     * tabs reads category 2.
     */
    private int mustFragmentCount = 0;
    /**
     * Used as the context for the layout managers, row inflation and click handling.
     */
    private Activity activity;

    private RecyclerView gridTopRecycler, adListRecycler, gridBottomRecycler;
    private CardView adListCard;

    /**
     * Stores the values in an argument Bundle so onCreate can restore them when the system
     * recreates the fragment.
     */
    public static AppsHubFragment newInstance(int position, String fragmentTitle,
                                              int mustFragmentCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("fragmentTitle", fragmentTitle);
        bundle.putInt("mustFragmentCount", mustFragmentCount);
        AppsHubFragment fragment = new AppsHubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without arguments the defaults stay: an empty title falls into the category branch with
        // index 0 - 0 = 0.
        if (getArguments() != null) {
            this.position = getArguments().getInt("position");
            this.fragmentTitle = getArguments().getString("fragmentTitle");
            this.mustFragmentCount = getArguments().getInt("mustFragmentCount");
        }
        // Cached in onCreate, which runs while the fragment is attached, so getActivity returns
        // the host here.
        activity = getActivity();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_app_hub, container, false);

        mainLayout = view.findViewById(R.id.layoutMain);
        noDataView = view.findViewById(R.id.layout_noData);
        CardView bannerLayout = view.findViewById(R.id.layout_banner);
        ImageView bannerImage = view.findViewById(R.id.imgBanner);
        TextView bannerTitle = view.findViewById(R.id.txtAppName);

        // Any exception inside this block, such as an index past the category list or a null name,
        // lands in the catch and shows the no-data view.
        try {
            // This first pass only picks the banner: the first item of the chosen list supplies
            // its name, image and package.
            switch (fragmentTitle) {
                case "Home":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreHomeList() != null &&
                            AppsHubActivity.storeAdsData.getStoreHomeList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData> homeAdList = AppsHubActivity.storeAdsData.getStoreHomeList();
                        appName = homeAdList.get(0).getAppName();
                        appImage = homeAdList.get(0).getAppImage();
                        appPackage = homeAdList.get(0).getAppPackage();
                    } else {
                        showNoData();
                    }
                    break;

                case "Top":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreTopList() != null &&
                            AppsHubActivity.storeAdsData.getStoreTopList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData> topAdList = AppsHubActivity.storeAdsData.getStoreTopList();
                        appName = topAdList.get(0).getAppName();
                        appImage = topAdList.get(0).getAppImage();
                        appPackage = topAdList.get(0).getAppPackage();
                    } else {
                        showNoData();
                    }
                    break;

                case "New":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreNewList() != null &&
                            AppsHubActivity.storeAdsData.getStoreNewList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData> newAdList = AppsHubActivity.storeAdsData.getStoreNewList();
                        appName = newAdList.get(0).getAppName();
                        appImage = newAdList.get(0).getAppImage();
                        appPackage = newAdList.get(0).getAppPackage();
                    } else {
                        showNoData();
                    }
                    break;
                default:
                    // Category tabs read categoryList at position - mustFragmentCount. Either an
                    // empty category list or an empty entry shows the no-data view.
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getCategoryList() != null &&
                            AppsHubActivity.storeAdsData.getCategoryList().size() != 0) {
                        ArrayList<StoreAdsData.CatSubData> categoryList = AppsHubActivity.storeAdsData.getCategoryList();
                        if (categoryList.get(position - mustFragmentCount).getCatSubList() != null &&
                                categoryList.get(position - mustFragmentCount).getCatSubList().size() != 0) {
                            ArrayList<StoreAdsData.StoreSubData> catSubList = categoryList.get(position - mustFragmentCount).getCatSubList();
                            appName = catSubList.get(0).getAppName();
                            appImage = catSubList.get(0).getAppImage();
                            appPackage = catSubList.get(0).getAppPackage();
                        } else {
                            showNoData();
                        }
                    } else {
                        showNoData();
                    }
                    break;
            }

            // All three banner fields must be non-empty. Otherwise the banner is hidden and the
            // view is returned without any recycler being set up.
            if (!appName.isEmpty() && !appImage.isEmpty() && !appPackage.isEmpty()) {
                bannerTitle.setText(appName);
                // The image field is a path relative to the ad server, so the base URL is prefixed
                // before Glide loads it.
                appImage = "http://ads.example/" + appImage;
                Glide.with(getActivity()).load(appImage).into(bannerImage);
                // A banner tap passes the banner app's package to RequestUtils.selectRateUs with
                // the cached activity.
                bannerLayout.setOnClickListener(v -> RequestUtils.selectRateUs(activity, appPackage));

                LinearLayout categoryLayout = view.findViewById(R.id.layout_category);
                gridTopRecycler = view.findViewById(R.id.recyclerViewAdGridTop);
                // Both grids use two columns. Nested scrolling is turned off on all three
                // recyclers.
                gridTopRecycler.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false));
                gridTopRecycler.setNestedScrollingEnabled(false);

                adListCard = view.findViewById(R.id.layout_adList);
                adListRecycler = view.findViewById(R.id.recyclerViewAdList);
                adListRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                adListRecycler.setNestedScrollingEnabled(false);

                gridBottomRecycler = view.findViewById(R.id.recyclerViewAdGridBottom);
                gridBottomRecycler.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false));
                gridBottomRecycler.setNestedScrollingEnabled(false);

                try {
                    // One listener instance is shared by all three recyclers. Any exception from
                    // setting it up is swallowed, so the lists still fill without the scroll
                    // effect.
                    JazzyRecyclerViewScrollListener scroll = new JazzyRecyclerViewScrollListener();
                    scroll.setTransitionEffect(5);
                    if (gridTopRecycler != null)
                        gridTopRecycler.addOnScrollListener(scroll);
                    if (adListRecycler != null)
                        adListRecycler.addOnScrollListener(scroll);
                    if (gridBottomRecycler != null)
                        gridBottomRecycler.addOnScrollListener(scroll);
                } catch (Exception ignored) {
                }

                // This second pass repeats the same lookup to reach the banner entry's sub-list of
                // apps. A null or empty sub-list hides the whole category section instead of
                // calling setupAdLists.
                switch (fragmentTitle) {
                    case "Home":
                        if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreHomeList() != null &&
                                AppsHubActivity.storeAdsData.getStoreHomeList().size() != 0) {
                            ArrayList<StoreAdsData.StoreSubData> homeAdList = AppsHubActivity.storeAdsData.getStoreHomeList();
                            ArrayList<StoreAdsData.StoreSubData.AdsSubData> adsSubList = homeAdList.get(0).getAppsSubList();
                            if (adsSubList == null || adsSubList.size() == 0)
                                categoryLayout.setVisibility(View.GONE);
                            else {
                                setupAdLists(adsSubList);
                            }
                        }
                        break;

                    case "Top":
                        if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreTopList() != null &&
                                AppsHubActivity.storeAdsData.getStoreTopList().size() != 0) {
                            ArrayList<StoreAdsData.StoreSubData> topAdList = AppsHubActivity.storeAdsData.getStoreTopList();
                            ArrayList<StoreAdsData.StoreSubData.AdsSubData> adsSubList = topAdList.get(0).getAppsSubList();
                            if (adsSubList == null || adsSubList.size() == 0)
                                categoryLayout.setVisibility(View.GONE);
                            else {
                                setupAdLists(adsSubList);
                            }
                        }
                        break;

                    case "New":
                        if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreNewList() != null &&
                                AppsHubActivity.storeAdsData.getStoreNewList().size() != 0) {
                            ArrayList<StoreAdsData.StoreSubData> newAdList = AppsHubActivity.storeAdsData.getStoreNewList();
                            ArrayList<StoreAdsData.StoreSubData.AdsSubData> adsSubList = newAdList.get(0).getAppsSubList();
                            if (adsSubList == null || adsSubList.size() == 0)
                                categoryLayout.setVisibility(View.GONE);
                            else {
                                setupAdLists(adsSubList);
                            }
                        } else {
                            categoryLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getCategoryList() != null &&
                                AppsHubActivity.storeAdsData.getCategoryList().size() != 0) {
                            ArrayList<StoreAdsData.CatSubData> categoryList = AppsHubActivity.storeAdsData.getCategoryList();
                            if (categoryList.get(position - mustFragmentCount).getCatSubList() != null &&
                                    categoryList.get(position - mustFragmentCount).getCatSubList().size() != 0) {
                                // This uses the same category index as the first pass, so the
                                // sub-list belongs to the banner app already shown.
                                ArrayList<StoreAdsData.StoreSubData.AdsSubData> adsSubList = categoryList.get(position - mustFragmentCount).getCatSubList().get(0).getAppsSubList();
                                if (adsSubList == null || adsSubList.size() == 0)
                                    categoryLayout.setVisibility(View.GONE);
                                else {
                                    setupAdLists(adsSubList);
                                }
                            }
                        }
                        break;
                }
                // Returns right after setup. The trailing return covers the hidden-banner and
                // exception paths.
                return view;
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNoData();
        }

        return view;
    }

    /**
     * Splits one shuffled list across three recyclers by its size. The top grid shows up to 4
     * items. Above 4, the list shows indices 4 to 9, and above 10, the bottom grid shows index 10
     * onward. With 7 items the top grid gets 0-3, the list 4-6, and the bottom grid is hidden.
     * With 3 items the list card and the bottom grid are both hidden.
     */
    private void setupAdLists(ArrayList<StoreAdsData.StoreSubData.AdsSubData> adsSubList) {
        // The list is shuffled in place once, before any adapter exists, so all three adapters
        // read the same order and their index ranges never overlap.
        Collections.shuffle(adsSubList);
        RecyclerViewGridAdapter topGridAdapter = new RecyclerViewGridAdapter(adsSubList,
                true, false);
        gridTopRecycler.setAdapter(topGridAdapter);

        if (adsSubList.size() > 4) {
            RecyclerViewGridAdapter listAdapter = new RecyclerViewGridAdapter(adsSubList,
                    false, true);
            adListRecycler.setAdapter(listAdapter);

            if (adsSubList.size() > 10) {
                RecyclerViewGridAdapter bottomGridAdapter = new RecyclerViewGridAdapter(adsSubList,
                        false, false);
                gridBottomRecycler.setAdapter(bottomGridAdapter);
            } else {
                gridBottomRecycler.setVisibility(View.GONE);
            }
        } else {
            adListCard.setVisibility(View.GONE);
            gridBottomRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the views found in onCreateView, so it only works after those lookups have run.
     */
    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * One adapter class serves three slices of a single list. isPreview selects the top grid,
     * isListLayout the middle list, and neither flag the bottom grid. The calls in setupAdLists
     * never set both flags.
     */
    public class RecyclerViewGridAdapter extends RecyclerView.Adapter {
        private final ArrayList items;
        private final boolean isPreview;
        private final boolean isListLayout;

        RecyclerViewGridAdapter(ArrayList items, boolean isPreview, boolean isListLayout) {
            this.items = items;
            this.isPreview = isPreview;
            this.isListLayout = isListLayout;
        }

        class GridAdViewHolder extends RecyclerView.ViewHolder {
            private final ImageView appIcon;
            private final TextView appNameView;
            private final RelativeLayout clickArea, divider;

            GridAdViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.imageAppIcon);
                appNameView = itemView.findViewById(R.id.txtAppName);
                clickArea = itemView.findViewById(R.id.layoutAd);
                divider = itemView.findViewById(R.id.rel_divider);
            }
        }

        @NonNull
        @Override
        public GridAdViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // List mode inflates the row layout, and both grid modes inflate the cell layout.
            if (isListLayout) {
                return new GridAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_list_item_ad,
                        viewGroup, false));
            } else {
                return new GridAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_grid_item_ad,
                        viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder commonHolder, int position) {
            bindItem((GridAdViewHolder) commonHolder, position);
        }

        void bindItem(GridAdViewHolder itemHolder, int position) {
            // The list shows items from index 4, the bottom grid items from index 10
            int itemPos = position;
            if (isListLayout) {
                itemPos = itemPos + 4;
            }
            if (!isListLayout && !isPreview) {
                itemPos = itemPos + 10;
            }

            String adImage = "http://ads.example/" +
                    ((StoreAdsData.StoreSubData.AdsSubData) items.get(itemPos)).getAppImage();
            // Hides the divider on the last list row. With 14 items the count is 6, so rows map to
            // indices 4 to 9, and 6 + 4 - 1 = 9 is the last one. With 8 items, 4 rows end at index
            // 7.
            if (isListLayout && itemPos == getItemCount() + 4 - 1) {
                itemHolder.divider.setVisibility(View.GONE);
            }
            Glide.with(getActivity()).load(adImage).into(itemHolder.appIcon);
            itemHolder.appNameView.setText(((StoreAdsData.StoreSubData.AdsSubData) items.get(itemPos)).getAppName());

            // The position is read again at click time and shifted by the same offsets, so the tap
            // uses the holder's current row rather than the position seen at bind time. The tap
            // opens that item's app link.
            itemHolder.clickArea.setOnClickListener(view -> {
                int appPos = itemHolder.getAdapterPosition();
                if (isListLayout) {
                    appPos = appPos + 4;
                }
                if (!isListLayout && !isPreview) {
                    appPos = appPos + 10;
                }
                RequestUtils.selectRateUs(activity, ((StoreAdsData.StoreSubData.AdsSubData) items.get(appPos)).getAppLink());
            });
        }

        @Override
        public int getItemCount() {
            if (isPreview) {
                if (items.size() > 4)
                    return 4;
                else
                    return items.size();
            } else {
                if (isListLayout) {
                    if (items.size() > 10) {
                        return 6;
                    } else {
                        return items.size() - 4;
                    }
                } else {
                    return items.size() - 10;
                }
            }
        }
    }
}
