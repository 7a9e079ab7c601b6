/*
 * Shows the Tiin home feed in a vertical RecyclerView with pull-to-refresh and an optional banner
 * ad, driven by a HomeTiinContract presenter. onCreateView creates or reuses the presenter,
 * attaches itself, binds views and then runs setupViews, which asks the presenter for cached and
 * then fresh data when the list is empty. Loaded results come in through showItems, onLoadComplete
 * and cacheHomeData, and showItems moves the "Video" section into the fifth slot. Adapter item
 * callbacks arrive through the GameListener methods, which open TiinActivity with a "key" extra or
 * switch tabs in the parent TabTiinFragment.
 */
package com.jalrolix.mocha.module.tiin.hometiin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.category.CategoryCache;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinActivity;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.hometiin.presenter.HomeTiinContract;
import com.jalrolix.mocha.module.tiin.hometiin.presenter.HomeTiinPresenter;
import com.jalrolix.mocha.module.tiin.maintiin.fragment.TabTiinFragment;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.result.GameListener;

import java.util.ArrayList;
import java.util.List;

import app.home.model.Article;
import app.home.model.HomeTiinModel;

import app.callback2.ItemActionListener2;

import ads3.AdsHelper;

import app.newsfeed.adapter.NewsDetailAdapter;

import app.ads.BannerAdManager;

import music.MusicStateManager;

public class HomeTiinFragment extends BaseFragment
        implements GameListener,SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    View loadingView;


    @BindView(R.id.loadingFail)
    View loadingFail;

    /**
     * Holds the ButterKnife binding made in onCreateView. Unbinding it in onDestroyView nulls
     * recyclerView, loadingView and loadingFail.
     */
    Unbinder unbinder;
    HomeTiinContract presenter;
    LinearLayoutManager layoutManager;
    private MusicStateManager musicListener;
    /**
     * showItems clears and refills this same list object rather than assigning a new one, then
     * notifies the adapter that was built with it.
     */
    private List items = new ArrayList<>();
    private NewsDetailAdapter adapter;
    private BannerAdManager adManager;

    public static HomeTiinFragment newInstance() {
        Bundle args = new Bundle();
        HomeTiinFragment fragment = new HomeTiinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences recyclerView and loadingFail
     * directly.
     */
    private void setupViews() {
        //set pull to refresh
        if (layout_refresh != null) {
            layout_refresh.setColorSchemeColors(getResources().getColor(R.color.colorNewBg));
            layout_refresh.setOnRefreshListener(this);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsDetailAdapter(getBaseActivity(), items, this);
        recyclerView.setAdapter(adapter);

        // The manager is created even when ads are off, so onRefresh and onDestroyView can reach
        // it. It is only initialised and handed to the adapter when AdsHelper.isAdsEnabled().
        adManager = new BannerAdManager(getBaseActivity());
        if (AdsHelper.isAdsEnabled()) {
            String adsId = FirebaseRemoteConfig.getInstance()
                    .getString("AD_PLAYER_MUSIC");
            adManager.init(adsId, AdSize.MEDIUM_RECTANGLE, new BannerAdManager.AdReadyCallback() {
                @Override
                public void onAdReady(AdView ad) {
                    // When the banner loads, the entire adapter is notified rather than a single
                    // row.
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setAdsLoader(adManager);
        }

        // Loading starts only for an empty list. Items and presenter are instance fields that
        // survive view recreation, so a rebuilt view with items already present shows them without
        // a new request.
        if (items == null || items.size() == 0) {
            layout_refresh.setRefreshing(true);
            loadingFail.setVisibility(View.GONE);
            if (presenter != null) {
                presenter.loadCachedData();
                presenter.loadData();
        }


        }
    }

    /**
     * Display the loaded items.
     *
     * @param items new items list
     */
    public void showItems(List items) {
        if (items == null) {
            return;
        }
        // Copying into the field list has an edge case: if the field list itself is passed in,
        // clear empties it before addAll and the method returns with nothing shown.
        this.items.clear();
        this.items.addAll(items);

        if (this.items == null || this.items.size() == 0){
            return;
        }


        // Move the video section to the fifth slot of the list
        HomeTiinModel section = new HomeTiinModel();
        // Only the first "Video" section is moved. Every non-null element is cast to
        // HomeTiinModel, so the list must hold only that type.
        for (int i = 0; i < this.items.size(); i++) {
            if ( this.items.get(i) != null &&  ((HomeTiinModel) this.items.get(i)).getType().equals("Video")){
                  section = (HomeTiinModel) this.items.get(i);
                  this.items.remove(i);
                  break;
            }
        }
        // With no Video section, the new empty HomeTiinModel is inserted instead. Example: Video
        // at index 7 of 10 leaves 9 items and goes back in at index 4; Video among 3 items leaves
        // 2 and goes in at index 2, the end.
        this.items.add(Math.min(4, this.items.size()), section);
        if (adapter != null) adapter.notifyDataSetChanged();
        if (layout_refresh != null) layout_refresh.setRefreshing(false);
        // After a reload the list jumps back to the top.
        if (this.items.size() > 0 && layoutManager != null)
            layoutManager.scrollToPosition(0);
    }

    /**
     * Stop the loading animation and show the failure view if needed.
     * Should be called on network/server request complete.
     *
     * @param isSuccess true if the request succeeded
     */
    public void onLoadComplete(boolean isSuccess) {

        if (layout_refresh != null) {
            layout_refresh.setRefreshing(false);
        }
        stopRefreshing();

        // A failed load shows the failure view only when the list is empty, so previously shown
        // items stay visible.
        if (!isSuccess) {
            showLoadFail();
        }

    }

    /**
     * Both retry controls hide the failure view and run the same path as a pull-to-refresh.
     */
    @OnClick(R.id.tvLoadFail)
    public void loadFailClick(){
        loadingFail.setVisibility(View.GONE);
        onRefresh();
    }


    @OnClick(R.id.imvRefresh)
    public void loadImageFailClick(){
        loadingFail.setVisibility(View.GONE);
        onRefresh();
    }

    public void showLoadFail() {
        if(items.size() == 0) {
            if (loadingFail != null)
                loadingFail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Empty or null data is not stored, so any copy already under "home_data_cache" is kept.
     */
    public void cacheHomeData(String data) {
        if (TextUtils.isEmpty(data)) {

            return;
        }
            AppPreferences.getInstance().putString("home_data_cache", data);
    }

    /**
     * Does nothing once the view is gone. stopScroll comes first so a fling in progress does not
     * carry on after the jump.
     */
    public void scrollToPosition(int position) {
        AppLogger.logInfo("---Alex----","HomeTiinFragment");
        if(layoutManager == null || recyclerView == null) return;
        recyclerView.stopScroll();
        layoutManager.scrollToPosition(position);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tiin, container, false);
        // The presenter is reused across view recreations and re-attached to this fragment each
        // time.
        if (presenter == null) {
            presenter = new HomeTiinPresenter();
        }
        presenter.attachView(this);
        //set data for Views
        unbinder = ButterKnife.bind(this, view);
        // Registered with the application callback handler here and removed again in
        // onDestroyView.
        musicListener = ApplicationController.getInstance().getCallbackHandler();
        if (musicListener != null) musicListener.addListener(this);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (musicListener != null) musicListener.removeListener(this);
        // The adapter reference is dropped with the view; items, presenter and layoutManager are
        // kept for the next onCreateView.
        if(adapter != null) adapter = null;
        if(recyclerView != null) recyclerView = null;
        if(adManager != null) adManager.destroy();
    }

    @Override
    public void onRefresh() {
        // Cached data is requested before fresh data, as in setupViews. The banner is re-requested
        // only when ads are enabled.
        if(loadingFail.getVisibility() == View.VISIBLE) loadingFail.setVisibility(View.GONE);
        if (presenter != null) {
            presenter.loadCachedData();
            presenter.loadData();

            if (adManager != null && AdsHelper.isAdsEnabled())
           adManager.requestAd();

        }

    }


    @Override
    public void onStart(Article article) {
        onContentChanged(article);
    }

    @Override
    public void onProgress(int type, int category, String title) {
        // Type 1 opens TiinActivity with key 3 and the title. Type 3 opens key 5 for the category.
        // Type 5 first looks for the category among the parent's tabs. Type 11 selects tab 1. Any
        // other type is ignored.
        if(type == 1){
            Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
            intent.putExtra("key", 3);
            intent.putExtra("title", title);
            getBaseActivity().startActivity(intent);
        }else if(type == 3){
            Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
            intent.putExtra("key", 5);
            intent.putExtra("idcategory", category);
            intent.putExtra("title", title);
            getBaseActivity().startActivity(intent);

        }else if (type == 5) {
            // The current title is read as comma-separated numeric category ids. Empty entries are
            // skipped, and a non-numeric entry would throw NumberFormatException. Example: "12,,7"
            // with category 7 gives index 2 and selects tab 4.
            String currentCategories = CategoryCache.getInstance().getCurrentTitle();
            String[] categorys = currentCategories.split(",");
            int index = -1;
            if (categorys.length > 0) {
                for (int i = 0; i < categorys.length; i++) {
                    if (TextUtils.isEmpty(categorys[i])) {
                        continue;
                    }
                    if (Integer.parseInt(categorys[i]) == category) {
                        index = i;
                        break;
                    }
                }

            }

            if (index != -1) {
                ((TabTiinFragment) getParentFragment()).selectTab(index + 2);
                return;
            }

            Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
            intent.putExtra("key", 5);
            intent.putExtra("idcategory", category);
            intent.putExtra("title", title);
            getBaseActivity().startActivity(intent);
        }else if(type==11){
            ((TabTiinFragment) getParentFragment()).selectTab(1);
        }
    }

    @Override
    public void onResult(Article article) {
        // The article's own id is sent as the category id for a key 5 page.
        Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
        intent.putExtra("key", 5);
        intent.putExtra("idcategory", article.getId());
        intent.putExtra("title", article.getTitle());
        getBaseActivity().startActivity(intent);
    }

    @Override
    public void onFinish(Article article) {
        Intent intent = new Intent(getBaseActivity(), TiinActivity.class);
        intent.putExtra("key", 5);
        // Sends the fixed category id 10001 together with the article's hashtag slug and hashtag
        // name.
        intent.putExtra("idcategory", 10001);
        intent.putExtra("hashtag", article.getHasTagSlug());
        intent.putExtra("title", article.getHasTagName());
        getBaseActivity().startActivity(intent);
    }

    @Override
    public void onCancel(Article article) {
      // The chosen menu entry is routed to handleAction from the base fragment.
      MoreOptionsDialogs.showPlainOptionsDialog(getBaseActivity(), article, new ItemActionListener2() {
          @Override
          public void onMenuAction(Object entry, int menuId) {
              handleAction(entry,menuId);

          }
      });
    }

    @Override
    public void onInternetChanged() {
        // Reloads only when the network is available and the view still exists; recyclerView is
        // null after onDestroyView.
        if (!ChatHelper.isNetworkAvailable(getBaseActivity())) {

            return;
        }
        if (recyclerView != null ) {
            if (presenter != null){
                onRefresh();
            }
        }
    }
}
