/*
 * Lets the user choose and reorder news tabs, and stores the choice in the category cache and in
 * settings. When the view is created, the cached tab list and comma-separated id string are read.
 * The chosen tabs are moved to the front, and the list is shown in a draggable recycler under a
 * header. Ending a drag rebuilds the id string from the selected tabs in list order and marks the
 * screen as changed, so going back asks whether to save. An info button shows an HTML help text
 * whose inline images are mapped to toggle and drag icons.
 */
package com.jalrolix.mocha.module.tiin.configtiin.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.newdetails.view.OnItemDragListener;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;

import app.adapter3.SettingCategoryAdapter;
import app.category.CategoryCache;
import app.home.model.SerializableBase;
import ui.dialog.ConfirmFragment;
import listener.DialogListeners;
import app.result.CategoryListener;
import touch.ItemDragCallback;

import java.util.ArrayList;

public class ConfigTiinFragment extends BaseFragment implements CategoryListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerConfig;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    Unbinder unbinder;
    private SettingCategoryAdapter configAdapter;
    /**
     * Holds SerializableBase items, cast wherever read; initView hands this same instance to the
     * adapter.
     */
    private ArrayList tabList = new ArrayList<>();
    /**
     * Ids of the chosen tabs in display order, comma-separated, e.g. "3,1,7".
     */
    private String categoryIds = "";
    /**
     * hasChanges is set when a drag ends and cleared when the user saves; tabsReset records that
     * resetTabs has run, so saveConfig does not rebuild the ids again.
     */
    private boolean hasChanges = false, tabsReset = false;
    int fromPosition, selectedPosition;

    /**
     * Only drag start and drag end do work; moving in between is ignored.
     */
    OnItemDragListener itemTouchCallback = new OnItemDragListener() {

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
            selectedPosition = position;
            // Rebuilt at every drag end so the id string follows the new order before hasChanges
            // asks for a save.
            resetTabs();
            hasChanges = true;

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder fromViewHolder, int fromPosition, RecyclerView.ViewHolder target, int toPosition) {
        }

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
            fromPosition = position;
        }
    };

    /**
     * Resolves image names in the help HTML to app drawables scaled down. The int cast truncates,
     * e.g. a 48-pixel icon at 0.3 becomes 14 pixels.
     */
    private Drawable loadHtmlImage(String drawableName) {
        int source = 0;
        float scale = 1.0f;
        try {
            switch (drawableName) {
                case "ic_add_tab.png":
                    source = R.drawable.ic_v5_toggle_off;
                    scale = 0.3f;
                    break;

                case "ic_checkbox_selected.png":
                    source = R.drawable.ic_v5_toggle_on;
                    scale = 0.3f;
                    break;
                case "ic_hold_move.png":
                    source = R.drawable.ic_v5_drag_setting;
                    scale = 0.6f;
                    break;
            }
        } catch (Exception e) {

        }
        // Html needs bounds on each image drawable, or the image takes no space in the text.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(source);
        int width = (int) (empty.getIntrinsicWidth() * scale);
        int height = (int) (empty.getIntrinsicHeight() * scale);

        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, width, height);
        return d;
    }
    /**
     * Arguments are an empty bundle; the fragment reads its state from the category cache instead.
     */
    public static ConfigTiinFragment newInstance() {
        Bundle args = new Bundle();
        ConfigTiinFragment fragment = new ConfigTiinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The ids are rebuilt before anything is written, so the cache, the settings key "idCategory"
     * and the loaded flag all get the same string.
     */
    private void saveConfig() {
        // The chosen tabs' ids, unless ending a drag already rebuilt them (resetTabs).
        if (!tabsReset) resetTabs();
        CategoryCache.getInstance().setCurrentTitle(categoryIds);
        CategoryCache.getInstance().setCategories(tabList);
        settings.putString("idCategory", categoryIds);
        CategoryCache.getInstance().setLoaded(true);
    }

    private ArrayList prepareTabList() {
        ArrayList<Object> list = new ArrayList<>();
        // With an empty cache, a new empty list is returned instead of tabList.
        if (tabList.size() > 0) {
            // Clears every selection first, so only tabs named in the id string end up chosen.
            for (Object tab : tabList) ((SerializableBase) tab).setSelected(false);
            // The ids are walked from last to first: each saved tab is marked chosen and moved to
            // the top, so the chosen tabs lead in their saved order.
            if (!TextUtils.isEmpty(categoryIds)) {
                String[] items = categoryIds.split(",");
                String categoryId;
                // Example: tabs [1,2,3] with ids "3,1": id 1 moves to the front giving [1,2,3],
                // then id 3 gives [3,1,2]. Ids that match no tab are skipped, and trimming accepts
                // "3, 1".
                for (int i = items.length - 1; i >= 0; i--) {
                    categoryId = items[i].trim();
                    for (int j = 0; j < tabList.size(); j++) {
                        SerializableBase tab = (SerializableBase) tabList.get(j);
                        if (String.valueOf(tab.getId()).equals(categoryId)) {
                            tab.setSelected(true);
                            tabList.add(0, tabList.remove(j));
                            break;
                        }
                    }
                }
            }
            return tabList;
        }
        return list;
    }

    private void initView(LayoutInflater inflater) {
        // Both cache reads must come before prepareTabList, which uses both fields.
        tabList = CategoryCache.getInstance().getCategories();
        categoryIds = CategoryCache.getInstance().getCurrentTitle();
        tvTitle.setText(getResources().getString(R.string.setting_tiin));
        tabList = prepareTabList();
        recyclerConfig.setHasFixedSize(true);
        recyclerConfig.setLayoutManager(new CustomLinearLayoutManager(getTiinActivity(), RecyclerView.VERTICAL, false));
        configAdapter = new SettingCategoryAdapter(getTiinActivity(), tabList, this);
        View headerView = inflater.inflate(R.layout.holder_header_new, null);
        configAdapter.addHeaderView(headerView, 0);
        recyclerConfig.setAdapter(configAdapter);
        // Drag support: ItemDragCallback drives the adapter, the helper is attached to the
        // recycler, and drags are enabled through the view with id btnMoveList.
        ItemDragCallback callback = new ItemDragCallback(this.configAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerConfig);
        configAdapter.enableDragItem(helper, R.id.btnMoveList, true);
        configAdapter.setOnItemDragListener(itemTouchCallback);
    }

    public void resetTabs() {
        // The chosen tabs' ids in their new order; with no tabs the id string is empty.
        categoryIds = "";
        for (Object obj : tabList) {
            SerializableBase tab = (SerializableBase) obj;
            // Example: tabs [3 chosen, 1 not, 7 chosen] give "3,7"; with no chosen tab the string
            // stays empty.
            if (tab.isSelected()) categoryIds += (categoryIds.isEmpty() ? "" : ",") + tab.getId();
        }
        tabsReset = true;
    }

    /**
     * Both buttons close the activity; only the save button writes the configuration.
     */
    public void showSaveDialog() {
        ConfirmFragment dialog = ConfirmFragment.newInstance(null, getString(R.string.want_to_save_your_change_tab), 0, R.string.dont_save, R.string.save);
        dialog.setListener(new DialogListeners.ActionSheetListener() {
            @Override
            public void onPositiveClick(int option) {
                // Cleared before saving, so the screen no longer counts as changed.
                hasChanges = false;
                saveConfig();
                dialog.dismiss();
                getBaseActivity().finish();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                getBaseActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_config_tiin, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(inflater);
        return rootView;
    }

    @OnClick(R.id.iv_info)
    public void onClickInfo() {
        // loadHtmlImage serves as the image getter, resolving each img source in the help text.
        Spanned infoMsg = Html.fromHtml(this.getString(R.string.content_help_customize_tab_tiin), this::loadHtmlImage, null);
        final Dialog confirmDialog = new Dialog(getBaseActivity(), R.style.DialogFullscreen);
        confirmDialog.setContentView(R.layout.dialog_config_news);
        TextView tvTitleDialog = confirmDialog.findViewById(R.id.tvTitleDialog);
        TextView tvAction = confirmDialog.findViewById(R.id.tvAction);
        TextView tvMessageDialog = confirmDialog.findViewById(R.id.tvMessageDialog);
        tvTitleDialog.setText(getString(R.string.guideline_config_tab_tiin));
        tvMessageDialog.setText(infoMsg);
        tvAction.setText(getString(R.string.btn_understood));
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        // The dialog ignores back presses and outside touches, so only the action button closes
        // it.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, clearing the bound view fields.
        unbinder.unbind();
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        // Without a completed drag, back closes the screen at once and nothing is saved.
        if (hasChanges) showSaveDialog();
        else getBaseActivity().finish();
    }

}
