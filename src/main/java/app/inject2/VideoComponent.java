package app.inject2;

import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo.UploadVideoActivity;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device.UploadVideoDeviceFragment;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.youtubes.UploadVideoYoutubeFragment;
import com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.VideoLibraryFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement.ChannelManagementFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail.SubscribeChannelFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload.TopMoneyUploadFragment;

/**
 * Injection entry points for the video screens. Each method fills the fields of a screen object
 * that its caller has already created.
 */
public abstract interface VideoComponent
{
  /**
   * Sets the presenter and the video API on an upload fragment.
   */
  public abstract void injectUploadDevice(UploadVideoDeviceFragment paramUploadVideoDeviceFragment);
  
  /**
   * Gives the activity its three child fragments; repeated calls on one component reuse the same
   * fragments.
   */
  public abstract void injectSubscribeChannel(SubscribeChannelActivity paramSubscribeChannelActivity);
  
  public abstract void injectUploadVideo(UploadVideoActivity paramUploadVideoActivity);
  
  public abstract void injectVideoLibrary(VideoLibraryFragment paramVideoLibraryFragment);
  
  public abstract void injectTopMoneyUpload(TopMoneyUploadFragment paramTopMoneyUploadFragment);
  
  public abstract void injectSubscribeDetail(SubscribeChannelFragment paramSubscribeChannelFragment);
  
  /**
   * Sets the presenter, the channel helper and the image loader on the activity.
   */
  public abstract void injectCreateChannel(CreateChannelActivity paramCreateChannelActivity);
  
  public abstract void injectChannelManagement(ChannelManagementFragment paramChannelManagementFragment);
  
  public abstract void injectUploadYoutube(UploadVideoYoutubeFragment paramUploadVideoYoutubeFragment);

  /**
   * Sets the presenter on the video player screen.
   */
  public abstract void inject(com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailFragment paramVideoDetailFragment);

  /**
   * Sets the presenter on the film screen.
   */
  public abstract void inject(com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailFragment paramMovieDetailFragment);
}
