/*
 * Lets the user pick which news categories to follow, shown as heart toggles in a ListView, next
 * to a location switch. loadCategories reads the cached category list and the saved favourite ids
 * from AppPreferences and marks matching categories as followed. On back, the followed ids are
 * rebuilt from the same list objects and compared with the saved ones, and a confirm dialog
 * decides whether to store them. The location switch is set from the outcome of the permission
 * request and the system location settings screen, and isSwitchUpdating stays raised for 500 ms
 * after each change the code makes to the switch.
 */
package com.jalrolix.mocha.module.melvarex.EditCategoryNews.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.GpsLocationHelper;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import app.callback2.ClickItemListener;

import app.common.AppSession;

import app.news.callback.CategoryEditCallback;
import app.news.model.NewsItem;

import listener.DialogListeners;

import newsmodel.FavouriteCategories;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.response.ListResponse;

import app.adapter4.NewsSettingAdapter;

import editcategory.EditCategoryPresenter;
import editcategory.EditCategoryPresenterImpl;

import ui.dialog.ConfirmFragment;

public class EditChildCategoriesFragment extends BaseFragment implements CategoryEditCallback, ClickItemListener {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.sc_location_new)
    SwitchButton scLocation;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    EditCategoryPresenter presenter;
    /**
     * The same list object the adapter shows, so the follow flags checkFavouritesChanged reads are
     * those of the items on screen.
     */
    ArrayList categories = new ArrayList<>();
    private ApplicationController application;
    private Resources resources;
    /**
     * Ids as last stored under "FAVOURITE"; editedFavourites is rebuilt on back and is what the
     * save dialog stores.
     */
    private FavouriteCategories savedFavourites;
    private FavouriteCategories editedFavourites;
    private NewsSettingAdapter adapter;
    /**
     * hasChanges is recomputed on each back press, while locationChanged is set only when location
     * comes back unavailable and is never reset here.
     */
    boolean hasChanges = false;
    boolean locationChanged = false;
    private boolean isSwitchUpdating = false;

    //Hàm kiểm tra các sự thay đổi của các item tin tức được thả tim

    private void checkFavouritesChanged() {

        // With an empty list editedFavourites keeps its previous value, null on the first call,
        // which leaves hasChanges false.
        if (categories != null && categories.size() != 0) {
            editedFavourites = new FavouriteCategories();
            ArrayList<String> categoriesArr = new ArrayList<>();
            Iterator iterator = categories.iterator();
            while (iterator.hasNext()) {
                NewsItem category = (NewsItem) iterator.next();
                if (category.isFollow()) categoriesArr.add(String.valueOf(category.getId()));
            }
            editedFavourites.setCategories(categoriesArr);
        }
        // Example: saved ids ["2","5"] and edited ids ["2","5"] give equal hash codes, while
        // unfollowing 5 gives ["2"], a different hash, and sets hasChanges.
        if (savedFavourites != null && editedFavourites != null
                && savedFavourites.getCategories().hashCode() != editedFavourites.getCategories().hashCode()) {
            hasChanges = true;
        } else {
            hasChanges = false;
        }
    }

    /**
     * The two icon names in the help text become heart drawables at 1.4 times size, with bounds
     * set because Html draws an image span at its drawable's bounds. Example: a 48 px wide icon
     * gets bounds 67 px wide, since 48 × 1.4 = 67.2 is truncated.
     */
    private Drawable getIconDrawable(String pathIcon) {
        int resourceId = 0;
        float width = 1;
        try {
            if (pathIcon.equals("ic_checkbox_selected.png")) {
                resourceId = R.drawable.ic_v5_heart_violet;
                width = 1.4f;
            } else if (pathIcon.equals("ic_add_tab.png")) {
                resourceId = R.drawable.ic_v5_heart_normal;
                width = 1.4f;
            }

        } catch (Exception e) {
            resourceId = 0;
        }

        LevelListDrawable levelListDrawable = new LevelListDrawable();

        Drawable mConsumableView = getResources().getDrawable(resourceId);

        int widthDraw = (int) (mConsumableView.getIntrinsicWidth() * width);
        int heightDraw = (int) (mConsumableView.getIntrinsicHeight() * width);

        // Added as the level 0 entry, the default level, so the wrapper draws this drawable.
        levelListDrawable.addLevel(0, 0, mConsumableView);
        levelListDrawable.setBounds(0, 0, widthDraw, heightDraw);

        return levelListDrawable;
    }

    public static EditChildCategoriesFragment newInstance() {
        EditChildCategoriesFragment fragment = new EditChildCategoriesFragment();
        fragment.presenter = new EditCategoryPresenterImpl();
        return fragment;
    }

    /**
     * Ids are compared as strings, so a saved id "4" marks the category with id 4 as followed.
     * Marking runs only when there are both saved ids and cached categories, and with no cache the
     * list starts empty.
     */
    protected void loadCategories(View rootView) {
        AppPreferences preferences = AppPreferences.getInstance();
        ListResponse cateGoriesTmp = (ListResponse) preferences.get("list_category_v5", ListResponse.class);
        savedFavourites = (FavouriteCategories) preferences.get("FAVOURITE", FavouriteCategories.class);
        if (savedFavourites == null) {
            savedFavourites = new FavouriteCategories();
        }
        if (savedFavourites.getCategories().size() > 0 && cateGoriesTmp != null && cateGoriesTmp.getData().size() > 0) {
            for (Object item : cateGoriesTmp.getData()) {
                NewsItem category = (NewsItem) item;
                Iterator iterator = savedFavourites.getCategories().iterator();
                while (iterator.hasNext()) {
                    String categoryId = (String) iterator.next();
                    if (categoryId.equals(String.valueOf(category.getId()))) category.setFollow(true);
                }
            }
        }

        if (cateGoriesTmp == null) {
            categories = new ArrayList<>();
        } else {
            // categories now shares the cached data list, so the follow flags set above are the
            // ones the adapter shows.
            categories = cateGoriesTmp.getData();
        }


        adapter = new NewsSettingAdapter(getSlidingActivity(), this);
        adapter.setItems(categories);
        listView.setAdapter(adapter);


    }


    //Gọi dialog để hỏi có muốn lưu sự thay đổi của người dùng không?
    public void showSaveDialog() {
        // Confirm resets hasChanges, stores editedFavourites under "FAVOURITE", marks the session
        // ready and closes the activity; cancel closes it without storing, so the saved favourites
        // stay as they were.
        final ConfirmFragment confirmFragment = ConfirmFragment.newInstance(null, getString(R.string.want_to_save_your_change_tab), 0,
                R.string.dont_save, R.string.save);
        confirmFragment.setListener(new DialogListeners.ActionSheetListener() {
            @Override
            public void onConfirm(int id) {
                hasChanges = false;//set lai giá tri ban dau
                AppPreferences preferences = AppPreferences.getInstance();
                preferences.put("FAVOURITE", editedFavourites);
                AppSession.getInstance().setReady(true);
                confirmFragment.dismiss();
                getSlidingActivity().finish();
            }

            @Override
            public void onCancel() {
                confirmFragment.dismiss();
                getSlidingActivity().finish();
            }
        });
        confirmFragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returned request code and checks only the provider state. With both an
        // enabled provider and the network provider it turns the switch on and requests a fix;
        // otherwise it turns the switch off, clears the saved location and sets locationChanged so
        // back closes the screen.
        if (GpsLocationHelper.getInstance(ApplicationController.getInstance()).isAnyProviderEnabled() && GpsLocationHelper.getInstance(ApplicationController.getInstance()).isNetworkProviderEnabled()) {
            // dispath lai cho 500 ms lâu hơn và k bị đụng độ
            isSwitchUpdating = true;
            scLocation.setChecked(true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switch Button
                    isSwitchUpdating = false;
                }
            }, 500);
            // Request location after turn on Location
            GpsLocationHelper.getInstance(ApplicationController.getInstance()).requestLocation(new GpsLocationHelper.LocationCallback() {
                @Override
                public void onLocationUnavailable() {
                    Logger.logDebug(tag, "loadListStrangerAround: onFail");
                }

                @Override
                public void onLocationReceived(Location location) {
                    Logger.logDebug(tag, "loadListStrangerAround getCurrentLatLng: onResponse: " + location.getLatitude() + "," + location.getLongitude());
                    // On a fix the helper's callback is cleared before the location is saved and
                    // the session is marked ready; an unavailable location is only logged.
                    GpsLocationHelper.getInstance(ApplicationController.getInstance()).setCallback(null);
                    GpsLocationHelper.getInstance(ApplicationController.getInstance()).saveLocation(location);

                    AppSession.getInstance().setReady(true);
                }
            });
        } else {
            isSwitchUpdating = true;
            scLocation.setChecked(false);
            GpsLocationHelper.getInstance(ApplicationController.getInstance()).clearSavedLocation();
            locationChanged = true;
            AppSession.getInstance().setReady(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switch Button
                    isSwitchUpdating = false;
                }
            }, 500);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application controller and application-level resources are cached from the attaching
        // context.
        application = (ApplicationController) context.getApplicationContext();
        resources = getContext().getApplicationContext().getResources();
    }

    @OnClick(R.id.btnBack)
    public void onBackClick() {
        // Nothing happens while detached from an activity, since every path below uses it.
        if (getSlidingActivity() != null) {
            checkFavouritesChanged(); //Kiểm tra sự thay đổi các mục cần chú ý khi có tin tức
            // A location change closes the activity, unless the favourites changed too: then the
            // save dialog below asks first and closes it.
            if (locationChanged && !hasChanges) {
                AppSession.getInstance().setReady(true);
                getSlidingActivity().finish();
            }
            if (hasChanges) {//kiểm tra ok chưa
                showSaveDialog();
            } else {
                getSlidingActivity().finish();
            }
        }
    }

    @OnClick(R.id.iv_info)
    public void onClickInfo() {
        Spanned spannedHTML;
        // The source name of each image tag in the help string goes through getIconDrawable, which
        // turns it into a heart icon.
        spannedHTML = Html.fromHtml(getString(R.string.content_help_customize_tab_news), source -> {
            return getIconDrawable(source);
        }, null);

        final Dialog dialog = new Dialog(getSlidingActivity(), R.style.DialogFullscreen);
        dialog.setContentView(R.layout.dialog_config_news);
        TextView tvTitle = dialog.findViewById(R.id.tvTitleDialog);
        TextView tvAction = dialog.findViewById(R.id.tvAction);
        TextView tvMessage = dialog.findViewById(R.id.tvMessageDialog);
        tvTitle.setText(getString(R.string.guideline_config_tab_news));
        tvMessage.setText(spannedHTML);
        tvAction.setText(getString(R.string.btn_understood));
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The back key and outside touches can't close the dialog; only the action button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_category, container, false);
        // Binding comes before loadCategories, which sets the adapter on the bound listView.
        setUnbinder(ButterKnife.bind(this, rootView));
        loadCategories(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logInfo("Minh", "Permission");
        switch (requestCode) {
            // Only request code 1438 is handled. The switch is turned off whatever the grant
            // result, and on a grant the location settings open with request 1043, so
            // onActivityResult then sets the switch from the actual provider state.
            case 1438:
                isSwitchUpdating = true;
                scLocation.setChecked(false);
                // Switch Button
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Switch Button
                        isSwitchUpdating = false;
                    }
                }, 500);
                // An interrupted request can deliver an empty grantResults array, so the length is
                // checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    try {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, 1043);
                    } catch (ActivityNotFoundException ex) {
                        Logger.logInfo(tag, "Exception" + ex);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick2(View view, Object item, int pos) {
        Logger.logInfo("Minh", "---------off location-------" + pos);
        isSwitchUpdating = true;
        // Position 1019 checks the switch and opens the location settings with request 1044; any
        // other position only checks the switch. Both paths lower isSwitchUpdating after 500 ms.
        if (pos == 1019) {
            scLocation.setChecked(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switch Button
                    isSwitchUpdating = false;
                }
            }, 500);

            try {
                Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(myIntent, 1044);
            } catch (Exception ex) {
                Logger.logInfo(tag, "Exception" + ex);
            }
        } else {
            scLocation.setChecked(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switch Button
                    isSwitchUpdating = false;
                }
            }, 500);
        }
    }
}
