/*
 * Binds two kinds of composed views: a row of up to three profile-image slots, where the third
 * slot can carry a "+N" overlay for images past three, and an info block whose visibility and text
 * follow the account's avno state. Both methods are static and work only on views the caller
 * passes in. They look up child views by id, so each slot view must contain the named image and
 * overlay children. Image loading goes through the ImageProfileBusiness taken from the application
 * controller.
 */
package com.jalrolix.mocha.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public abstract  class ComposedViewHelper {
    private static final String TAG = "z0";


    /**
     * Slot k is shown when the list has more than k images. For a group, the image index comes
     * from getGridPosition(size, k) and is drawn as profile-or-thumb; otherwise slot k gets image
     * k. An empty list returns before any visibility is touched, so the slots keep whatever state
     * they had. With 5 images all three slots are visible and the overlay reads "+2". With 2
     * images the third slot is made INVISIBLE, which keeps its space in the layout.
     */
    public static void bindGroupImages(ApplicationController app, ArrayList<ImageProfile> images,View viewImg1,View viewImg2, View viewImg3, boolean isGroup) {
        ImageProfileBusiness imageProfileBusiness = app.getSettingBusiness();
        if (!images.isEmpty()) {
            if (images.size() >= 1) {
                viewImg1.setVisibility(View.VISIBLE);
                RoundedImageView ivPic1 = viewImg1.findViewById(R.id.ivPic1);
                if (isGroup) {
                    int groupPosition1 = imageProfileBusiness.getGridPosition(images.size(), 0);
                    imageProfileBusiness.displayImageProfileOrThumb(ivPic1, images.get(groupPosition1), false);
                } else {
                    imageProfileBusiness.displayImageProfile(ivPic1, images.get(0), true);
                }
            } else {
                viewImg1.setVisibility(View.INVISIBLE);
            }

            if (images.size() >= 2) {
                viewImg2.setVisibility(View.VISIBLE);
                RoundedImageView ivPic2 = viewImg2.findViewById(R.id.ivPic2);
                if (isGroup) {
                    int groupPosition2 = imageProfileBusiness.getGridPosition(images.size(), 1);
                    imageProfileBusiness.displayImageProfileOrThumb(ivPic2, images.get(groupPosition2), false);
                } else {
                    imageProfileBusiness.displayImageProfile(ivPic2, images.get(1), true);
                }
            } else {
                viewImg2.setVisibility(View.INVISIBLE);
            }

            if (images.size() >= 3) {
                viewImg3.setVisibility(View.VISIBLE);
                RoundedImageView ivPic3 = viewImg3.findViewById(R.id.ivPic3);
                if (isGroup) {
                    int groupPosition3 = imageProfileBusiness.getGridPosition(images.size(), 2);
                    imageProfileBusiness.displayImageProfileOrThumb(ivPic3, images.get(groupPosition3), false);
                } else {
                    imageProfileBusiness.displayImageProfile(ivPic3, images.get(2), true);
                }
                // The overlay is looked up only when the third slot is shown. Setting it GONE for
                // exactly three images clears any count that a previous bind left on the same
                // view.
                View rlMaskMultiPic = viewImg3.findViewById(R.id.rlMaskMultiPic);
                if (images.size() > 3) {
                    rlMaskMultiPic.setVisibility(View.VISIBLE);
                    AppCompatTextView tvMultiPic = viewImg3.findViewById(R.id.tvMultiPic);
                    // Counts the images past the third: 7 images give "+4".
                    tvMultiPic.setText("+" + String.valueOf(images.size() - 3));
                } else {
                    rlMaskMultiPic.setVisibility(View.GONE);
                }
            } else {
                viewImg3.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Both layouts are hidden first, so they end up visible only when the account is avno, user
     * info is non-null and the account is not suspended. The badge is hidden on every path. With
     * no description, the title falls back to the generic avno title and the content line is
     * hidden. With a description, the title depends on isVietnamesePhone and the content line
     * shows the description text.
     */
    public static void bindAvnoInfo(ApplicationController app, BaseSlidingFragmentActivity activity,
                                    View layoutTitleAvno,
                                    View layoutContentAvno,
                                    TextView tvInfoTitle,
                                    TextView tvInfoContent,
                                    RoundTextView tvBadge
    ){
        layoutTitleAvno.setVisibility(View.GONE);
        layoutContentAvno.setVisibility(View.GONE);
        Logger.logDebug(TAG, "avno: " + app.getAccountBusiness().isAvno());
        if (app.getAccountBusiness().isAvno()) {
            UserInfo2 userInfo2 = app.getAccountBusiness().getUserInfo();
            if (userInfo2 != null && !app.getAccountBusiness().isAvnoSuspended()) {
                layoutTitleAvno.setVisibility(View.VISIBLE);
                layoutContentAvno.setVisibility(View.VISIBLE);
                String info = userInfo2.getAvnoDescription();
                if (TextUtils.isEmpty(info)) {
                    tvBadge.setVisibility(View.GONE);
                    tvInfoContent.setVisibility(View.GONE);
                    tvInfoTitle.setText(R.string.avno_title);
                } else {
                    tvBadge.setVisibility(View.GONE);
                    tvInfoContent.setVisibility(View.VISIBLE);
                    if (app.getAccountBusiness().isVietnamesePhone()) {
                        tvInfoTitle.setText(R.string.avno_info_label);
                    } else {
                        tvInfoTitle.setText(R.string.avno_info_label_not_vn);
                    }
                    tvInfoContent.setText(info);
                }
            } else {
                layoutTitleAvno.setVisibility(View.GONE);
                layoutContentAvno.setVisibility(View.GONE);
            }
        }
    }
}
