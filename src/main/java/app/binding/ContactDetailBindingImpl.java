/*
 * Data binding for a contact detail layout that has no bound variables. Construction collects 22
 * view slots, hands the typed views to the ContactDetailBinding superclass, and after that each
 * rebind only clears the dirty flags. mDirtyFlags is the only mutable state: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it, each under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.halotel.superapp.R;

public class ContactDetailBindingImpl extends ContactDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the ids
     * take slots 1 through 21.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means the layout has no included bindings for mapBindings to resolve.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ab_back_btn, 1);
        sViewsWithIds.put(R.id.rlTopProfile, 2);
        sViewsWithIds.put(R.id.rlProfile, 3);
        sViewsWithIds.put(R.id.flAvatarLayout, 4);
        sViewsWithIds.put(R.id.ivAvatar, 5);
        sViewsWithIds.put(R.id.tvAvatar, 6);
        sViewsWithIds.put(R.id.tvName, 7);
        sViewsWithIds.put(R.id.tvPhoneNumber, 8);
        sViewsWithIds.put(R.id.rlCallAction, 9);
        sViewsWithIds.put(R.id.ivFreeCallAction, 10);
        sViewsWithIds.put(R.id.ivCallOutAction, 11);
        sViewsWithIds.put(R.id.rlVideoCallAction, 12);
        sViewsWithIds.put(R.id.ivVideoCallAction, 13);
        sViewsWithIds.put(R.id.rlMessageAction, 14);
        sViewsWithIds.put(R.id.ivMessageAction, 15);
        sViewsWithIds.put(R.id.tvMessageAction, 16);
        sViewsWithIds.put(R.id.rlBlockAction, 17);
        sViewsWithIds.put(R.id.ivBlockAction, 18);
        sViewsWithIds.put(R.id.tvBlockAction, 19);
        sViewsWithIds.put(R.id.tvDetail, 20);
        sViewsWithIds.put(R.id.rvCallHistoryDetail, 21);
    }
    // views
    private final RelativeLayout rootLayout;

    public ContactDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 22 slots, one for each entry in sViewsWithIds plus the
        // root at index 0, before the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ContactDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches. The arguments follow the
        // superclass parameter order, not slot order: bindings[4], the view under flAvatarLayout,
        // comes second, and bindings[8], under tvPhoneNumber, comes last.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.jalrolix.mocha.ui.EllipsisTextView) bindings[8]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single bit used here, before
                // requestRebind schedules executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, because there are no variables or expressions to push into
            // the views. For example, after construction mDirtyFlags is 1 and hasPendingBindings
            // returns true; once this runs the flags are 0 and it returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
