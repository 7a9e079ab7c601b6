// Stand-in for the upload layout library com.hoanganhtuan95ptit.upload, which no registry here
// serves. The project only looks the view up (feedback photo item), so it is a plain frame that
// holds the photo views its layout puts in it.
package com.hoanganhtuan95ptit.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UploadLayout extends FrameLayout {
    public UploadLayout(Context context) {
        super(context);
    }

    public UploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
