/*
 * Data-binding class for a section with an icon, a title, a see-all text and a RecyclerView, whose
 * views are handed to JustForYouGroupBinding. The public constructor maps the root's views into a
 * five-slot array using viewIndexById. The private constructor passes slots 1 to 4 to the
 * superclass and keeps slot 0 as the root layout. It declares no variables or observed fields, so
 * executing bindings only clears pendingFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

public class SectionBinding extends JustForYouGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is not listed
     * here and is read as the root layout.
     */
    @Nullable
    private static final SparseIntArray viewIndexById = new SparseIntArray();
    /**
     * -1 sets every bit, so hasPendingBindings reports true until executeBindings first runs.
     */
    private long pendingFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        viewIndexById.put(R.id.icJus, 1);
        // This id comes from a library's R class, not the app's, so the layout must use that same
        // id for slot 2 to be filled.
        viewIndexById.put(butterknife.R.id.title, 2);
        viewIndexById.put(R.id.tvSeeAll, 3);
        viewIndexById.put(R.id.recyclerView, 4);
    }

    public SectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexById));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and ignores the value, so callers cannot tell from the result
        // whether a variable is used.
        return true;
    }

    private SectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings relied on. setRootTag then ties
        // this binding to the root view, and invalidateAll schedules the first rebind, which
        // changes no views.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
