/*
 * Shows a banner image in a dialog sized from its arguments and turns a tap on the image into
 * navigation. onActivityCreated reads the content arguments and the game-banner and after-login
 * flags, then loads the image through Glide with a listener that hides the progress bar and sets
 * the image itself. onStart reads the window width and height and switches between a full-screen
 * look and a rounded, titled card. Tapping the image dismisses, records the time for after-login
 * banners, opens a web page when type is "url" or routes the deep link otherwise, and then records
 * the banner id as closed. The hide button records the id without navigating, and the close views
 * only dismiss. Recorded ids are kept in PrefsStore as a JSON list of strings.
 */
package com.jalrolix.mocha.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView;

import app.image2.PrefsStore;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

/**
 * Fields marked BindView are filled by ButterKnife.bind in onCreateView, so they can be used only
 * from that point on.
 */
public class DialogBanner extends DialogFragment {
    @BindView(R.id.imageBanner)
    SelectableRoundedImageView imgBanner;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewHideDialog)
    LinearLayoutCompat viewHideDialog;

    @BindView(R.id.viewCloseDialog)
    LinearLayoutCompat viewCloseDialog;

    @BindView(R.id.llContentTitle)
    LinearLayout llContentTitle;

    @BindView(R.id.iconClose)
    AppCompatImageView iconClose;

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    private ApplicationController app;
    private String imageUrl;
    private String title;
    private String type;
    private String deepLink;
    private String bannerId;
    /**
     * For a game banner no content arguments are read, so imageUrl, type, deepLink, bannerId and
     * title stay null and no image is loaded.
     */
    private boolean isGameBanner;
    private boolean fromLoginBanner = false;


    public DialogBanner() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogBannerStyle);
        app = ApplicationController.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_banner_start, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isGameBanner = getArguments().getBoolean("is_banner_game", false);
        fromLoginBanner = getArguments().getBoolean("fromBannerAfterLogin", false);

        // DATA keeps the downloaded source bytes in Glide's disk cache; the load runs at high
        // priority and without a fade-in.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        if (!isGameBanner) {
            imageUrl = getArguments().getString("url_image_key");
            type = getArguments().getString("type_key");
            deepLink = getArguments().getString("deep_link_key");
            bannerId = getArguments().getString("id");
            title = getArguments().getString("title_key");
            // The title is set only when non-empty; otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(title))
                tvTitle.setText(title);
            if (imageUrl != null) {
                Glide.with(getContext())
                        .asDrawable()
                        .load(imageUrl)
                        .apply(requestOptions)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return showImage((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                // Returning true tells Glide the event is handled, so Glide sets
                                // nothing on the target; on failure the banner keeps no image and
                                // only the spinner is hidden.
                                return true;
                            }

                            public boolean showImage(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                imgBanner.setImageDrawable(resource);
                                // Because true is returned, Glide does not put the drawable into
                                // imgBanner itself, so this call is what shows the image.
                                return true;
                            }
                        })
                        .into(imgBanner);
            }
        }

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before navigating; for a game banner a tap only
                // dismisses and records the id.
                dismiss();
                if (!isGameBanner) {
                    if (fromLoginBanner) {
                        PrefsStore.open(ApplicationController.getInstance()).putLong("PREF_CLICK_BANNER_AFTER_LOGIN", System.currentTimeMillis());
                    }
                    // Type "url" opens deepLink as a web page after preparing the web view; any
                    // other type hands deepLink to DeepLinkRouter.
                    if (type.equals("url")) {
                        WebHelper.prepareWebView((BaseSlidingFragmentActivity) getActivity());
                        WebHelper.openWebView(ApplicationController.getInstance(), (BaseSlidingFragmentActivity) getActivity(), deepLink);
                    } else
                        DeepLinkRouter.getInstance().openDeepLink((BaseSlidingFragmentActivity) getActivity(), deepLink);
                }
                // Runs on every image tap, game banners included, so a tapped banner is remembered
                // as closed.
                saveClosedBanner();

            }
        });
        viewCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        viewHideDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveClosedBanner();
                dismiss();
            }
        });

    }

    private void saveClosedBanner() {
        // The "" default means nothing has been recorded yet, so the list starts empty and Gson is
        // skipped.
        String data = PrefsStore.open(ApplicationController.getInstance()).getString("DATA_POPUP_DIALOG_BANNER_CLOSE", "");
        ArrayList<String> items = new ArrayList<>();
        boolean dataExisted = false;
        if (!data.isEmpty()) {
            TypeToken<ArrayList<String>> token = new TypeToken<ArrayList<String>>() {
            };
            items = new Gson().fromJson(data, token.getType());
        }
        // Linear scan with TextUtils.equals, which also matches two nulls. Example: stored
        // ["12","40"] with bannerId "40" writes nothing, while bannerId "41" saves
        // ["12","40","41"].
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i), bannerId)) {
                    dataExisted = true;
                    break;
                }
            }
        }
        if (!dataExisted) {
            items.add(bannerId);
            String jsonInString = new Gson().toJson(items);
            PrefsStore.open(ApplicationController.getInstance()).putString("DATA_POPUP_DIALOG_BANNER_CLOSE", jsonInString);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Bundle.getInt returns 0 for a missing key; these pixel sizes are applied to the window
        // before being compared with the display.
        int width = getArguments().getInt("width");
        int height = getArguments().getInt("height");
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(width, height);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        // Full-screen look only when the requested size equals the display exactly, e.g. 1080×2340
        // arguments on a 1080×2340 display: match-parent window, fullscreen flag, square corners,
        // no title row and borderless button backgrounds. Otherwise the top corners are rounded by
        // 16dp, the title row shows and bordered backgrounds are used.
        if (width == screenWidth && height == screenHeight) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            imgBanner.setCornerRadiiDP(0, 0, 0, 0);
            llContentTitle.setVisibility(View.GONE);
            viewHideDialog.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_hide_dialog_banner));
            viewCloseDialog.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_close_dialog_banner));
        } else {
            imgBanner.setCornerRadiiDP(16, 16, 0, 0);
            llContentTitle.setVisibility(View.VISIBLE);
            viewHideDialog.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_hide_dialog_banner_boder));
            viewCloseDialog.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_button_close_dialog_banner_boder));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null) {
            try {
                // Adds the fragment and commits at once even after state has been saved; any
                // exception is dropped, so the dialog simply does not appear, and a null manager
                // also shows nothing.
                manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
            } catch (Exception ex) {
            }
        }
    }
}
