/*
 * Shows a swipeable series of article pages, one ChildTiinDetailFragment per article, starting
 * from the article in the arguments. More pages arrive through appendRelatedItems, and selecting
 * the last page asks the presenter for the next sibling page, so the pager grows as the reader
 * swipes. itemList holds each page's article at the same index. The category label, the five-line
 * position indicator and the seen-category marking all follow the selected page. The presenter is
 * created with the view and dropped when the view is destroyed, while the adapter and item list
 * outlive the view.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.category.NewsUtils;
import app.category.CategoryCache;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.fragment.ChildTiinDetailFragment;
import com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.presenter.MainTiinDetailPresenter;
import com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.presenter.MainTiinDetailPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import app.tabs.TabPagerAdapter;

import app.home.model.Article;

public class MainTiinDetailFragment extends BaseFragment {
    Unbinder unbinder;
    /**
     * Articles in pager order: index i is the article of page i, kept in step by setupContent and
     * appendRelatedItems.
     */
    private List itemList = new ArrayList();
    private MainTiinDetailPresenter presenter;
    private TabPagerAdapter pagerAdapter;
    private Article moduleItem;
    /**
     * relatedPage counts empty-result retries in appendRelatedItems; currentPage is the sibling
     * page last requested. Both start at 1.
     */
    private int relatedPage = 1;
    private int currentPage = 1;

    /**
     * Bound optionally, so it stays null if the layout lacks the id; setupContent needs it
     * present.
     */
    @BindView(R.id.view_detail_news)
    @Nullable
    ViewPager viewPager;
    @BindView(R.id.tv_category_new)
    TextView tvCategory;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;

    private ChildTiinDetailFragment currentChildFragment;
    /**
     * Highest page index visited so far; category marking only happens when the reader moves
     * beyond it.
     */
    int lastSelectedPosition = 0;
    private final int pageSize = 10;
    /**
     * Page count after the last append. It stays 0 until items are appended, which keeps
     * onPageSelected from paging early.
     */
    private int totalItems = 0;
    private boolean fromTiin = false;

    /** The article screen's pager, for the article in the bundle ("module", "fromTiin"). */
    public static MainTiinDetailFragment newInstance(Bundle bundle) {
        MainTiinDetailFragment fragment = new MainTiinDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_main_tiin, container, false);
        unbinder= ButterKnife.bind(this,rootView);
        // A presenter kept from an earlier view is reused; onDestroyView nulls it, so a recreated
        // view gets a new one.
        if (presenter == null) {
            presenter = new MainTiinDetailPresenterImpl();
        }
        // attachView runs before setupContent, which already calls the presenter.
        presenter.attachView(this);
        setupContent();
        return rootView;
    }

    private void highlightIndicator(int position) {
        // The five indicator lines cycle with the page: position 7 gives 7 % 5 = 2, which
        // highlights line3 and greys the rest. Negative positions match no branch.
        int indicatorIndex = position % 5;
        if (indicatorIndex == 0) {
            line1.setBackgroundResource(R.color.v5_main_color);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (indicatorIndex == 1) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_main_color);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (indicatorIndex == 2) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_main_color);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (indicatorIndex == 3) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_main_color);
            line5.setBackgroundResource(R.color.v5_cancel);
        } else if (indicatorIndex == 4) {
            line1.setBackgroundResource(R.color.v5_cancel);
            line2.setBackgroundResource(R.color.v5_cancel);
            line3.setBackgroundResource(R.color.v5_cancel);
            line4.setBackgroundResource(R.color.v5_cancel);
            line5.setBackgroundResource(R.color.v5_main_color);
        }
    }

    private void setupContent() {
        // getArguments() must be non-null, as newInstance ensures. A missing article is replaced
        // by an empty Article so later getters have a target.
        moduleItem = (Article) getArguments().getSerializable("module");
        fromTiin = getArguments().getBoolean("fromTiin");
        if (moduleItem == null) {
            moduleItem = new Article();
        }

        // Built only once per fragment instance; on view recreation the existing adapter and
        // itemList are reused and the first page is not added again.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", moduleItem);
            bundle.putBoolean("fromTiin", fromTiin);
            currentChildFragment = ChildTiinDetailFragment.newInstance(bundle, true);
            pagerAdapter.addFragment(currentChildFragment, "Home News Detail");
            itemList.clear();
            itemList.add(moduleItem);
        }
        if(!TextUtils.isEmpty(moduleItem.getCategory())){
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(moduleItem.getCategory());
        } else {
            tvCategory.setVisibility(View.INVISIBLE);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last of more than one page asks for the next page: with 11 items,
                // selecting position 10 raises currentPage from 1 to 2 and requests 10 more.
                if(position==totalItems-1&&position>0){
                    currentPage++;
                    presenter.loadSiblingCategory(moduleItem.getId(), currentPage, pageSize);
                }
                highlightIndicator(position);
                if (pagerAdapter != null) {
                    // Every adapter page is a ChildTiinDetailFragment, so the cast holds; the
                    // selected page is told to fetch and refresh its comments.
                    ChildTiinDetailFragment item = (ChildTiinDetailFragment) pagerAdapter.getItem(position);
                    if (item != null) {
                        item.fetchComments();
                        item.onCommentsUpdated();
                    }
                }
                if (tvCategory != null) {
                    tvCategory.setVisibility(View.VISIBLE);
                    // Relies on itemList matching the pager index for this position.
                    tvCategory.setText(((Article) itemList.get(position)).getCategory());
                }
                // Only forward moves past the furthest page mark and log the category, so swiping
                // back does not count a page twice.
                if (position > lastSelectedPosition) {
                    presenter.markCategorySeen(((Article) itemList.get(position)).getIdFilter());
                    NewsUtils.logCategoryView(((Article) itemList.get(position)));
                    lastSelectedPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The first article is logged and marked here, because ViewPager does not report the
        // initial page through onPageSelected.
        NewsUtils.logCategoryView(moduleItem);
        presenter.markCategorySeen(moduleItem.getIdFilter());
        // updateCloseVisibility takes CategoryCache.mode as its reason.
        updateCloseVisibility(CategoryCache.mode);
        highlightIndicator(0);
    }

    /**
     * Reveals the line after the given index: 0 shows line2, up to 3 showing line5; other values
     * do nothing.
     */
    private void showIndicatorLine(int position) {
        if (position == 0) {
            line2.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            line3.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            line4.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            line5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a page for each item except one whose id equals the starting article, then refreshes
     * the adapter and totalItems.
     */
    public void appendRelatedItems(List items) {
        if (items != null && items.size()>0) {
            for (int i = 0; i < items.size(); i++) {
                Article item = ((Article) items.get(i));
                if (moduleItem.getId() != item.getId()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", item);
                    ChildTiinDetailFragment fragment = ChildTiinDetailFragment.newInstance(bundle, false);
                    pagerAdapter.addFragment(fragment, "");
                    itemList.add(item);
                    // The indicator index is the item's position in this batch, not its position
                    // in the pager.
                    showIndicatorLine(i);
                }
            }
            pagerAdapter.notifyDataSetChanged();
            totalItems = itemList.size();
        }else{
            // On null or empty input the current page is requested again, at most three times:
            // relatedPage goes 1→2→3→4 and then stops.
            if(relatedPage<=3){
                relatedPage++;
                presenter.loadSiblingCategory(moduleItem.getId(),currentPage,pageSize);
            }
        }
    }

    public void setCategoryName(String name) {
        if (tvCategory != null) {
            // The first page's article keeps the new name, so returning to that page shows the
            // same label.
            if(itemList!=null&&itemList.size()>0){
                ((Article)itemList.get(0)).setCategory(name);
            }
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(name);
        }
    }

    public void reloadFirstPage() {
        // Resets paging and requests the first sibling page again; does nothing without a
        // presenter or an article.
        if(presenter!=null&&moduleItem!=null){
            currentPage=1;
            presenter.loadSiblingCategory(moduleItem.getId(), currentPage, pageSize);
        }
    }

    public void setLoadingVisible(boolean isVisible) {
    }

    public void updateCloseVisibility(int reason) {
        {
            // Values above 1 show the close button; 0, 1 and negative values hide it with GONE.
            if (reason > 1) {
                ivClose.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.iv_close)
    public void onClickClose() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder; nulling the presenter makes the next
        // onCreateView build a new one.
        unbinder.unbind();
        presenter.onDestroyView();
        presenter = null;
    }
}
