/*
 * Screen for creating or editing a video channel: it receives a Channel through the intent, hands
 * it to an injected presenter, and acts as the view the presenter calls back to fill in the name,
 * description, avatar and cover. Avatar selection runs as a chain of activity results: a dialog
 * offers gallery or camera, either source goes to the crop screen, and the crop screen writes into
 * avatarFile, which is then shown and marked as changed. Tapping Completed sends the form text,
 * the avatar path and that changed flag to the presenter, but only when the terms checkbox is not
 * unticked. The presenter must be injected before onCreate calls setChannel.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.createChannel;

import config.ConfigHolder;
import imageloader.ImageLoader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.CropImageActivity;
import com.jalrolix.mocha.activity.ImageBrowserActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.channel.ChannelEditPresenter;
import app.channel.ChannelEditView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class CreateChannelActivity extends BaseActivity implements ChannelEditView, app.callback2.ClickItemListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.ivChannelAvatar)
    ImageView ivChannelAvatar;
    @BindView(R.id.flChannelAvatar)
    LinearLayout flChannelAvatar;
    @BindView(R.id.tvLimitNameChannel)
    TextView tvLimitNameChannel;
    @BindView(R.id.edNameChannel)
    EditText edNameChannel;
    @BindView(R.id.tvLimitDescriptionChannel)
    TextView tvLimitDescriptionChannel;
    @BindView(R.id.edDescriptionChannel)
    EditText edDescriptionChannel;
    @BindView(R.id.btnCompleted)
    RoundTextView btnCompleted;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvAvatar)
    TextView tvAvatar;
    @BindView(R.id.checkbox_accept_terms_conditions)
    AppCompatCheckBox checkboxAcceptTermsConditions;
    @BindView(R.id.tv_terms_and_conditions)
    TextView tvTermsAndConditions;

    @BindView(R.id.iv_channel_cover)
    ImageView ivChannelCover;

    /**
     * Package-private so CreateChannelActivityInjector can assign it; it must be non-null by the
     * time onCreate calls setChannel.
     */
    ChannelEditPresenter presenter;
    /**
     * Used only by showImage, which skips loading while it is null.
     */
    ConfigHolder imageLoader;
    VideoActions channelHelper;
    /**
     * Camera output target; the name carries the creation time in milliseconds (tmp<millis>.jpg),
     * so each activity instance uses a new file name.
     */
    private File tmpFile;
    /**
     * Crop output target and the path sent on save whether or not a new avatar was picked;
     * avatarChanged tells the presenter if the file holds a fresh image.
     */
    private File avatarFile;

    /**
     * Becomes true only after a crop result with data, and is never reset.
     */
    private boolean avatarChanged = false;

    private final CompoundButton.OnCheckedChangeListener termsListener = (buttonView, isChecked) -> {
        onTermsCheckedChanged(buttonView, isChecked);
    };

    /**
     * Puts a freshly constructed Channel rather than none, so the cast in onCreate gets a non-null
     * channel on this path.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateChannelActivity.class);
        intent.putExtra("channel", new Channel());
        context.startActivity(intent);
    }

    /**
     * If channel is null, onCreate passes null on to presenter.setChannel.
     */
    public static void startWithChannel(Context context, Channel channel) {
        Intent intent = new Intent(context, CreateChannelActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before binding and setChannel, both of which lead to uses of the injected fields.
        component.injectCreateChannel(this);

        setContentView(R.layout.activity_create_channel);
        // Binding must follow setContentView because it looks views up in the inflated layout;
        // initView then uses the bound fields.
        ButterKnife.bind(this);

        initView();

        // The cast assumes the extra is a Channel; both start methods put one under this key.
        Channel channel = (Channel) getIntent().getSerializableExtra("channel");
        presenter.setChannel(channel);
    }

    private void initView() {
        checkboxAcceptTermsConditions.setOnCheckedChangeListener(termsListener);
        // Both files sit in the .Profile folder under the storage root; they are only named here,
        // not created.
        tmpFile = new File(AppConstants.StoragePaths.rootPath + "/.Profile", "tmp" + System.currentTimeMillis() + ".jpg");
        avatarFile = new File(AppConstants.StoragePaths.rootPath + "/.Profile", "avatar" + System.currentTimeMillis() + ".jpg");


        addNameWatcher();
        addDescriptionWatcher();
    }

    @OnClick({R.id.ivBack, R.id.flChannelAvatar, R.id.btnCompleted, R.id.tv_terms_and_conditions})
    public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.flChannelAvatar:
                    openAvatarPicker();
                    break;
                case R.id.btnCompleted:
                    // A null checkbox falls through to saving, so only a box that exists and is
                    // unticked blocks the save.
                    if (checkboxAcceptTermsConditions != null && !checkboxAcceptTermsConditions.isChecked()) {
                        showTermsNotAcceptedDialog();
                    } else {
                        // The avatar path is always sent; the presenter gets avatarChanged
                        // alongside it to tell whether the file holds a new image.
                        presenter.saveChannel(edNameChannel.getText().toString(), edDescriptionChannel.getText().toString(),
                                avatarFile.getAbsolutePath(), avatarChanged);
                    }
                    break;
                case R.id.tv_terms_and_conditions:
                    // The link resource chosen depends on whether the device language equals "sw";
                    // the remaining arguments are the same in both branches.
                    if (ContextHelper.getDeviceLanguage(this).equals("sw")) {
                        ListUtils.openWebView(app2, this, getString(R.string.link_web_en), "0", "1", "", false);
                    } else {
                        ListUtils.openWebView(app2, this, this.getString(R.string.link_web), "0", "1", "", false);
                    }
                    break;
            }
    }

    private static void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing to do on toggle; the checkbox state is read when Completed is tapped.
    }


    private void openAvatarPicker() {
        // This activity is passed as the listener, so the user's choice comes back through
        // onItemClick2.
        MoreOptionsDialogs.showChannelImageDialog(this, this);
    }

    private void addDescriptionWatcher() {
        edDescriptionChannel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, for example 37/200; the watcher itself
                // does not limit input.
                tvLimitDescriptionChannel.setText(edDescriptionChannel.getText().length() + "/200");
            }
        });
    }


    private void addNameWatcher() {
        edNameChannel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter as the description field, against 50, for example 12/50.
                tvLimitNameChannel.setText(edNameChannel.getText().length() + "/50");
            }
        });
    }


    @Override
    public void showName(String name) {
        // Skipped after onDestroy or once the bound views are nulled.
        if (isAlive && edNameChannel != null) {
            edNameChannel.setText(name);
        }
    }

    @Override
    public void runDelayedTask() {
        if (!isAlive && edNameChannel == null) {
            return;
        }

        // Hides the soft keyboard from both text fields; onDestroy calls this before the
        // superclass teardown.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edNameChannel.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(edDescriptionChannel.getWindowToken(), 0);
        }
    }

    @Override
    public void showError(int id) {
        showToastResAsync(id);
    }

    @Override
    public void showImage(String url) {
        // Once an avatar url arrives, the avatar icon tint and label switch to the main color and
        // the label reads as a change action.
        if (isAlive && imageLoader != null && ivChannelAvatar != null) {
            imageLoader.loadImage(url, R.drawable.xml_background_iv_channel, ivChannelAvatar);
            ImageViewCompat.setImageTintList(ivAvatar, ColorStateList.valueOf((ContextCompat.getColor(this, R.color.v5_main_color))));
            tvAvatar.setTextColor(getResources().getColor(R.color.v5_main_color));
            tvAvatar.setText(R.string.mc_change_avatar);
        }
    }

    @Override
    public void showCover(String url) {
        // A null or empty url leaves the current cover in place; loading uses the static
        // ImageLoader helper, not the injected imageLoader field.
        if (ivChannelCover != null && !TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(url, ivChannelCover);
        }
    }

    @Override
    public void finish2() {
        // Waits 150 ms before finishing; new Handler() binds to the looper of the calling thread,
        // so that thread needs one.
        new Handler().postDelayed(this::finish, 150L);
    }

    @Override
    public void showSaveSuccess() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {
        if (isAlive && tvTitle != null) {
            tvTitle.setText(R.string.update_channel);
        }
    }

    @Override
    public void hideLoading() {
        showLoadingRes("", R.string.loading);
    }

    @Override
    public void onItemClick2(View view, Object item, int position) {
        // Position 112 opens the gallery and 113 the camera; any other position is ignored.
        switch (position) {
            case 112:
                openGallery();
                break;
            case 113:
                checkCameraPermissionAndCapture();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4, the one checkCameraPermissionAndCapture uses, is handled, and only
        // when PermissionHelper.allGranted accepts the results; otherwise nothing happens.
        if (PermissionHelper.allGranted(grantResults)) {
            switch (requestCode) {
                case 4:
                    openCamera();
                    break;
                default:
                    break;
            }
        }
    }

    private void checkCameraPermissionAndCapture() {
        // When the permission is denied, the camera opens later from onRequestPermissionsResult;
        // when it is already granted, it opens at once.
        if (PermissionHelper.isPermissionDenied(this, Manifest.permission.CAMERA)) {
            PermissionHelper.requestPermissionWithRationale(this,
                    Manifest.permission.CAMERA,
                    4);
        } else {
            openCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, which later sets isAlive to false.
        runDelayedTask();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showSavedChannel(Channel channel) {
        // Opens the saved channel's detail screen and closes this one, so going back does not
        // return to the form.
        channelHelper.openChannelDetail(this, channel);
        finish();
    }

    @Override
    public void showDescription(String description) {
        if (isAlive && edDescriptionChannel != null) {
            edDescriptionChannel.setText(description);
        }
    }

    @Override
    public void resetForm() {
        // Only the button label changes here; its click still goes through onViewClicked.
        if (isAlive && btnCompleted != null)
            btnCompleted.setText(R.string.sc_update_info);
    }


    private void openCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to tmpFile through a Uri from FileUtils2; case 1014 of
            // onActivityResult reads that file back rather than the returned intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriFromFile(app2, tmpFile));
            takePictureIntent.putExtra("return-data", true);
            // These base-activity flags are turned off again in onActivityResult when results come
            // back.
            setActivityForResult(true);
            setKeepScreenOn(true);
            startActivityForResult(takePictureIntent, 1014);
        } catch (ActivityNotFoundException e) {
            showToastResAsync(R.string.permission_activity_notfound);
        } catch (Exception e) {
            showToastResAsync(R.string.prepare_photo_fail);
        }
    }

    private void openGallery() {
        app2.getAccountBusiness().clearSelection();
        Intent imageChooser = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        // These extras set ImageBrowserActivity up for a simple pick; case 1016 reads the result's
        // "data" extra as a list of paths.
        imageChooser.putExtra("param_action", "action.SIMPLE_PICK");
        imageChooser.putExtra("path_root", "/");
        imageChooser.putExtra("accept_text", getResources().getString(R.string.action_done));
        imageChooser.putExtra("show_take_and_gallery", 0);
        imageChooser.putExtra("crop_size", 0);
        startActivityForResult(imageChooser, 1016);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result only clears the flags; the avatar stays as it was.
        if (resultCode != RESULT_OK) {
            setActivityForResult(false);
            setKeepScreenOn(false);
        } else {
            // 1014: camera capture, 1016: gallery pick, 1018: cropped avatar
            switch (requestCode) {
                case 1014:
                    if (tmpFile == null) {
                        return;
                    }
                    // The crop screen is launched from the captured file first, and the flags are
                    // cleared afterwards.
                    cropImage(tmpFile.getPath());
                    setActivityForResult(false);
                    setKeepScreenOn(false);
                    break;
                case 1016:
                    if (data != null) {
                        ArrayList<String> pathImage = data.getStringArrayListExtra("data");
                        // Only the first picked path is cropped; an empty or missing list shows a
                        // file-not-found dialog instead. A null intent skips both.
                        if (pathImage != null && pathImage.size() > 0) {
                            cropImage(pathImage.get(0));
                        } else {
                            setActivityForResult(false);
                            showDialogResTitle(R.string.file_not_found_exception, null);
                        }
                    }
                    setActivityForResult(false);
                    setKeepScreenOn(false);
                    break;
                case 1018:
                    if (data != null) {
                        // The result intent is only checked for null; the image itself is loaded
                        // from avatarFile, where cropImage told the crop screen to write.
                        avatarChanged = true;

                        // Memory cache is skipped because avatarFile keeps the same path across
                        // repeated crops, so a cached bitmap could show the older image.
                        Glide.with(ApplicationController.getInstance())
                                .asBitmap()
                                .load(avatarFile.getAbsolutePath())
                                .transition(BitmapTransitionOptions.withCrossFade(500))
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.xml_background_iv_channel)
                                        .transform(new CircleCrop(), new cm.PositionedCrop(ListUtils.dpToPx(30.0F), 0)))
                                .into(ivChannelAvatar);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every picture source ends up here: the source path goes in and avatarFile is the output,
     * with an oval mask, and the result returns as request 1018.
     */
    private void cropImage(String imagePath) {
        try {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("image-path", imagePath);
            intent.putExtra("image-output-path", avatarFile.getPath());
            intent.putExtra("return-data", false);
            intent.putExtra("MASK_OVAL", true);
            startActivityForResult(intent, 1018);
        } catch (Exception e) {
            // Any failure to launch the crop screen shows a file-not-found dialog; the previous
            // avatar stays.
            showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    private void showTermsNotAcceptedDialog() {
        // A single-button notice; the form stays open with its text after the dialog closes.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, false);
        confirmDialog.setTitle(getString(R.string.notification));
        confirmDialog.setMessage(getString(R.string.you_must_agree_to_the_terms_and_conditions_to_create_your_channel));
        confirmDialog.setButton(getString(R.string.close));
        confirmDialog.show();
    }


}
