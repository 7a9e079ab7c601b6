/*
 * Wraps an inflated banner dialog layout in a data binding object. The public constructor has
 * mapBindings walk the view tree and fill an 11-slot array, using the id-to-slot table from the
 * static block. The private constructor then passes the typed views to HomeSectionBaseBinding and
 * tags the root. invalidateAll sets the dirty flags and requests a rebind, and executeBindings
 * only clears them. No variable or observed field feeds any view, so a rebind changes no view
 * content.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.halotel.superapp.R;

public class DialogBannerBinding extends HomeSectionBaseBinding {

    /**
     * Null, so mapBindings is given no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is kept for the root RelativeLayout, and each id listed here gets the slot its
        // child view will fill in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llContentTitle, 1);
        sViewsWithIds.put(R.id.iconClose, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.imageBanner, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.btnBottom, 6);
        sViewsWithIds.put(R.id.viewHideDialog, 7);
        sViewsWithIds.put(R.id.tvHideDialog, 8);
        sViewsWithIds.put(R.id.viewCloseDialog, 9);
        sViewsWithIds.put(R.id.tvCloseDialog, 10);
    }
    private final android.widget.RelativeLayout rlRoot;

    public DialogBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type stored at its slot. The argument order follows the parent
     * constructor, not slot order: for example, slot 6 (btnBottom) goes first as a LinearLayout,
     * then slot 2 (iconClose).
     */
    private DialogBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            );
        this.rlRoot = (android.widget.RelativeLayout) bindings[0];
        // Drops any tag left on the root layout before setRootTag attaches this binding to the
        // root view.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only pending marker this class sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
