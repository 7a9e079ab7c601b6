/*
 * Data-binding implementation for a layout holding a RecyclerView and a dots page indicator. The
 * public constructor maps the tagged views under root into an array and passes the indicator and
 * list up to the parent binding class. It then marks itself dirty and schedules a rebind. No
 * fields are observed (the 0 passed up), so executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class DotsIndicatorBinding extends ItemBannerHomeV4Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.rv, 1);
      sViewsWithIds.put(R.id.indicator, 2);
    }
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so the binding already counts as pending before
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    public DotsIndicatorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // 3 is the array size: the root plus the two id-mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DotsIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
        , (DotsIndicator) bindings[2]
        , (RecyclerView) bindings[1]
        );
      this.rootLayout = (FrameLayout) bindings[0];
      // Clears the root's tag once mapping has read it. setRootTag then stores this binding on the
      // root view.
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
    }
    @Override
    public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x1L;
      }
      requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
      synchronized(this) {
          // Any nonzero flag means a rebind is pending, and executeBindings resets the flag to 0.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
