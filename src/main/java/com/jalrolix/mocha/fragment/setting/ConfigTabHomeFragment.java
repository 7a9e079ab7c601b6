/*
 * Lets the user choose which home tabs are enabled, reorder them by dragging, and pin them as
 * launcher shortcuts. It works on clones of HomeTabManager's items held in tabItems, and
 * TabAdapter reports moves, toggles and shortcut requests back through TabListListener. Toggles
 * are compared against a serialized snapshot taken in onActivityCreated to keep isChanged current,
 * while a move simply sets it to true. saveAndExit writes tabItems through HomeTabManager and
 * restarts HomeActivity. After a shortcut request, onResume refreshes the affected row, or every
 * bound row.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.helper.ShortcutHelper;
import com.jalrolix.mocha.model.setting.ConfigTabHomeItem;
import com.jalrolix.mocha.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

import listener.DialogListeners;
import app.ui.common.ToastUtil;
import ui.dialog.ActionDialog;
import ui.dialog.ConfirmFragment;
import app.contacts.HomeTabManager;
import tabsetting.TabAdapter;
import touch.DragStartListener;
import touch.ItemTouchCallback;

public class ConfigTabHomeFragment extends BaseSettingFragment implements DragStartListener {
    private static final String TAG = "ConfigTabHomeFragment";
    /**
     * Holds the clones built in setupTabList. It is the list passed to TabAdapter and to
     * HomeTabManager's serializeTabs and saveTabList, so moves, toggles and saving all act on this
     * one list.
     */
    CopyOnWriteArrayList<ConfigTabHomeItem> tabItems = new CopyOnWriteArrayList<>();
    @BindView(R.id.recyclerViewConfig)
    RecyclerView rvTabHome;
    private TabAdapter tabAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Serialization of tabItems taken in onActivityCreated; hasUnsavedChanges compares against it.
     */
    private String originalSnapshot;
    /**
     * True from onAttach until the first onPause. Nothing sets it back to true, so every later
     * resume without a pending position refreshes all rows.
     */
    private boolean isResumed;
    /**
     * Adapter position of the row whose shortcut was just requested; -1 means there is none.
     */
    private int pendingPosition;
    boolean isChanged;

    /**
     * The count starts at 1 and rises for each item in state 1, returning true once it passes 3.
     * Two enabled items give a count of 3, which returns false. Three enabled items reach 4, which
     * returns true, so a fourth item cannot be enabled.
     */
    private boolean isMaxTabsSelected() {
        int count = 1;
        for (ConfigTabHomeItem item : tabItems) {
            if (item.getState() == 1) {
                count++;
                if (count > 3) return true;
            }
        }
        return false;
    }

    /**
     * Because the result comes from the serialization, enabling and then disabling the same tab
     * counts as unchanged again.
     */
    private boolean hasUnsavedChanges() {
        String disk = HomeTabManager.getInstance(app).serializeTabs(tabItems);
        return !disk.equals(originalSnapshot);
    }

    // Maps the image names used in the help HTML to scaled drawables
    private Drawable createIconDrawable(String icon) {
        // Unknown image names leave idDrawable at 0 and scale at 1.
        float scale = 1;
        int idDrawable = 0;
        try {
            switch (icon) {
                case "ic_checkbox_selected.png":
                    idDrawable = R.drawable.ic_v5_toggle_on;
                    scale = 0.3f;
                    break;
                case "ic_add_tab.png":
                    idDrawable = R.drawable.ic_v5_toggle_off;
                    scale = 0.3f;
                    break;
                case "ic_hold_move.png":
                    idDrawable = R.drawable.ic_v5_drag_setting;
                    scale = 0.6f;
                    break;
                case "ic_add_shortcut.png":
                    idDrawable = R.drawable.ic_v5_star_setting;
                    scale = 0.6f;
                    break;
            }
        } catch (Exception e) {
        }

        LevelListDrawable lld = new LevelListDrawable();
        final Drawable d = getResources().getDrawable(idDrawable);

        // The bounds are the drawable's intrinsic size times the scale. For example, 100x60 at 0.3
        // gives 30x18.
        int widthDp = (int) (scale * d.getIntrinsicWidth());
        int heightPx = (int) (scale * d.getIntrinsicHeight());
        lld.addLevel(0, 0, d);
        lld.setBounds(0, 0, widthDp, heightPx);

        return lld;
    }

    public static ConfigTabHomeFragment newInstance() {
        ConfigTabHomeFragment fragment = new ConfigTabHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTabList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvTabHome.setLayoutManager(layoutManager);
        // Each item is cloned before it is added. Items whose clone() throws
        // CloneNotSupportedException are logged and left out of the list.
        CopyOnWriteArrayList<ConfigTabHomeItem> tempTabItems = HomeTabManager.getInstance(app).getAllItems();
        for (ConfigTabHomeItem reference : tempTabItems) {
            try {
                tabItems.add(reference.clone());
            } catch (CloneNotSupportedException e) {
                Logger.logVerboseWithThrowable(TAG, "CloneNotSupportedException", e);
            }
        }
        TabListListener listener = new TabListListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                isChanged = true;
            }

            @Override
            public boolean onItemToggled(int position) {
                ConfigTabHomeItem item = tabItems.get(position);
                int state = item.getState();
                if (state == 0) {
                    if (isMaxTabsSelected()) {
                        ConfirmFragment fragment = new ConfirmFragment.ConfirmDialogBuilder(0)
                                .setTitle(getString(R.string.max_config_tab_title))
                                .setMessage(getString(R.string.max_config_tab_body))
                                .setRightButton(R.string.message_add_newcontact_btn)
                                .setLeftButton(R.string.cancel)
                                .build();
                        fragment.setActionListener(new DialogListeners.ActionSheetListener() {
                            @Override
                            public void onRightButtonClick(int id) {
                                // Pinning runs only on API 26 and above. tab_wap items go through
                                // pinTabShortcut, while other tabs get a pin request plus a
                                // dynamic shortcut, both keyed by getShortcutId.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (item.getHomeTab() == HomeTabManager.TabType.tab_wap) {
                                        ShortcutHelper.pinTabShortcut(item, activity);
                                    } else {
                                        ShortcutHelper.requestPinShortcut(ShortcutHelper.getShortcutId(item.getHomeTab()), activity);
                                        ShortcutHelper.addDynamicShortcut(ShortcutHelper.getShortcutId(item.getHomeTab()), activity);
                                    }
                                }
                            }

                            @Override
                            public void onLeftButtonClick() {
                            }
                        });
                        fragment.show(getChildFragmentManager(), "");
                        return false;
                    }
                    item.setState(1);
                    setChanged(hasUnsavedChanges());
                    return true;
                } else {
                    item.setState(0);
                    setChanged(hasUnsavedChanges());
                    return true;
                }
            }

            @Override
            public void onItemAdded(ConfigTabHomeItem item, int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ShortcutHelper.isShortcutEnabled(ShortcutHelper.getShortcutId(item.getHomeTab()), app)) {
                        ToastUtil.show(getContext(), getString(R.string.add_short_cut_exists));
                    } else {
                        if (item.getHomeTab() == HomeTabManager.TabType.tab_wap){
                            ShortcutHelper.pinTabShortcut(item, activity);
                            // Recorded so that onResume refreshes this row's shortcut state.
                            pendingPosition = position;
                        } else {
                            int idIcon;
                            int title;
                            switch (item.getHomeTab()) {
                                case tab_video:
                                    idIcon = R.drawable.ic_func_video;
                                    title = R.string.tab_video;
                                    break;
                                case tab_music:
                                    idIcon = R.drawable.ic_func_music_v2;
                                    title = R.string.tab_music;
                                    break;
                                case tab_movie:
                                    idIcon = R.drawable.ic_func_movie;
                                    title = R.string.tab_movie;
                                    break;
                                case tab_news:
                                    idIcon = R.drawable.ic_func_news;
                                    title = R.string.tab_news;
                                    break;
                                case tab_stranger:
                                    idIcon = R.drawable.ic_func_make_friend_v2;
                                    title = R.string.tab_stranger;
                                    break;
                                case tab_tiins:
                                    idIcon = R.drawable.ic_func_tiin;
                                    title = R.string.tab_tiin;
                                    break;
                                case tab_hot:
                                    idIcon = R.drawable.ic_func_interactive;
                                    title = R.string.tab_onmedia;
                                    break;
                                default:
                                    idIcon = 2131234794;
                                    title = R.string.app_name;
                                    break;
                            }

                            ConfirmFragment fragment = new ConfirmFragment.ConfirmDialogBuilder(0)
                                    .setTitle(getString(R.string.add_to_home_screen))
                                    .setMessage(getString(R.string.press_and_hold_to_add_to_home_screen))
                                    .setLeftButton(R.string.cancel)
                                    .setRightButton(R.string.poll_detail_add)
                                    .setShortcutTitle(title)
                                    .setShortcutIcon(idIcon)
                                    .build();
                            fragment.setActionListener(new DialogListeners.ActionSheetListener() {
                                @Override
                                public void onRightButtonClick(int id) {
                                    ShortcutHelper.requestPinShortcut(ShortcutHelper.getShortcutId(item.getHomeTab()), activity);
                                    ShortcutHelper.addDynamicShortcut(ShortcutHelper.getShortcutId(item.getHomeTab()), activity);
                                    // Set only when the user confirms; cancelling leaves
                                    // pendingPosition unchanged.
                                    pendingPosition = position;
                                }

                                @Override
                                public void onLeftButtonClick() {
                                }
                            });
                            fragment.show(getChildFragmentManager(), "");
                        }
                    }
                }
            }
        };
        // this is passed as the DragStartListener, so drag handles in rows call onStartDrag, which
        // hands the holder to the ItemTouchHelper attached below.
        tabAdapter = new TabAdapter(tabItems, app, this, listener);
        rvTabHome.setAdapter(tabAdapter);
        ItemTouchHelper.Callback callback = new ItemTouchCallback(tabAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvTabHome);

    }

    private void setChanged(boolean changed) {
        this.isChanged = changed;
    }

    @Override
    protected void onViewReady(View view) {
        setupTabList();
        setTitleRes(R.string.customize_news);
        // icOptionToolbar comes from the base fragment. Clicks on it arrive at onViewClicked
        // through the R.id.icOption binding.
        icOptionToolbar.setVisibility(View.VISIBLE);
        icOptionToolbar.setImageResource(R.drawable.ic_v5_info_toolbar);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @OnClick(R.id.icOption)
    public void onViewClicked() {
        ActionDialog actionDialog = new ActionDialog(settingActivity, true);

        // Html.fromHtml calls the image getter for each img tag in the help string, so every image
        // source name is mapped by createIconDrawable.
        Spanned s = Html.fromHtml(getString(R.string.content_help_customize_tab), icon -> createIconDrawable(icon), null);
        actionDialog.setTitleText(getString(R.string.guideline_config_home));
        actionDialog.setSpannedMessage(s);
        actionDialog.setPrimaryText(getString(R.string.btn_understood));
        actionDialog.show();
    }

    @Override
    public String getScreenName() {
        return "Config tab setting";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_config_tab_setting_v5;
    }

    public boolean isChanged() {
        return isChanged;
    }

    /** The user confirmed saving the tab changes (see saveAndExit). */
    public void saveConfig() {
        saveAndExit();
    }

    /**
     * Does nothing unless isChanged is true. After saving, HomeActivity is started with NEW_TASK
     * and CLEAR_TASK, which replaces the existing task; NEW_TASK is needed because the start comes
     * from the application context.
     */
    public void saveAndExit() {
        if (!isChanged) return;
        HomeTabManager.getInstance(app).saveTabList(tabItems);

        Intent intent = new Intent(app, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        app.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This snapshot is the baseline for isChanged, so it must reflect tabItems before any user
        // edits.
        originalSnapshot = HomeTabManager.getInstance(app).serializeTabs(tabItems);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resets both fields each time the fragment is attached, so no stale pending row from an
        // earlier attachment is refreshed.
        pendingPosition = -1;
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending position refreshes only that row, and only if it is currently bound, and is
        // then cleared. Otherwise, when resuming after a pause, every bound row is refreshed,
        // because shortcuts may have changed while the fragment was paused.
        if (pendingPosition >= 0) {
            TabAdapter.TabViewHolder holder = (TabAdapter.TabViewHolder) rvTabHome.findViewHolderForAdapterPosition(pendingPosition);
            if (holder != null) {
                holder.refreshShortcut();
            }
            pendingPosition = -1;
        } else if (!isResumed) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (rvTabHome.findViewHolderForAdapterPosition(i) instanceof TabAdapter.TabViewHolder) {
                    ((TabAdapter.TabViewHolder) rvTabHome.findViewHolderForAdapterPosition(i)).refreshShortcut();
                }
            }
        }
    }

    /**
     * Implemented in setupTabList and called by TabAdapter. onItemToggled returns whether the
     * toggle was accepted.
     */
    public interface TabListListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemAdded(ConfigTabHomeItem item, int position);

        boolean onItemToggled(int position);
    }
}
