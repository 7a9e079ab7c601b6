/*
 * Shows a banner as a dialog fragment with its content built in code: a full-width image with a
 * "close" text below it, centred on a transparent window. The banner travels in the fragment
 * arguments and is read back in onCreateView. Tapping the image opens the banner's deep link
 * through DeepLinkRouter when it can, and both the image and the close text dismiss the dialog.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.BannerAppResponse;

/**
 * The popup banner: the banner's image, which opens the banner's deep link when tapped, and a
 * close button under it.
 */
public class BannerAppDialog extends DialogFragment {
    private static final String KEY_BANNER = "banner";

    /** Creates the dialog for a banner. */
    public static final AppBannerDialogFactory Companion = new AppBannerDialogFactory();

    public static class AppBannerDialogFactory {
        /**
         * The banner goes in the arguments bundle rather than a field, so it is restored when the
         * system recreates the fragment.
         */
        public static BannerAppDialog newInstance(BannerAppResponse banner) {
            Bundle args = new Bundle();
            args.putParcelable(KEY_BANNER, banner);
            BannerAppDialog dialog = new BannerAppDialog();
            dialog.setArguments(args);
            return dialog;
        }

        public static BannerAppDialog create(BannerAppResponse banner) {
            return newInstance(banner);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar, so the window holds only the built view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Can be null if no banner was put in the arguments; every later use of banner checks for
        // that.
        final BannerAppResponse banner = requireArguments().getParcelable(KEY_BANNER);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(requireContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With no image URL the ImageView stays empty, but it can still be tapped to close the
        // dialog.
        if (banner != null && !TextUtils.isEmpty(banner.getImgUrl())) {
            Glide.with(this).load(banner.getImgUrl()).into(image);
        }
        image.setOnClickListener(v -> {
            // The link opens only when the host is a BaseSlidingFragmentActivity, because the
            // router needs that type; otherwise the tap just closes the dialog.
            if (banner != null && !TextUtils.isEmpty(banner.getDeeplinkUrl())
                    && getActivity() instanceof BaseSlidingFragmentActivity) {
                DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) getActivity(),
                        banner.getDeeplinkUrl());
            }
            // Allows state loss, so closing still works when the tap arrives after the activity
            // has saved its state.
            dismissAllowingStateLoss();
        });

        TextView close = new TextView(requireContext());
        close.setText(R.string.close);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        // 12 dp of padding gives the close text a larger touch area, about 36 px on each side at
        // density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout frame = new FrameLayout(requireContext());
        // The frame centres the column, so the banner stays in the middle of the full-width
        // window.
        frame.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size and background can be set only once the dialog window exists, which is why
        // this happens in onStart; the transparent background leaves only the image and the close
        // text visible.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
