/*
 * A card in a horizontal list that shows one data package and acts on its button. The constructor
 * fixes the card width from getItemWidth. bind fills the texts and picks one of nine colour styles
 * from the position. onClickItem uses the packageInfo stored by the most recent bind to open a
 * deep link (type 1) or send an SMS (type 2) through the activity. A click does nothing until bind
 * has received a DataPackageInfo.
 */
package com.jalrolix.mocha.holder;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.DataPackagesResponse;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.BaseRecyclerAdapter;

public class DataPackageDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_short_desc)
    TextView tvShortDesc;
    @Nullable
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @Nullable
    @BindView(R.id.button_submit)
    TextView btnSubmit;
    @Nullable
    @BindView(R.id.layout_root)
    View viewRoot;
    /**
     * Written only by bind and read by onClickItem; it keeps the previous package if bind receives
     * an object of another type.
     */
    private DataPackagesResponse.DataPackageInfo packageInfo;
    private Activity activity;

    public DataPackageDetailHolder(View convertView, Activity activity) {
        super(convertView);
        this.activity = activity;
        // viewRoot is used here without a null check, so the row layout needs layout_root bound by
        // this point. The width is set once, so every card built by this holder has the same fixed
        // width.
        ViewGroup.LayoutParams layoutParams = viewRoot.getLayoutParams();
        layoutParams.width = getItemWidth();
        viewRoot.setLayoutParams(layoutParams);
        viewRoot.requestLayout();

    }

    @Override
    public void bind(Object object, int position) {
        if (object instanceof DataPackagesResponse.DataPackageInfo) {
            packageInfo = (DataPackagesResponse.DataPackageInfo) object;
            if (tvTitle != null) {
                tvTitle.setText(packageInfo.getName());
            }
            if (tvShortDesc != null) {
                // An empty or null value sets empty text so that no text is left over from a
                // recycled row; any other value is parsed as HTML.
                if (TextUtils.isEmpty(packageInfo.getShortDesc())) {
                    tvShortDesc.setText("");
                } else {
                    tvShortDesc.setText(Html.fromHtml(packageInfo.getShortDesc()));
                }
            }
            if (tvDesc != null) {
                if (TextUtils.isEmpty(packageInfo.getDesc())) {
                    tvDesc.setText("");
                } else {
                    tvDesc.setText(Html.fromHtml(packageInfo.getDesc()));
                }
            }
            // Both views must be present; otherwise the style and the button label are left
            // unchanged.
            if (viewRoot != null && btnSubmit != null) {
                // The remainder cycles through the styles: positions 1 to 8 get styles 1 to 8, and
                // positions 0, 9, 18 and so on use the default style. For example, position 10
                // gives 10 % 9 = 1, so style 1. A negative position would give a remainder from -8
                // to 0 and also fall to the default.
                switch (position % 9) {
                    case 1:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_1);
                        // Each case follows the same pattern. A clickable package enables the
                        // button with that style's background; a non-clickable one disables it and
                        // uses the shared disabled background. So only the enabled background
                        // changes with the position.
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_1);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 2:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_2);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_2);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 3:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_3);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_3);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 4:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_4);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_4);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 5:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_5);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_5);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 6:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_6);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_6);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 7:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_7);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_7);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    case 8:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail_8);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_8);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                    default:
                        viewRoot.setBackgroundResource(R.drawable.bg_data_package_detail);
                        if (packageInfo.isClickable()) {
                            btnSubmit.setEnabled(true);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail);
                        } else {
                            btnSubmit.setEnabled(false);
                            btnSubmit.setBackgroundResource(R.drawable.bg_button_data_package_detail_disable);
                        }
                        break;
                }
                // The label is set after the switch, for every position.
                btnSubmit.setText(packageInfo.getLabelButton());
            }
        }
    }

    /**
     * The result is truncated by the int cast. For example, with a short side of 1080 px and
     * dpToPx(16) returning 48, the width is (1080 - 48) / 1.2 = 860 px.
     */
    public static int getItemWidth() {
        // (screen side - 16dp) / 1.2, so the next item peeks in
        return (int) ((ApplicationController.getInstance().getScreenShortSide() - ActivityUtils2.dpToPx(16.0F)) / 1.2);
    }

    /**
     * The binding class attaches this to button_submit through a debouncing listener. Nothing
     * happens if no package has been bound yet or if the activity is not a
     * BaseSlidingFragmentActivity.
     */
    @OnClick(R.id.button_submit)
    public void onClickItem() {
        if (packageInfo == null) return;
        if (activity instanceof BaseSlidingFragmentActivity) {
            // Type 1 opens the package URL as a deep link; type 2 sends the package's SMS command
            // to its SMS codes.
            if (packageInfo.getType() == 1) {
                DeepLinkRouter.getInstance().openDeepLink((BaseSlidingFragmentActivity) activity, packageInfo.getUrl());
            } else if (packageInfo.getType() == 2) {
                ContactHelper.sendSms((BaseSlidingFragmentActivity) activity, packageInfo.getSmsCodes(), packageInfo.getSmsCommand());
            } else {
                // Any other type is only logged at debug level, so the tap has no visible effect.
                AppLogger.logDebug("DataPackagesInfoHolder", "type " + packageInfo.getType() + " chua duoc dinh nghia");
            }
        }

    }
}
