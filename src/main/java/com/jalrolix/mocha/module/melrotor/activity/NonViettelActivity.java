/*
 * Shows a profile screen with a message drawn from the config key melrotor.msg.switch.to.viettel,
 * and a button that opens the link from melrotor.link.switch.to.viettel. The toolbar title and the
 * help target come from the TITLE and POSITION extras of the launching intent, or from saved state
 * after recreation, and onSaveInstanceState writes both back so they survive. onCreate binds the
 * views and restores these two values before it calls setupViews, which reads them. setupViews
 * then wires the back, help and learn-more buttons and fills the avatar, name and phone from the
 * current account unless the login is anonymous.
 */
package com.jalrolix.mocha.module.melrotor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.callback2.DebouncedClickListener;

public class NonViettelActivity extends BaseSlidingFragmentActivity {

    /**
     * Cast from getApplication() in onCreate. Every use in setupViews checks it for null, and when
     * it is null the description and profile block keep what the layout gives them.
     */
    private ApplicationController application;
    /**
     * Put in the toolbar only when it is not empty; otherwise the layout's own title text stays.
     */
    private String title;
    /**
     * Used as a deep link for the help button; when it is null, empty or "-" the button is hidden.
     */
    private String position;

    @BindView(R.id.button_back)
    View btnBack;
    @BindView(R.id.button_help)
    View btnHelp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_profile_avatar)
    CircleImageView ivProfileAvatar;
    @BindView(R.id.tv_avatar_default)
    TextView tvAvatarDefault;
    @BindView(R.id.tv_contact_avatar)
    TextView tvContactAvatar;
    @BindView(R.id.tv_name)
    EllipsisTextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.button_learn_more)
    View btnLearnMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because bind looks up the annotated
        // views in the inflated layout.
        setContentView(R.layout.activity_non_viettel);
        ButterKnife.bind(this);
        application = (ApplicationController) getApplication();

        // Restores TITLE and POSITION from saved state, as written by onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("TITLE");
            position = savedInstanceState.getString("POSITION");
        } else {
            // On a fresh start, a missing intent or missing extras leave both values null, so the
            // help button is hidden and the layout's title stays.
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    title = bundle.getString("TITLE");
                    position = bundle.getString("POSITION");
                }
            }
        }
        // Must run after title and position are set, since setupViews reads both.
        setupViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onCreate; a null value is saved and later restored
        // as null.
        outState.putString("TITLE", title);
        outState.putString("POSITION", position);
    }

    private void setupViews() {
        if (tvTitle != null) {
            if (ListUtils.isNotEmpty(title)) {
                tvTitle.setText(title);
            }
            // Selecting a TextView lets a marquee-ellipsized label scroll, and it is set whether
            // or not a title was supplied.
            tvTitle.setSelected(true);
        }
        ImageBusiness.displayResource(ivCover, R.drawable.bg_profile_mvt);
        if (btnBack != null) {
            btnBack.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
        }
        if (btnLearnMore != null) {
            btnLearnMore.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (application == null) {
                        return;
                    }
                    // The link is read on each tap rather than at setup, so a config value that
                    // changes after the screen opens is picked up. An empty value or the "-"
                    // placeholder means there is no link, and the tap does nothing.
                    String link = application.getConfigBusiness().getConfig("melrotor.link.switch.to.viettel");
                    if (!TextUtils.isEmpty(link) && !"-".equals(link)) {
                        DeepLinkRouter.getInstance().openDeepLink(NonViettelActivity.this, link);
                    }
                }
            });
        }
        if (btnHelp != null) {
            // The same empty-or-"-" rule as the learn-more link. The listener below is attached
            // either way, but a GONE view receives no taps.
            if (TextUtils.isEmpty(position) || "-".equals(position)) {
                btnHelp.setVisibility(View.GONE);
            } else {
                btnHelp.setVisibility(View.VISIBLE);
            }
            btnHelp.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    DeepLinkRouter.getInstance().openDeepLink(NonViettelActivity.this, position);
                }
            });
        }
        if (application != null) {
            if (tvDesc != null) {
                // The config text wins, and an empty value falls back to the bundled string.
                // Either one is parsed as HTML, so markup in the config value shows as formatting.
                String msg = application.getConfigBusiness().getConfig("melrotor.msg.switch.to.viettel");
                if (TextUtils.isEmpty(msg)) {
                    msg = application.getString(R.string.msg_switch_to_viettel_network);
                }
                tvDesc.setText(Html.fromHtml(msg));
            }
            // An anonymous session always gets the default avatar drawable, and the name and phone
            // are left unset.
            if (application.getAccountBusiness().isAnonymousLogin()) {
                if (ivProfileAvatar != null) {
                    ivProfileAvatar.setVisibility(View.VISIBLE);
                }
                if (tvContactAvatar != null) {
                    tvContactAvatar.setVisibility(View.GONE);
                }
                if (tvAvatarDefault != null) {
                    tvAvatarDefault.setVisibility(View.GONE);
                }
                ImageBusiness.displayResource(ivProfileAvatar, R.drawable.ic_tab_home_avatar_default);
            } else {
                UserInfo2 user = application.getAccountBusiness().getCurrentAccount();
                if (user != null) {
                    // With no avatar URL the account gets the same default drawable as the
                    // anonymous case. Otherwise setMenuAvatar is given all three avatar views and
                    // the user, and it chooses what to show.
                    if (TextUtils.isEmpty(user.getAvatar())) {
                        if (ivProfileAvatar != null) {
                            ivProfileAvatar.setVisibility(View.VISIBLE);
                        }
                        if (tvContactAvatar != null) {
                            tvContactAvatar.setVisibility(View.GONE);
                        }
                        if (tvAvatarDefault != null) {
                            tvAvatarDefault.setVisibility(View.GONE);
                        }
                        ImageBusiness.displayResource(ivProfileAvatar, R.drawable.ic_tab_home_avatar_default);
                    } else {
                       application.getGroupFacade().setMenuAvatar(ivProfileAvatar, tvContactAvatar,
                               tvAvatarDefault,
                                user, null);
                    }
                    // The name and phone are filled after either avatar branch, but only when a
                    // current account exists.
                    if (tvName != null) {
                        tvName.setText(user.getName());
                    }
                    if (tvPhone != null) {
                        tvPhone.setText(user.getPhoneNumber());
                    }
                }
            }
        }
    }
}
