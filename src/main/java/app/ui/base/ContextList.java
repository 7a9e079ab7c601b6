/*
 * Raw ArrayList base class that also carries the Context given at construction, which getContext
 * returns.
 */
package app.ui.base;

import android.content.Context;

import java.util.ArrayList;

public abstract class ContextList extends ArrayList {

  private final Context context;

  protected ContextList(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
