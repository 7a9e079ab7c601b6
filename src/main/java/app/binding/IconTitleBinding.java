/*
 * Binds a layout with an icon and a name text under a ConstraintLayout root through the
 * data-binding runtime. The public constructor has mapBindings fill a three-slot array, with slot
 * 0 for the root and slots 1 and 2 from sViewsWithIds, and passes the two child views to the
 * superclass. The dirty flag is the only state: invalidateAll sets it and executeBindings clears
 * it without binding anything.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class IconTitleBinding extends TelecomSelfCareItemBinding  {

    @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        // The icon id comes from the imported R class and tvName from the app's fully qualified R
        // class. The slot numbers must match the indexes read by the private constructor.
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.icon, 1);
            sViewsWithIds.put(com.halotel.superapp.R.id.tvName, 2);
        }
        @NonNull
        private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

        public IconTitleBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }
        private IconTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                );
            this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Returns true for any variable id and value without storing anything.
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
