package com.jalrolix.mocha.fragment.musickeeng;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.BannerAppListener;
import com.jalrolix.mocha.helper.BannerPopupHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.model.BannerAppResponse;
import com.jalrolix.mocha.ui.dialog.BannerAppDialog;
import com.jalrolix.mocha.ui.dialog.ShareBottomDialog;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import org.greenrobot.eventbus.Subscribe;

import app.event.EventBusHelper;

import app.ui.widget.ItemEventListener;

import menu.MenuAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import pager.PagerBuilder;
import pager.PagerItem;
import pager.TabPagerAdapter;

import app.adapter2.BaseRecyclerAdapter;

/**
 * Tab host with two pages that both show StrangerMusicFragment; the second page gets
 * "is_first_tab" set to true. It also receives stranger-list results from MusicManager through
 * OnStrangerTabListener.
 */
public class TabStrangerFragment extends TabLayoutFragment
        implements MusicManager.OnStrangerTabListener {

    private TabPagerAdapter pagerAdapter;

    private MusicManager strangerManager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.icBackToolbar)
    AppCompatImageView icBack;
    @BindView(R.id.tv_tab_name)
    AppCompatTextView tvTabTitle;
    @BindView(R.id.iv_more)
    AppCompatImageView ivMore;
    @BindView(R.id.ivAddFriend)
    AppCompatImageView ivAddFriend;
    @BindView(R.id.ivPhoneStranger)
    AppCompatImageView ivPhoneStranger;
    /**
     * Starting page index. It can come from the "POSITION" argument or from a sticky TabEvent, and
     * it stays 0 until one of them sets it.
     */
    private int position = 0;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stranger_v5;
    }

    private static void onMoreDialogShow(DialogInterface dialogInterface) {

    }

    @Override
    public void initViews() {

        initPagerAdapter();
        // Limited accounts never see the more-menu, add-friend or phone buttons.
        if (appController.getAccountBusiness().isLimitedAccount()) {
            ivMore.setVisibility(View.GONE);
            ivAddFriend.setVisibility(View.GONE);
            ivPhoneStranger.setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            boolean isShowBackIcon = getArguments().getBoolean("is_show_back_icon", false);
            if (isShowBackIcon) {
                icBack.setVisibility(View.VISIBLE);
                // Once the back icon is visible, the title drops its left margin so it sits next
                // to the icon. The cast assumes the title's parent is a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTabTitle.getLayoutParams();
                params.leftMargin = 0;
                tvTabTitle.invalidate();
            }
            // A position already set by a sticky TabEvent wins over the argument. The argument is
            // read only while position is still 0.
            if(position == 0) {
                position = getArguments().getInt("POSITION", 0);
            }
        }

        ivMore.setOnClickListener(this::onMoreClick);
        icBack.setOnClickListener(this::onBackClick);


        // With a limit of 1 and two pages, both page fragments stay alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // The check is <= rather than <, so position 2 gets through. ViewPager clamps an
        // out-of-range index to the last page.
        if(position <= pagerAdapter.getCount()){
            viewPager.setCurrentItem(position);
        }
        // This runs after setAdapter so the tabs are built from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        ivAddFriend.setOnClickListener(this::onAddFriendClick);
        ivPhoneStranger.setOnClickListener(this::onPhoneClick);
    }

    private void onMoreClick(View view) {
        showMoreDialog();
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    private void onAddFriendClick(View view) {
        showOptionsDialog();
    }

    private void onPhoneClick(View view) {
        DeepLinkRouter.getInstance().requestPostStranger(appController, (BaseSlidingFragmentActivity) getActivity(), false,this);
    }

    /**
     * Puts the flags in the arguments bundle so they are read again in initViews after the
     * fragment is recreated.
     */
    public static TabStrangerFragment newInstance(boolean mIsShowBackIcon, int position) {
        Bundle args = new Bundle();
        args.putBoolean("is_show_back_icon", mIsShowBackIcon);
        args.putInt("POSITION", position);
        TabStrangerFragment fragment = new TabStrangerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private ArrayList menuItems;

    /**
     * Closes any dialog still showing first, so only one more-menu is ever open.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        moreDialog = new ShareBottomDialog(activity);

        View view = getLayoutInflater().inflate(R.layout.dialog_more_tab_video, null, false);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);

        initMenuItems();
        MenuAdapter menuAdapter = new MenuAdapter(menuItems);
        // MenuAdapter hands a tapped row to onItemLongClick. After any pick the dialog closes,
        // even when the item has no matching action.
        menuAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {

            }

            @Override
            public void onItemLongClick(View view, int position, Object item) {
                if (item instanceof TextSpan) {
                    // The action id is stored in the TextSpan's end field. It must match the ids
                    // given in initMenuItems: 236, 120 and 654.
                    int mActionId = ((TextSpan) item).getEnd();
                    switch (mActionId) {
                        case 236:
                            AppNavigator.openSetting(activity, 14);
                            break;
                        // No menu item is built with id 234, so this case is never reached from
                        // this menu.
                        case 234:
                            AppNavigator.openSetting(activity, 9);
                            break;
                        case 120:
                            AppNavigator.openFindFriend(activity, null, -1, true);
                            break;
                    }
                }
                moreDialog.dismiss();
            }
        });

        BaseRecyclerAdapter.setupVerticalListDecorated(activity, mRecyclerView, null, menuAdapter, true);
        moreDialog.setContentView(view);
        moreDialog.setOnShowListener(dialogInterface -> onMoreDialogShow(dialogInterface));
        moreDialog.show();
    }

    /**
     * Reuses the same list and clears it, so calling this again never adds duplicate items.
     */
    private void initMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList();
        } else {
            menuItems.clear();
        }
        TextSpan item1 = new TextSpan(getString(R.string.nearby_friends), R.drawable.ic_v5_location, null, 236);
        menuItems.add(item1);
        TextSpan item3 = new TextSpan(getString(R.string.search_friend_by_name), R.drawable.ic_find_friend_by_name_v5, null, 120);
        menuItems.add(item3);
        // Id 654 has no case in the long-click switch, so this item only closes the dialog.
        TextSpan item4 = new TextSpan(getString(R.string.cancel_menu_stranger), R.drawable.ic_close_option, null, 654);
        menuItems.add(item4);

    }

    private void initPagerAdapter() {
        PagerBuilder.PagerItemsBuilder builder = new PagerBuilder.PagerItemsBuilder(activity);
        builder.add(PagerItem.create(getString(R.string.listen_together), StrangerMusicFragment.class));
        Bundle firstFragmentBundle = new Bundle();
        firstFragmentBundle.putBoolean("is_first_tab", true);
        // Only the second page gets the "is_first_tab" flag, even though the bundle name says
        // first.
        builder.add(PagerItem.createWithArgs(getString(R.string.talk_together), StrangerMusicFragment.class, firstFragmentBundle));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), builder.build());
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }


    @Override
    public void onError(int tabId) {

    }

    public void onPageSelected(int position) {

    }

    /**
     * Switches to the page, then hands it the list. The page comes from the child fragment list at
     * the same index, so the list order must match the page order. If fewer fragments exist than
     * the index, get(position) throws.
     */
    public void selectMusicTab(ArrayList listMusic, int position) {
        viewPager.setCurrentItem(position);

        Fragment fragment = getChildFragmentManager().getFragments().get(position);
        if (fragment != null && fragment instanceof StrangerMusicFragment) {
            ((StrangerMusicFragment) fragment).setMusicList(listMusic);
        }
    }

    @Override
    public int getSelectedTextColor() {
        return ContextCompat.getColor(activity, R.color.home_tab_strangers);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers in onAttach and unregisters in onDetach, so events arrive whether or not a
        // view exists.
        EventBusHelper.getEventBus().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appController = ApplicationController.getInstance();
        strangerManager = appController.getPushBusiness();
    }

    private ShareBottomDialog moreDialog;
    private ApplicationController appController;

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.getEventBus().unregister(this);
    }
    /**
     * Sticky, so a TabEvent posted before this fragment attached is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HomeActivity.TabEvent event) {
        if(event != null) {
            position = event.getPosition();
        }
        // Removes the sticky event (EventBusHelper skips a null one).
        EventBusHelper.post(event);
    }

    private void showOptionsDialog() {

        strangerManager.showStrangerDialog((BaseSlidingFragmentActivity) getActivity(), 5, null, getString(R.string.stranger),
                new MusicManager.MusicInviteCallback() {
                    @Override
                    public void onPositive() {
                        AppNavigator.openFindFriend((BaseSlidingFragmentActivity) getActivity(), null, 1035, false);
                    }

                    @Override
                    public void onNegative() {
                    }
                });



    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BannerPopupHelper bannerPopupHelper = BannerPopupHelper.INSTANCE;
        // Inside HomeActivity no banner is requested here.
        if(!(activity instanceof HomeActivity)) {
            bannerPopupHelper.showBanner(16, new BannerAppListener() {
                @Override
                public void onBannerAppLoaded(BannerAppResponse response) {
                    // The load finishes later, so the dialog is shown only if the fragment is
                    // still attached.
                    if(isAdded() && application != null) {
                        BannerAppDialog.Companion.newInstance(response).show(getChildFragmentManager(), "dialogAppBannerV2");
                    }
                }
            });
        }
    }

    @Override
    public void onStrangerListLoaded(ArrayList list, boolean nearBy) {
        if(nearBy) {
            LuckyWheelHelper.getInstance(application).doMission(28);
        }

        selectMusicTab(list, nearBy ? 1 : 0);
    }

    /**
     * The number of unread stranger messages: a badge on the talk-together page's tab, none at 0.
     */
    public void setUnreadMessage(int unreadMessage) {
        TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(1);
        if (tab == null) {
            return;
        }
        if (unreadMessage > 0) {
            tab.getOrCreateBadge().setNumber(unreadMessage);
        } else {
            tab.removeBadge();
        }
    }
}
