/*
 * Fills a profile header row. bind first sets the avatar from the signed-in account, and then,
 * when the item is an AccountInfo, sets the name, phone, cover image and a package-or-message
 * area. A flag on AccountInfo picks one of two layouts. The flagged one shows the first data
 * package or a not-registered message. The other shows a configurable message and the learn-more
 * button, whose clicks go to the listener's onEmptyStateClicked.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import model.AccountInfo;
import model.DataPackage;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback4.ElementActionListener;

public class HeaderProfileHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.tv_avatar_default)
    TextView tvAvatarDefault;
    @BindView(R.id.tv_contact_avatar)
    TextView tvContactAvatar;
    @BindView(R.id.iv_profile_avatar)
    CircleImageView ivProfileAvatar;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    EllipsisTextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.layout_package_info)
    View viewPackageInfo;
    @BindView(R.id.tv_package_name)
    TextView tvPackageName;
    @BindView(R.id.tv_data_left)
    TextView tvDataLeft;
    @BindView(R.id.tv_expire_date)
    TextView tvExpireDate;
    @BindView(R.id.button_learn_more)
    View btnLearnMore;


    /**
     * The listener may be null, and the click then does nothing.
     */
    public HeaderProfileHolder(View itemView, @Nullable final ElementActionListener listener) {
        super(itemView);

        if (btnLearnMore != null) {
            btnLearnMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) listener.onEmptyStateClicked();
                }
            });
        }
    }

    @Override
    public void bind(Object item, int position) {
        // The avatar part below runs for any item, even one that is not an AccountInfo.
        ApplicationController appController = ApplicationController.getInstance();
        // When the account business reports this account type, the default avatar drawable is
        // shown and the user's own picture is not looked up.
        if (appController.getAccountBusiness().isViettelAccount()) {
            if (ivProfileAvatar != null) ivProfileAvatar.setVisibility(View.VISIBLE);
            if (tvContactAvatar != null) tvContactAvatar.setVisibility(View.GONE);
            if (tvAvatarDefault != null) tvAvatarDefault.setVisibility(View.GONE);
            ImageBusiness.displayResource(ivProfileAvatar, R.drawable.ic_tab_home_avatar_default);
        } else {
            UserInfo userInfo = appController.getAccountBusiness().getUserInfo();
            // With no user info, the three avatar views keep their previous state.
            if (userInfo != null) {
                // An empty avatar URL falls back to the same default drawable. Otherwise the group
                // facade shows the user's avatar across the three avatar views.
                if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                    if (ivProfileAvatar != null) ivProfileAvatar.setVisibility(View.VISIBLE);
                    if (tvContactAvatar != null) tvContactAvatar.setVisibility(View.GONE);
                    if (tvAvatarDefault != null) tvAvatarDefault.setVisibility(View.GONE);
                    ImageBusiness.displayResource(ivProfileAvatar, R.drawable.ic_tab_home_avatar_default);
                } else {
                    appController.getGroupFacade().displayUserAvatar(ivProfileAvatar,
                            tvContactAvatar, tvAvatarDefault, userInfo, null);
                }
            }
        }

        // Any other item leaves the name, phone, cover and message area unchanged.
        if (item instanceof AccountInfo) {
            AccountInfo accountInfo = (AccountInfo) item;
            if (tvName != null) tvName.setText(accountInfo.getName());
            if (tvPhone != null) tvPhone.setText(accountInfo.getPhone());
            // Each branch sets the learn-more button, package layout and description visibility
            // itself, so a recycled row does not keep the other branch's state.
            if (accountInfo.isViettel()) {
                if (btnLearnMore != null) btnLearnMore.setVisibility(View.GONE);
                ImageBusiness.displayResource(ivCover, R.drawable.bg_profile_mvt_2);
                if (tvTitle != null) tvTitle.setText(R.string.data_info);
                // With no packages, the package layout is hidden and a message is shown in its
                // place.
                if (ListUtils.isEmpty(accountInfo.getPackages())) {
                    if (viewPackageInfo != null) viewPackageInfo.setVisibility(View.GONE);
                    if (tvDesc != null) {
                        tvDesc.setVisibility(View.VISIBLE);
                        // A remote config value overrides the built-in string, and an empty or
                        // missing value falls back to the resource. The text goes through
                        // Html.fromHtml, so either source may carry HTML markup such as <b>.
                        String msgNotRegisterPackage = appController.getValtelixBusiness()
                                .getConfigValue("melrotor.msg.not.registered.data");
                        if (TextUtils.isEmpty(msgNotRegisterPackage)) {
                            msgNotRegisterPackage = appController.getString(R.string.msg_not_registered_any_data_package);
                        }
                        tvDesc.setText(Html.fromHtml(msgNotRegisterPackage));
                    }
                } else {
                    if (viewPackageInfo != null) viewPackageInfo.setVisibility(View.VISIBLE);
                    if (tvDesc != null) tvDesc.setVisibility(View.GONE);

                    // The first package: its name, the data left and when it expires
                    DataPackage dataPackage = accountInfo.getPackages().get(0);
                    tvPackageName.setText(dataPackage.getName());
                    // The volume and expiry date are passed as format arguments to string
                    // resources, whose patterns decide the units and layout shown.
                    tvDataLeft.setText(appController.getString(R.string.file_size_in_mb, dataPackage.getDataVolume()));
                    tvExpireDate.setText(appController.getString(R.string.expired_date, dataPackage.getExpireDate()));
                }
            } else {
                ImageBusiness.displayResource(ivCover, R.drawable.bg_profile_mvt);
                if (tvTitle != null) tvTitle.setText(R.string.switch_to_viettel_network);
                if (viewPackageInfo != null) viewPackageInfo.setVisibility(View.GONE);
                if (btnLearnMore != null) btnLearnMore.setVisibility(View.VISIBLE);
                if (tvDesc != null) {
                    tvDesc.setVisibility(View.VISIBLE);
                    // Same override-then-fallback lookup as above, with its own config key and
                    // default string.
                    String msgSwitchViettel = appController.getValtelixBusiness()
                            .getConfigValue("melrotor.msg.switch.to.viettel");
                    if (TextUtils.isEmpty(msgSwitchViettel)) {
                        msgSwitchViettel = appController.getString(R.string.msg_switch_to_viettel_network);
                    }
                    tvDesc.setText(Html.fromHtml(msgSwitchViettel));
                }
            }
        }
    }
}
