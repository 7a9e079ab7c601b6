/*
 * Supplies the top-money presenter. Each get() reads the controller from the injected provider and
 * hands it to VideoModule. The module builds a TopMoneyPresenterImpl around the owner cast to
 * TopMoneyView.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.app.ApplicationController;
import topmoney.TopMoneyPresenter;

import javax.inject.Provider;

public final class TopMoneyPresenterFactory
  implements ScopedProvider
{
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public TopMoneyPresenterFactory(VideoModule videoModule, Provider controllerProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider)
  {
    return new TopMoneyPresenterFactory(videoModule, controllerProvider);
  }
  
  @Override
  public TopMoneyPresenter get()
  {
    // Fails with ClassCastException inside VideoModule when the module's owner does not implement
    // TopMoneyView.
    return Preconditions.checkNotNull(this.module.provideTopMoneyPresenter((ApplicationController)this.controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
