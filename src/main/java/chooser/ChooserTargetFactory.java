/*
 * Builds a share-sheet ChooserTarget from title, icon, ranking score, component and intent extras,
 * passing each argument to the constructor unchanged.
 */
package chooser;

import android.content.ComponentName;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;

public abstract class ChooserTargetFactory {
    public static ChooserTarget createChooserTarget(final CharSequence charSequence, final Icon icon, final float n, final ComponentName componentName, final Bundle bundle) {
        return new ChooserTarget(charSequence, icon, n, componentName, bundle);
    }
}
