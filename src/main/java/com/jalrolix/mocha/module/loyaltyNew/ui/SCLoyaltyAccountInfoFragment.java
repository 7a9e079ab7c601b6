/*
 * Shows a loyalty account's profile and point balances, lets the user replace their avatar, and
 * loads rank definitions into a tab-and-pager area. onCreateView binds the views and fills the
 * profile from the SCHomeAccount that newInstance placed in the arguments. onActivityCreated then
 * requests the rank definitions, and a status-0 answer builds one benefit page and one custom tab
 * per rank. Changing the avatar is a chain of external activities: the camera or the image browser
 * supplies a source file, CropImageActivity writes a cropped copy, and that copy is applied to the
 * avatar views. File paths pass between these steps through shared preferences under
 * avatar_capture and avatar_crop, and onActivityResult routes each step by its request code.
 */
package com.jalrolix.mocha.module.loyaltyNew.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.CropImageActivity;
import com.jalrolix.mocha.activity.ImageBrowserActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.model.loyalty.SCHomeAccount;
import com.jalrolix.mocha.model.loyalty.SCRankInfo;
import com.jalrolix.mocha.model.loyalty.response.SCRankModel;
import com.jalrolix.mocha.module.selfcare.widget.EnhancedWrapContentViewPager;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.ItemSelectListener;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.util.ArrayList;

import app.common.util.AppUtils2;
import app.base3.BaseFragment2;
import app.loyalty.ui.RankBenefitFragment;
import pager.TabPagerAdapter;
import selfcare.SelfCareApi;

/**
 * ButterKnife injects the views in onCreateView and sets them back to null in onDestroyView, so
 * code that can run after the view is gone checks them for null first.
 */
public class SCLoyaltyAccountInfoFragment extends BaseFragment2 {
    @BindView(R.id.imgAvatar) RoundedImageView imgAvatar;
    @BindView(R.id.txtContactAvatar) AppCompatTextView txtContactAvatar;
    @BindView(R.id.imgEditAvatar) AppCompatImageView imgEditAvatar;
    @BindView(R.id.txtName) AppCompatTextView txtName;
    @BindView(R.id.txtRank) AppCompatTextView txtRank;
    @BindView(R.id.txtUserName) AppCompatTextView txtUserName;
    @BindView(R.id.txtBirthday) AppCompatTextView txtBirthday;
    @BindView(R.id.txtGender) AppCompatTextView txtGender;
    @BindView(R.id.txtEmail) AppCompatTextView txtEmail;
    @BindView(R.id.txtAddress) AppCompatTextView txtAddress;
    @BindView(R.id.txtExchangePoints) AppCompatTextView txtExchangePoints;
    @BindView(R.id.txtExchangeDate) AppCompatTextView txtExchangeDate;
    @BindView(R.id.txtExpirePoints) AppCompatTextView txtExpirePoints;
    @BindView(R.id.txtExpireDate) AppCompatTextView txtExpireDate;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) EnhancedWrapContentViewPager viewPager;

    private Unbinder unbinder;
    private ApplicationController appController;
    private TabPagerAdapter rankPagerAdapter;
    /**
     * Replaced whole by each successful rank answer. Page i and tab i both read entry i, so the
     * list order sets the tab order.
     */
    private ArrayList<SCRankInfo> rankList = new ArrayList<>();
    /**
     * Read from the arguments in onCreateView. bindAccountInfo dereferences it directly, so
     * newInstance must be given a non-null account.
     */
    private SCHomeAccount account;
    private SelfCareApi rankRequest;
    /**
     * Passed unchanged to the image browser as its max_images extra.
     */
    private int pickLimit = 0;
    /**
     * The last cropped file path handed to applyAvatarEdit. updateContactAvatar saves it to the
     * account once it is non-empty.
     */
    private String avatarPath;
    private boolean permissionRequested = false;
    private boolean avatarEdited = false;

    /**
     * From API level TIRAMISU on, reading images needs READ_MEDIA_IMAGES; earlier levels use
     * READ_EXTERNAL_STORAGE. If the permission is denied, a request with rationale goes out under
     * code 15 and the picker does not open on this call. Otherwise the picker opens at once.
     */
    private void requestGalleryPermission() {
        String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        if (PermissionHelper.isPermissionDenied(activity, perm)) {
            PermissionHelper.requestPermissionWithRationale(
                    activity,
                    perm,
                    15
            );
        } else {
            openGalleryPicker(pickLimit);
        }
    }

    /**
     * The output name carries the current time in milliseconds, so each crop writes a new file
     * under .cpthumbs instead of overwriting the previous one. The path is stored under
     * avatar_crop before the crop starts, because the 1018 result reads it back from preferences
     * and not from the returned intent. Any failure while preparing is logged and reported in a
     * file-not-found dialog.
     */
    private void cropAvatarImage(String srcPath) {
        try {
            String ts = String.valueOf(System.currentTimeMillis());
            File outFile = new File(AppConstants.StoragePaths.rootPath + "/.cpthumbs", "/avatar" + ts + ".jpg");
            appController.getSharedPreferences2().edit().putString("avatar_crop", outFile.toString()).apply();

            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra("image-path", srcPath);
            intent.putExtra("image-output-path", outFile.getPath());
            intent.putExtra("return-data", false);
            intent.putExtra("MASK_OVAL", true);
            startActivityForResult(intent, 1018);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(screenName, "Exception", e);
            activity.showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    /**
     * A logged-out user, or a logged-in user with an empty avatar URL, gets the default card
     * image, and the text avatar is hidden. Otherwise the group facade fills the image or the text
     * view from the user info. With a logged-in user whose info is null, nothing changes.
     */
    private void updateAvatarImage() {
        if (appController == null) return;

        if (appController.getAccountBusiness().isLoggedOut()) {
            if (imgAvatar != null) {
                imgAvatar.setVisibility(View.VISIBLE);
                imgAvatar.setImageResource(R.drawable.ic_sc_avatar_default_card);
            }
            if (txtContactAvatar != null) {
                txtContactAvatar.setVisibility(View.GONE);
            }
        } else {
            UserInfo2 userInfo = appController.getAccountBusiness().getUserInfo();
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                    if (imgAvatar != null) {
                        imgAvatar.setVisibility(View.VISIBLE);
                        imgAvatar.setImageResource(R.drawable.ic_sc_avatar_default_card);
                    }
                    if (txtContactAvatar != null) {
                        txtContactAvatar.setVisibility(View.GONE);
                    }
                } else {
                    appController.getGroupFacade().setMenuAvatar(imgAvatar, txtContactAvatar, null, userInfo, null);
                }
            }
        }
    }

    /**
     * Must run after ButterKnife binding and after account has been read, because it writes every
     * profile text view directly. Birth and point dates are reordered from yyyy-MM-dd to
     * dd/MM/yyyy.
     */
    private void bindAccountInfo() {
        updateAvatarImage();

        txtName.setText(account.getAccountName());
        txtRank.setText(account.getRankName());
        txtUserName.setText(account.getAccountName());
        String birthday = TimeHelper.formatDate(account.getBirthDate(), "yyyy-MM-dd", "dd/MM/yyyy");
        txtBirthday.setText(birthday);
        txtGender.setText(account.getGender());
        txtEmail.setText(account.getEmail());
        txtAddress.setText(account.getAddress());

        // exchanged points
        String exchangePoint = !TextUtils.isEmpty(account.getTotalUsePoint()) ? AppUtils2.formatNumberWithCommas(Double.parseDouble(account.getTotalUsePoint())) : "0";
        // An empty date shows as --. On the line above, an empty total shows as 0, and a non-empty
        // total must parse as a double before it is comma-formatted.
        String exchangeDate = !TextUtils.isEmpty(account.getPointUseDate()) ? TimeHelper.formatDate(account.getPointUseDate(), "yyyy-MM-dd", "dd/MM/yyyy") : "--";
        txtExchangePoints.setText(activity.getString(R.string.label_sc_point, exchangePoint));
        txtExchangeDate.setText(activity.getString(R.string.label_sc_date, exchangeDate));


        // expire point
        String expirePoint = !TextUtils.isEmpty(account.getTotalUsePointExp()) ? AppUtils2.formatNumberWithCommas(Double.parseDouble(account.getTotalUsePointExp())) : "0";
        // The expiring pair follows the same empty-value rules as the exchanged pair, but its date
        // goes into the expires-on label instead of the plain date label.
        String expireDate = !TextUtils.isEmpty(account.getPointExpireDate()) ? TimeHelper.formatDate(account.getPointExpireDate(), "yyyy-MM-dd", "dd/MM/yyyy") : "--";
        txtExpirePoints.setText(activity.getString(R.string.label_sc_point, expirePoint));
        txtExpireDate.setText(activity.getString(R.string.label_sc_expires_on, expireDate));
    }

    /**
     * Compares the rank name with each localized rank label, ignoring case. A name that matches
     * none of them falls back to the welcome icon.
     */
    private int getRankIconRes(String rankName) {
        if (rankName.equalsIgnoreCase(activity.getString(R.string.label_rank_welcome))) {
            return R.drawable.ic_sc_rank_welcome;
        } else if (rankName.equalsIgnoreCase(activity.getString(R.string.label_rank_silver))) {
            return R.drawable.ic_sc_rank_gold;
        } else if (rankName.equalsIgnoreCase(activity.getString(R.string.label_rank_gold))) {
            return R.drawable.ic_sc_rank_platinum;
        } else if (rankName.equalsIgnoreCase(activity.getString(R.string.label_rank_diamond))) {
            return R.drawable.ic_sc_rank_diamond;
        }
        return R.drawable.ic_sc_rank_welcome;
    }

    /**
     * Only status 0 fills the tabs. Errors and any other status leave the rank area empty with no
     * message. An answer that comes after the screen was left is dropped.
     */
    private void loadRankDefines() {
        rankRequest.loadRankDefinitions(new Response.Listener<SCRankModel>() {
            public void handleRankResponse(SCRankModel rankInfoList) {
                if (getView() == null || getContext() == null) {
                    return;
                }
                if (rankInfoList.getStatus() == 0) {
                    // The list is replaced before any view is built, so setupRankViews works only
                    // from the latest answer.
                    rankList = rankInfoList.getListRankDefine();
                    setupRankViews();
                }
            }

            @Override
            public void onResponse(SCRankModel result) {
                handleRankResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Expects the tabs that setupWithViewPager created in setupRankPager, one per rank, so tab i
     * lines up with rankList entry i. Each tab gets an inflated custom view showing the rank name
     * and icon. A listener then moves the shadow highlight whenever the selection changes.
     */
    private void setupRankTabs() {
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = LayoutInflater.from(activity).inflate(R.layout.item_sc_custom_tablayout, null);
                tab.setCustomView(tabView);
                TextView txtTitle = tabView.findViewById(R.id.txtTitle);
                AppCompatImageView imgIcon = tabView.findViewById(R.id.imgIcon);
                txtTitle.setText(rankList.get(i).getRankName());
                imgIcon.setImageResource(getRankIconRes(rankList.get(i).getRankName()));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    setTabHighlighted(customView, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    setTabHighlighted(customView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The first tab was already selected when the listener above was added, so no callback
        // fires for it; its highlight is set here by hand.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        View firstTabView = firstTab != null ? firstTab.getCustomView() : null;
        if (firstTabView != null) {
            setTabHighlighted(firstTabView, true);
        }
    }

    /**
     * Shows or clears the shadow background of a rank tab.
     */
    private void setTabHighlighted(View view, boolean highlighted) {
        if (highlighted) {
            view.setBackgroundResource(R.drawable.bg_sc_tab_shadow);
        } else {
            // A resource id of 0 removes the background entirely.
            view.setBackgroundResource(0);
        }
    }

    /**
     * The bundle is filled after setArguments, and this still works because the fragment keeps the
     * same Bundle object. onCreateView reads the account back under the same key.
     */
    public static SCLoyaltyAccountInfoFragment newInstance(SCHomeAccount account) {
        Bundle bundle = new Bundle();
        SCLoyaltyAccountInfoFragment fragment = new SCLoyaltyAccountInfoFragment();
        fragment.setArguments(bundle);
        bundle.putSerializable("SC_ACCOUNT_DATA", account);
        return fragment;
    }

    /**
     * The pager must be set up first, because setupWithViewPager creates the tabs that
     * setupRankTabs then decorates.
     */
    private void setupRankViews() {
        setupRankPager();
        setupRankTabs();
    }

    /**
     * An empty rank list leaves both the pager and the tabs untouched. Otherwise each rank becomes
     * a RankBenefitFragment page built from its description and titled with its rank name. The
     * adapter uses the child fragment manager, so the pages follow this fragment's lifecycle.
     */
    private void setupRankPager() {
        if (rankList.isEmpty()) return;
        rankPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        for (SCRankInfo rank : rankList) {
            RankBenefitFragment benefitFragment = RankBenefitFragment.newInstance(rank.getDescription());
            rankPagerAdapter.addFragment(benefitFragment, rank.getRankName());
        }

        viewPager.setAdapter(rankPagerAdapter);
        // Keeps up to three pages on each side of the current one alive. With four ranks or fewer,
        // every benefit page stays created while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        rankPagerAdapter.notifyDataSetChanged();
        // A second listener that moves the pager to the tapped tab. It checks viewPager for null
        // because the views may already have been unbound.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Offers camera (id 113) and gallery (id 112). Each choice passes through its own permission
     * check before anything opens.
     */
    private void showAvatarPickerDialog() {
        ArrayList<ContextMenuItem> list = new ArrayList<>();
        ContextMenuItem cameraItem = new ContextMenuItem(activity.getString(R.string.camera), R.drawable.ic_camera_profile_v5, null, 113);
        ContextMenuItem galleryItem = new ContextMenuItem(activity.getString(R.string.select_from_gallery), R.drawable.ic_library_image_v5, null, 112);
        list.add(cameraItem);
        list.add(galleryItem);

        new BottomSheetMenuDialog(activity, true)
                .setMenuItems(list)
                .setItemListener(new ItemSelectListener() {
                    @Override
                    public void onSelected(int itemId, Object item) {
                        if (itemId == 112) {
                            requestGalleryPermission();
                        } else if (itemId == 113) {
                            requestCameraPermission();
                        }
                    }
                })
                .show();
    }

    /**
     * Points the camera at a timestamped tmp file under .cpthumbs, passing the URI that FileUtils2
     * returns for it. The path is saved under avatar_capture so that the 1014 result can find it.
     * The activity is marked as waiting for a result and kept awake until onActivityResult clears
     * both flags. If no camera app is found, a not-found toast appears; any other failure shows a
     * prepare-failed toast.
     */
    private void launchCameraCapture() {
        try {
            appController.getAccountBusiness().prepareAvatarTemp();

            String ts = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outFile = new File(AppConstants.StoragePaths.rootPath + "/.cpthumbs", "tmp" + ts + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriFromFile(appController, outFile));
            intent.putExtra("return-data", true);
            appController.getSharedPreferences2().edit().putString("avatar_capture", outFile.toString()).apply();

            activity.setActivityForResult(true);
            activity.setKeepScreenOn(true);
            startActivityForResult(intent, 1014);
        } catch (ActivityNotFoundException e) {
            Logger.logErrorWithThrowable(screenName, "Exception", e);
            activity.showToastResAsync(R.string.permission_activity_notfound);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(screenName, "Exception", e);
            activity.showToastResAsync(R.string.prepare_photo_fail);
        }
    }

    /**
     * The work is posted with runOnUiThread, so the views are always touched on the UI thread.
     * With null user info nothing happens, and the path is not saved either. Otherwise the avatar
     * views are refreshed from the given path, and the stored avatarPath is saved to the account
     * when it is non-empty.
     */
    public void updateContactAvatar(final String path) {
        final UserInfo2 userInfo = appController.getAccountBusiness().getUserInfo();
        if (userInfo != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appController.getGroupFacade().setMenuAvatar(imgAvatar, txtContactAvatar, null, userInfo, path);
                    if (!TextUtils.isEmpty(getAvatarPath())) {
                        appController.getAccountBusiness().saveAvatarPath(getAvatarPath());
                    }
                }
            });
        }
    }


    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Opens the in-app image browser in simple pick mode at the root path. The chosen paths come
     * back in the data extra under request 1016, and pickType is passed as the image limit.
     */
    public void openGalleryPicker(int pickType) {
        appController.getAccountBusiness().prepareAvatarTemp();
        Intent intent = new Intent(activity, ImageBrowserActivity.class);
        intent.putExtra("param_action", "action.SIMPLE_PICK");
        intent.putExtra("path_root", "/");
        intent.putExtra("accept_text", getResources().getString(R.string.action_done));
        intent.putExtra("show_take_and_gallery", 0);
        intent.putExtra("crop_size", 0);
        intent.putExtra("max_images", pickType);
        startActivityForResult(intent, 1016);
    }

    /**
     * The last step of the avatar chain. It is reached from the 1018 crop result with the path
     * saved before cropping.
     */
    public void applyAvatarEdit(String path) {
        Logger.logVerbose(screenName, "setAvatarEditProfile");
        avatarPath = path;
        avatarEdited = true;
        updateContactAvatar(path);
    }

    /**
     * If CAMERA is denied, a request goes out under code 4, and onRequestPermissionsResult starts
     * the capture once it is granted. Otherwise the capture starts now.
     */
    public void requestCameraPermission() {
        if (PermissionHelper.isPermissionDenied(activity, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermissionWithRationale(
                    activity,
                    Manifest.permission.CAMERA,
                    4
            );
        } else {
            launchCameraCapture();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rank loading waits until this point, after onCreateView has bound the views that the
        // answer fills.
        loadRankDefines();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NotificationSettings.getInstance(appController).isImageHd();
        Logger.logDebug(screenName, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // Three request codes make up the avatar chain. The 1014 camera capture and the 1016
        // gallery pick both feed cropAvatarImage, and the 1018 crop result applies the cropped
        // file. A non-OK result only clears the waiting and keep-awake flags.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1014: {
                    SharedPreferences settings = appController.getSharedPreferences2();
                    // Read back from the key that launchCameraCapture wrote. If the key is absent,
                    // the empty default yields an empty path.
                    String cropPath = settings.getString("avatar_capture", "");
                    File file = new File(cropPath);
                    cropAvatarImage(file.getPath());
                    activity.setKeepScreenOn(false);
                    activity.setActivityForResult(false);
                    break;
                }
                case 1016: {
                    if (data != null) {
                        Logger.logDebug(screenName, "onActivityResult ACTION_PICK_PICTURE");
                        ArrayList<String> listUri = data.getStringArrayListExtra("data");
                        // Only the first picked path is cropped. A missing or empty list leaves
                        // the avatar unchanged.
                        if (null != listUri && listUri.size() > 0) {
                            cropAvatarImage(listUri.get(0));
                        }
                    }
                    activity.setKeepScreenOn(false);
                    activity.setActivityForResult(false);
                    break;
                }
                case 1018: {
                    if (data != null) {
                        // The cropped path comes from avatar_crop, which cropAvatarImage wrote.
                        // Nothing is read from data; it only has to be non-null.
                        applyAvatarEdit(appController.getSharedPreferences2().getString("avatar_crop", ""));
                    }
                    break;
                }
            }
        } else {
            activity.setActivityForResult(false);
            activity.setKeepScreenOn(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.imgBack)
    public void onBackClick() {
        activity.finish();
    }

    @OnClick(R.id.imgEditAvatar)
    public void onChangeAvatarClick() {
        showAvatarPickerDialog();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // Binding happens right after the base view is returned and before bindAccountInfo writes
        // to any bound field.
        unbinder = ButterKnife.bind(this, view);
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF5100"));

        appController = ApplicationController.getInstance();
        rankRequest = new SelfCareApi(appController);
        // Uses the same key under which newInstance stored the account.
        account = (SCHomeAccount) getArguments().getSerializable("SC_ACCOUNT_DATA");

        bindAccountInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // Code 4 is the camera request from requestCameraPermission. When every result is
                // granted, the capture starts; otherwise nothing happens.
                if (PermissionHelper.allGranted(grantResults)) {
                    launchCameraCapture();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getScreenName() {
        return SCLoyaltyAccountInfoFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_loyalty_account_info;
    }
}
