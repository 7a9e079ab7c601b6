/*
 * Declares the video-screen graph: each method takes one screen, activity or fragment, and sets
 * its presenters and helpers. VideoComponentImpl implements it from a VideoModule bound to one
 * owner plus an AppComponent. The screen passed in is filled in place, since every method returns
 * void.
 */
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

public abstract interface VideoComponent
{
  /**
   * Sets a device-upload presenter and a video API taken from AppComponent.
   */
  public abstract void injectUploadDevice(UploadVideoDeviceFragment fragment);
  
  /**
   * Sets the three child views the subscribe-channel activity holds.
   */
  public abstract void injectSubscribeChannel(SubscribeChannelActivity activity);
  
  /**
   * Takes nothing from VideoModule; both values come from AppComponent.
   */
  public abstract void injectUploadVideo(UploadVideoActivity activity);
  
  public abstract void injectVideoLibrary(VideoLibraryFragment fragment);
  
  public abstract void injectTopMoneyUpload(TopMoneyUploadFragment fragment);
  
  public abstract void injectSubscribeDetail(SubscribeChannelFragment fragment);
  
  /**
   * Sets a channel edit presenter plus utils and helper from AppComponent.
   */
  public abstract void injectCreateChannel(CreateChannelActivity activity);
  
  public abstract void injectChannelManagement(ChannelManagementFragment fragment);
  
  public abstract void injectUploadYoutube(UploadVideoYoutubeFragment fragment);

  /**
   * Sets the presenter on the video player screen.
   */
  public abstract void inject(com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailFragment fragment);

  /**
   * Sets the presenter on the film screen.
   */
  public abstract void inject(com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailFragment fragment);
}
