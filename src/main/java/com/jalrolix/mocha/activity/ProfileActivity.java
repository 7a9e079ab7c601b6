/*
 * Hosts the user's own profile screen and handles the image work behind it: camera capture,
 * gallery picking, cropping and uploading avatars, covers and profile images. Each launcher stores
 * the upload mode in typeUploadImage, and for camera or crop it also stores an output file path in
 * SharedPreferences, before starting an external activity. onActivityResult then dispatches on
 * request code 1014 (camera), 1016 (picker) or 1018 (crop), and on that mode, to cropping, the
 * edit fragment or an upload. The two mode fields are kept in the instance state so a result that
 * arrives after the activity is recreated is still routed the same way. The class also serves
 * MyProfileFragment's feed navigation callbacks and FacebookHelper's user-info callback.
 */
package com.jalrolix.mocha.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.business.MediaUploader;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.fragment.setting.EditProfileFragment;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.AppConstants.StoragePaths;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.v5.ListImageProfileActivity;

import app.callback2.ActivityResultHandler;
import app.callback2.ConnectionFeedListener;
import app.room.ui.MyProfileFragment;

import upload.UploadListener;
import upload.UploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ProfileActivity extends BaseSlidingFragmentActivity
  implements MyProfileFragment.ProfileActionListener, FacebookHelper.UserInfoCallback, ActivityResultHandler, ConnectionFeedListener, MediaUploader.ProfileUploadListener
{
  private static final String TAG = "ProfileActivity";
  /**
   * Taken from the application in onCreate and used here only to clear pending uploads before a
   * new pick or capture starts.
   */
  private AccountBusiness mediaManager;
  /**
   * Private preferences file whose keys "avatar_capture" and "avatar_crop" hold the output paths
   * of the camera and crop activities, so those paths can be read back when the results arrive.
   */
  private SharedPreferences prefs;
  /**
   * Mode passed to onImageModeChanged, kept so that openCamera can resume with the same mode after
   * the camera permission round trip (request code 4).
   */
  private int typeTakePhoto;
  /**
   * Selects what a picked or captured image becomes: 0 is cropped with an oval mask, 1 is cropped
   * then uploaded as cover, 2 uses multiple pick and uploads profile images, and 3 or 4 go to the
   * edit profile fragment. Any other value sends a camera shot straight to uploadProfileImages.
   */
  private int typeUploadImage = 0;
  private MyProfileFragment profileFragment;
  private EditProfileFragment editProfileFragment;
  private FacebookHelper facebookHelper;
  private ApplicationController app;
  /**
   * Holds the feed about to be opened, set before navigating to share or media screens.
   */
  private OnMediaFeedManager feedContentHelper;

  /**
   * Receives the outcome of the cover upload started in the crop branch (request 1018) when
   * typeUploadImage is 1.
   */
  private UploadListener coverUploadListener = new UploadListener() {
    @Override
    public void onStart(UploadRequest uploadRequest) {

    }

    @Override
    public void onSuccess(UploadRequest uploadRequest, String jsonResponse) {
      Logger.logVerbose(TAG, "response upload cover: " + jsonResponse);
      ProfileActivity.this.dismissLoadingDialog();
      try {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        // A response without "errorCode" yields -1, so only an explicit 200 is treated as success;
        // any other code falls through with the dialog already dismissed.
        int errorCode = jsonObject.has("errorCode") ? jsonObject.getInt("errorCode") : -1;
        if (errorCode == 200) {
          // Reuses the stored cover record or creates a new one; the type is set to 1 again below,
          // so a reused record is always saved as a cover.
          ImageProfile image = app.getSettingBusiness().getCoverProfile();
          // "desc" is the server id of the uploaded image; it is stored on the record and is also
          // the id later sent to OnMedia.
          String desc = "";
          if (image == null) {
            image = new ImageProfile();
            image.setType(1);
          }
          if (jsonObject.has("link")) {
            image.setImageUrl(jsonObject.getString("link"));
          }
          if (jsonObject.has("desc")) {
            desc = jsonObject.getString("desc");
            image.setServerIdString(desc);
          }
          image.setUploaded(true);
          image.setType(1);
          image.setLocalPath(uploadRequest.getFilePath());
          image.setTime(new Date().getTime());
          // Listeners get the local file path so they can show the new cover at once.
          AppEventDispatcher.getInstance().notifyCoverChanged(uploadRequest.getFilePath());

          // Save cover image
          app.getSettingBusiness().saveCoverProfile(image);

          // Second request that registers the cover in the OnMedia "profile_cover" album; its
          // result is only logged.
          uploadCoverToOnMedia(desc);
        }
      } catch (Exception e) {
        // Parse or save errors are only logged; the loading dialog was already dismissed above.
        Logger.logError(TAG, e);
      }
    }

    @Override
    public void onProgress(UploadRequest uploadRequest, long uploadedBytes, long totalBytes, int percent, long speed) {

    }

    @Override
    public void onError(UploadRequest uploadRequest, int code, String message) {
      Logger.logInfo(TAG, "onUploadFailed cover code: " + code + " msg: " + message);
      // Failure shows a generic error toast and closes the loading dialog opened when the upload
      // started.
      ProfileActivity.this.showToastResAsync(R.string.e601_error_but_undefined);
      ProfileActivity.this.dismissLoadingDialog();
    }
  };

  /**
   * Launch crop image activity
   */
  private void launchCropImage(String path) {
    try {
      // A millisecond timestamp keeps crop outputs apart, e.g. a timestamp of 123 gives
      // avatar123.jpg under the hidden .cpthumbs folder.
      String timeStamp = String.valueOf(System.currentTimeMillis());
      File file = new File(StoragePaths.rootDir + "/.cpthumbs", "/avatar" + timeStamp + ".jpg");
      // The path is persisted before launching so the 1018 branch can read it back even if this
      // activity was recreated in between.
      prefs.edit().putString("avatar_crop", file.toString()).apply();
      Intent intent = new Intent(this, CropImageActivity.class);
      intent.putExtra("image-path", path);
      intent.putExtra("image-output-path", file.getPath());
      intent.putExtra("return-data", false);
      if (typeUploadImage == 0) {
        // mask oval
        intent.putExtra("MASK_OVAL", true);
      }
      // Request code 1018 routes the crop result to the crop branch of onActivityResult.
      startActivityForResult(intent, 1018);
    } catch (Exception e) {
      Logger.logErrorWithThrowable(TAG, "Exception", e);
      // Any failure while preparing or starting the crop shows the file-not-found dialog.
      showDialogResTitle(R.string.file_not_found_exception, null);
    }
  }

  @Override
  public void onProfileUploadFailed(int failedCount, String message, int totalCount) {
    // The uploader may call this off the UI thread, so dialog and view work is posted with
    // runOnUiThread. When totalCount is 1 or more the success message is shown with totalCount,
    // and the profile is redrawn; otherwise a failure toast appears.
    Logger.logVerbose(TAG, "onUploadFailed: " + failedCount +
      " mess: " + message);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ProfileActivity.this.dismissLoadingDialog();
        if (totalCount >= 1) {
          profileFragment.drawProfile();
          showMessageAsync(String.format(ProfileActivity.this.getString(R.string.upload_image_profile_success), totalCount), Toast.LENGTH_LONG);
        } else {
          ProfileActivity.this.showToastResAsync(R.string.upload_image_profile_fail);
        }
      }
    });
  }

  @Override
  public void navigateToWebView(FeedModelOnMedia feedModel) {
    // Opens the feed's link through the shared ListUtils helper, the same way openLink does.
    ListUtils.openLink(app, this, feedModel.getFeedContent().getLink());
  }

  public void onFeedOpen(FeedModelOnMedia feedModel) {
    // The feed is stored as the next feed before the share screen opens.
    feedContentHelper.setNextFeed(feedModel);
    AppNavigator.shareFeedLink(this, feedModel, true);
  }

  @Override
  public void onEditStatusRequested() {
    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
    // the settings' status editor (6 there is the games list)
    intent.putExtra("fragment",
      7);
    // Starts the settings screen on fragment 7 through the base class helper.
    startActivityWithIntent(intent, true);
  }

  @Override
  public void onEditProfileRequested() {
    EditProfileFragment.open(this, false);
  }

  @Override
  public void openLink(FeedModelOnMedia feedModel) {
    ListUtils.openLink(app, this, feedModel.getFeedContent().getLink());
  }

  @Override
  public void navigateToMovieView(FeedModelOnMedia feedModel) {
    // A null feed or null content does nothing. Content that converts to a Movie is played in the
    // app; otherwise the feed's link is opened.
    if (feedModel != null && feedModel.getFeedContent() != null) {
      Movie movie = FeedContent.convert2Movie(feedModel.getFeedContent());
      if (movie != null) {
        playMovie(movie);
      } else {
        ListUtils.openLink(app, this, feedModel.getFeedContent().getLink());
      }
    }
  }

  @Override
  public void navigateToListShare(String userId) {
    AppNavigator.openOnMediaListLikeShare(this, userId, false);
  }

  /**
   * Sets the mode and clears pending uploads before opening the picker with code 1016. Mode 2 asks
   * for multiple pick and every other mode asks for single pick.
   */
  public void onPickImage(int typeImageUpload) {
    // change mode upload image
    typeUploadImage = typeImageUpload;
    // clear pending upload
    mediaManager.clearPendingUpload();
    Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
    if (typeUploadImage == 2) {
      intent.putExtra("param_action", "action.MULTIPLE_PICK");
    } else {
      intent.putExtra("param_action", "action.SIMPLE_PICK");
    }
    intent.putExtra("path_root",
      "/");
    intent.putExtra("accept_text",
      getResources().getString(R.string.action_done));
    intent.putExtra("show_take_and_gallery", 0);
    intent.putExtra("crop_size", 0);
    startActivityForResult(intent, 1016);
  }

  @Override
  public void onPickImages(int typeImageUpload, int numberImagesToUpload) {
    // change mode upload image
    typeUploadImage = typeImageUpload;
    // clear pending upload
    mediaManager.clearPendingUpload();
    Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
    if (typeUploadImage == 2) {
      intent.putExtra("param_action", "action.MULTIPLE_PICK");
    } else {
      intent.putExtra("param_action", "action.SIMPLE_PICK");
    }
    intent.putExtra("path_root",
      "/");
    intent.putExtra("accept_text",
      getResources().getString(R.string.action_done));
    intent.putExtra("show_take_and_gallery", 0);
    intent.putExtra("crop_size", 0);
    intent.putExtra("max_images", numberImagesToUpload);
    startActivityForResult(intent, 1016);
  }

  @Override
  public void onProfileUploadSucceeded(int totalSuccess) {
    Logger.logDebug(TAG, "Upload profile image successfully");
    if (totalSuccess > 1) {
      showMessageAsync(String.format(getString(R.string.upload_image_profile_success), totalSuccess), Toast.LENGTH_LONG);
    } else if (totalSuccess == 1) {
      showMessageAsync(String.format(getString(R.string.upload_image_profile_success), totalSuccess), Toast.LENGTH_LONG);
    }
    if (totalSuccess > 0) {
      profileFragment.drawProfile();
    }
    dismissLoadingDialog();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Makes sure prefs is set before the stored capture or crop paths are read below.
    if (prefs == null) {
      prefs = getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }
    // The HD setting is only used when scaling a cropped cover.
    boolean imgHd = NotificationSettings.getInstance(getApplicationContext()).isImageHd();
    Logger.logDebug(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
    // Only OK results are dispatched; any other result just resets the keep-screen-on and
    // for-result flags set by openCamera.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1014: {
          // The camera wrote to the file given in EXTRA_OUTPUT, so the path comes from prefs
          // rather than from the result intent.
          File file = new File(prefs.getString("avatar_capture", ""));
          // Mode 0 goes to cropping, modes 3 and 4 go to the edit fragment, and every other mode
          // uploads the single shot as a profile image.
          if (typeUploadImage == 0) {
            launchCropImage(file.getPath());
          } else if(typeUploadImage == 3 || typeUploadImage == 4) {
            if (editProfileFragment != null) {
              editProfileFragment.uploadImage(file.getPath(), typeUploadImage);
            }
          } else {
            ArrayList<String> pathImages = new ArrayList<>();
            pathImages.add(file.getPath());
            app.getMochaBusiness().uploadProfileImages(pathImages, this);
            showLoadingRes("", R.string.text_uploading);
          }
          setKeepScreenOn(false);
          setActivityForResult(false);
          break;
        }
        case 1016: {
          if (data != null) {
            Logger.logDebug(TAG, "onActivityResult ACTION_PICK_PICTURE");
            ArrayList<String> listImages = data.getStringArrayListExtra("data");
            // A null or empty list does nothing. Modes 0, 3 and 4 use only the first path, and the
            // other modes upload the whole list.
            if (listImages != null && listImages.size() > 0) {
              if (typeUploadImage == 0) {
                launchCropImage(listImages.get(0));
              } else {
                if (typeUploadImage == 3 || typeUploadImage == 4) {
                  if (editProfileFragment != null) {
                    editProfileFragment.uploadImage(listImages.get(0), typeUploadImage);
                  }
                } else {
                  showLoadingRes("", R.string.text_uploading);
                  app.getMochaBusiness().uploadProfileImages(listImages, this);
                }
              }
            }
          }
          setKeepScreenOn(false);
          setActivityForResult(false);
          break;
        }
        case 1018: {
          if (data != null) {
            // Reads the crop output path saved by launchCropImage.
            String avatarCrop = prefs.getString("avatar_crop", "");
            if (typeUploadImage == 0) {
              if (editProfileFragment != null) {
                Logger.logVerbose(TAG, "setAvatarEditProfile");
                editProfileFragment.setContinueEnabled(true);
              }
              Logger.logVerbose(TAG, "upload anh IMAGE_AVATAR sau khi crop");
            } else if (typeUploadImage == 1) {
              Logger.logVerbose(TAG, "upload anh IMAGE_COVER sau khi crop path=" + avatarCrop);
              // The cover is scaled into the /.Profile folder (HD or not, per the setting) before
              // upload, and coverUploadListener handles the response.
              String scalePath = MessageHelper.scaleAndSaveImage(avatarCrop, "/.Profile","", imgHd);
              app.getMochaBusiness().uploadCover(scalePath, coverUploadListener);
              showLoadingRes("", R.string.text_uploading);
            } else if (typeUploadImage == 2) {
              Logger.logVerbose(TAG, "upload anh IMAGE_NORMAL sau khi crop");
              // In mode 2 the cropped file is uploaded as a single profile image through this
              // activity's upload callbacks.
              ArrayList<String> pathImages = new ArrayList<>();
              pathImages.add(avatarCrop);
              app.getMochaBusiness().uploadProfileImages(pathImages, this);
              showLoadingRes("", R.string.text_uploading);
            }
          }
          break;
        }
        case 1028:
          // Code 1028 comes back from openMediaActivity; feeds are refreshed with false, and only
          // while the profile fragment is visible.
          if (profileFragment != null && profileFragment.isVisible()) {
            profileFragment.notifyFeedsChanged(false);
          }
          break;
        case 1027:
          // An edit refreshes with false; a post, or neither flag, refreshes with true.
          boolean isEdit = data.getBooleanExtra("EDIT_SUCCESS", false);
          boolean isPost = data.getBooleanExtra("POST_SUCCESS", false);
          if (isEdit) {
            if (profileFragment != null && profileFragment.isVisible()) {
              profileFragment.notifyFeedsChanged(false);
            }
          } else if (isPost){
            if (profileFragment != null && profileFragment.isVisible()) {
              profileFragment.notifyFeedsChanged(true);
            }
          } else {
            if (profileFragment != null && profileFragment.isVisible()) {
              profileFragment.notifyFeedsChanged(true);
            }
          }
          break;
        case 21:
        case 31:
        case 39:
          // These chat-related codes open the chat given by "thread_id" (default -1) and then
          // close this profile screen.
          AppNavigator.openChatDetail(this, data.getIntExtra("thread_id", -1), 1);
          finish();
          break;
      }
    } else {
      setActivityForResult(false);
      setKeepScreenOn(false);
    }
    // Always forwarded so the base class and fragments also receive the result.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.logVerbose(TAG, "oncreate ProfileActivity");
    setStatusBarBg();
    setContentView(R.layout.activity_my_profile);
    if (prefs == null) {
      prefs = getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }
    // The application object supplies the business singletons used throughout.
    app = (ApplicationController) getApplicationContext();
    mediaManager = app.getAccountBusiness();
    feedContentHelper = app.getStickerBusiness();

    facebookHelper = new FacebookHelper(this);
    // load fragment
    profileFragment = MyProfileFragment.newInstance();
    // The profile fragment is the only content of fragment_container at start and is kept as a
    // field for redraws and feed refreshes.
    replaceFragment(profileFragment, R.id.fragment_container, false, true);
    onLogEvent(TAG);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.logVerbose(TAG, "onpause");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Code 4 matches the request in onImageModeChanged; when every permission is granted the
    // camera opens in the stored mode, and a denial does nothing here.
    if (requestCode == 4 &&
      PermissionHelper.allGranted(grantResults)) {
      openCamera(typeTakePhoto);
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restores both modes so results delivered after recreation take the same branch as before.
    if (savedInstanceState != null) {
      typeUploadImage = savedInstanceState.getInt("typeUploadImage");
      typeTakePhoto = savedInstanceState.getInt("typeTakePhoto");
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.logVerbose(TAG, "onresume");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saved while the camera, picker or crop screen is in front, in case this activity is
    // destroyed meanwhile.
    outState.putInt("typeUploadImage", typeUploadImage);
    outState.putInt("typeTakePhoto", typeTakePhoto);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onImageModeChanged(int modeImage) {
    // Stored before the permission check so the mode survives the permission dialog.
    typeTakePhoto = modeImage;
    // If the camera permission is denied, a request with rationale is made and the camera opens
    // later from onRequestPermissionsResult.
    if (PermissionHelper.isPermissionDenied(this, Manifest.permission.CAMERA)) {
      PermissionHelper.requestPermissionWithRationale(
        this,
        Manifest.permission.CAMERA,
        4);
      return;
    }
    openCamera(modeImage);
  }

  @Override
  public void onMaxImagesReached() {
    ListImageProfileActivity.launch(this);
  }

  @Override
  public void onInfoSaved() {
    // return to the home screen as a fresh task
    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
    // NEW_TASK with CLEAR_TASK leaves HomeActivity as the only activity in its task; the back
    // stack is then popped and this activity finished.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivityWithIntent(intent, false);
    popAllBackStack();
    finish();
  }

  @Override
  public void openMediaActivity(FeedModelOnMedia feedModel) {
    // The feed is stored before launch, and its content URL is passed as "data"; request 1028
    // triggers a feed refresh on return.
    feedContentHelper.setNextFeed(feedModel);
    Intent intent = new Intent(app, OnMediaActivityNew.class);
    intent.putExtra("type_fragment", 9);
    intent.putExtra("data", feedModel.getFeedContent().getUrl());
    intent.putExtra("feed_type", 1);
    intent.putExtra("feed_from", 1);
    intent.putExtra("show_menu_copy", feedContentHelper.isSupportedContent(feedModel));
    startActivityForResult(intent, 1028);
  }

  /**
   * Open camera to take a photo
   *
   * @param typeImageUpload type of the image to upload
   */
  private void openCamera(int typeImageUpload) {
    try {
      // gán type upload image
      typeUploadImage = typeImageUpload;
      // clear pending upload
      mediaManager.clearPendingUpload();
      // The timestamp makes each capture file name distinct, e.g. tmp123.jpg for a timestamp of
      // 123.
      String timeStamp = String.valueOf(System.currentTimeMillis());
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      File file = new File(StoragePaths.rootDir + "/.cpthumbs", "tmp" + timeStamp + ".jpg");
      // The camera app writes to this file through a Uri from FileUtils2 rather than returning the
      // image itself.
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
        FileUtils2.getUriFromFile(app, file));
      cameraIntent.putExtra("return-data", true);
      // save file name
      prefs.edit().putString("avatar_capture", file.toString()).apply();
      // Both flags set here are reset in the 1014 branch or in the non-OK result branch.
      setActivityForResult(true);
      setKeepScreenOn(true);
      startActivityForResult(cameraIntent, 1014);
    } catch (ActivityNotFoundException e) {
      // No camera app to handle the intent gives its own toast; any other failure shows the
      // prepare-photo toast.
      Logger.logErrorWithThrowable(TAG, "Exception", e);
      showToastResAsync(R.string.permission_activity_notfound);
    } catch (Exception e) {
      Logger.logErrorWithThrowable(TAG, "Exception", e);
      showToastResAsync(R.string.prepare_photo_fail);
    }
  }

  /**
   * Upload cover lên onmedia
   *
   * @param coverId: cover image id
   */
  private void uploadCoverToOnMedia(String coverId) {
    // The album API takes a list, so the single cover id is wrapped; success and error are only
    // logged.
    ArrayList<String> listId = new ArrayList<>();
    listId.add(coverId);
    WSOnMedia rest = new WSOnMedia(app);
    rest.uploadAlbumToOnMedia(listId, "profile_cover",
      new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
          Logger.logVerbose(TAG, "onResponse: " + response);
        }
      }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
          Logger.logInfo(TAG, "onErrorResponse: " + volleyError.toString());
        }
      });
  }

  @Override
  public void onUserInfo(String userId, String name, String birthday, int gender) {
    try {

      // Links the Facebook id to the current account, broadcasts name, birthday and gender, then
      // downloads the Facebook avatar. Any exception shows the Facebook error dialog.
      app.getAccountBusiness().getCurrentAccount().setFacebookId(userId);
      AppEventDispatcher.getInstance().notifyFacebookRequest(name, birthday, gender);
      app.getGroupFacade().downloadFacebookAvatar(app, this, userId);
      Logger.logDebug(TAG, "requestGetProfile fullName: " + name + " userId: " + userId
        + " birthDay: " + birthday + " gender: " + gender + "=====:");
    } catch (Exception e) {
      Logger.logErrorWithThrowable(TAG, "Exception", e);
      showDialogResTitle(R.string.facebook_get_error, "");
    }
  }
}
