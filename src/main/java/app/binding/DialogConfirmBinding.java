/*
 * Binds a confirmation dialog layout to its five child views and a RelativeLayout root through the
 * data-binding runtime. The public constructor has mapBindings fill a six-slot array, with slot 0
 * for the root and slots 1 to 5 from sViewsWithIds, and the private constructor hands those slots
 * to the superclass. The dirty flag is the only state: invalidateAll sets it and asks for a
 * rebind, and executeBindings only clears it, because nothing is bound from variables or
 * expressions.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.halotel.superapp.R;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class DialogConfirmBinding extends AgreePolicySheetBinding  {

    @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        // Maps each child id to its slot in the bindings array. The slot numbers must match the
        // indexes the private constructor reads; for example, btnConfirm goes to slot 4, and slot
        // 4 is the first view passed to the superclass.
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.icClose, 1);
            sViewsWithIds.put(butterknife.R.id.title, 2);
            sViewsWithIds.put(R.id.tvMessage, 3);
            sViewsWithIds.put(R.id.btnConfirm, 4);
            sViewsWithIds.put(R.id.btnDecline, 5);
        }
        @NonNull
        private final android.widget.RelativeLayout rootLayout;

        public DialogConfirmBinding(DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
        }
        private DialogConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The 0 means no observable fields are tracked. Each cast throws ClassCastException if
            // the view found under that id is of another class.
            super(bindingComponent, root, 0
                , (com.jalrolix.mocha.ui.roundview.RoundTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                );
            this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
