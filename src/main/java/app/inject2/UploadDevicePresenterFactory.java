/*
 * Supplies the device-upload presenter. Each get() reads the controller and the owning
 * BaseListView from two injected providers. VideoModule then builds an UploadPresenterImpl from
 * both, and VideoComponentImpl sets it on the device-upload fragment.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import app.video.upload.UploadPresenter;
import com.jalrolix.mocha.app.ApplicationController;

import javax.inject.Provider;

public final class UploadDevicePresenterFactory
  implements ScopedProvider
{
  private final Provider activityProvider;
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public UploadDevicePresenterFactory(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
    this.activityProvider = activityProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    return new UploadDevicePresenterFactory(videoModule, controllerProvider, activityProvider);
  }
  
  @Override
  public UploadPresenter get()
  {
    // The owner is passed in from activityProvider rather than read inside VideoModule. In
    // VideoComponentImpl that provider returns the module's own owner, so both paths lead to the
    // same object.
    return Preconditions.checkNotNull(this.module.provideUploadDevicePresenter((ApplicationController)this.controllerProvider.get(), (BaseListView)this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
