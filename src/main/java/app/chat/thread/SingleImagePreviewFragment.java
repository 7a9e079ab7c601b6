/*
 * Shows one image in the same full-screen pager layout, with a title, a fixed 1/1 counter and a
 * top bar that fades on tap. The local file is used when it is given and exists on disk; otherwise
 * the link is used. onAttach supplies the host activity and application, and onCreateView binds
 * views, runs initData and then attaches listeners. Download and share stay hidden, and only the
 * back button responds to clicks.
 */
package app.chat.thread;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.PhotoPagerAdapter;

import java.io.File;
import java.util.ArrayList;

public class SingleImagePreviewFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "d";
    private ApplicationController app;
    private View rootView;
    private PreviewImageActivity activity;
    private ArrayList<String> imagePaths;
    private PhotoPagerAdapter adapter;
    private ViewPager viewPager;
    private View previewLayout;
    private TextView titleView;
    private TextView counterView;
    private View backButton;
    private View downloadButton, shareButton;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Title and file path come from the arguments, or from the saved bundle when there are no
     * arguments.
     */
    private String title;
    /**
     * linkImage follows the same source order as the title and file path.
     */
    private String filePath, linkImage;
    private Resources resources;
    /**
     * True while the bar is hidden or fading out.
     */
    private boolean hidden = false;

    /**
     * Builds a one-entry list: the file path if it is non-empty and on disk, else linkImage, which
     * is added even when null.
     */
    private void initData(Bundle bundle) {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            filePath = getArguments().getString("file_path");
            linkImage = getArguments().getString("link_image");
        } else if (bundle != null) {
            title = bundle.getString("title");
            filePath = bundle.getString("file_path");
            linkImage = bundle.getString("link_image");
        }
        imagePaths = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            imagePaths.add(filePath);
        } else {
            imagePaths.add(linkImage);
        }

        titleView.setText(title);
        displayImages();
    }

    /**
     * The keys must match those read in initData.
     */
    public static SingleImagePreviewFragment newInstance(String title, String filePath, String imageLink) {
        SingleImagePreviewFragment fragment = new SingleImagePreviewFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("file_path", filePath);
        b.putString("link_image", imageLink);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The bar becomes visible as a fade-in starts and is gone only when a fade-out ends.
     */
    private void setAnimationListeners() {
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                previewLayout.setVisibility(View.VISIBLE);
            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                previewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Both action buttons are hidden for every single image, and setListeners never registers
     * them.
     */
    private void bindViews(View rootView) {
        previewLayout = rootView.findViewById(R.id.ab_preview_image);
        titleView = (TextView) rootView.findViewById(R.id.ab_preview_image_title);
        counterView = (TextView) rootView.findViewById(R.id.ab_preview_image_counter);
        viewPager = (ViewPager) rootView.findViewById(R.id.preview_image_view_pager);
        backButton = rootView.findViewById(R.id.ab_preview_image_back_btn);
        downloadButton = rootView.findViewById(R.id.ab_download_btn);
        shareButton = rootView.findViewById(R.id.img_ab_share);
        downloadButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        fadeInAnimation = AnimationUtils.loadAnimation(app, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(app, R.anim.fade_out);
        View rootView2 = rootView.findViewById(R.id.layout_preview_image);
        rootView2.setBackgroundColor(ContextCompat.getColor(app, R.color.black));
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        setAnimationListeners();
    }

    /**
     * The counter always reads 1/1 followed by the image label, since the list has one entry.
     */
    private void updateCounter() {
        String count = 1 + "/" + 1 + " " + getResources().getString(R.string.message_image);
        counterView.setText(count);
    }

    /**
     * Creates the adapter once and opens page 0; later calls refresh it with the current list.
     * Each call also sets the tap callback that toggles the bar.
     */
    private void displayImages() {
        updateCounter();
        if (adapter == null) {
            adapter = new PhotoPagerAdapter(app, imagePaths);
            // Local mode follows whether the file path was chosen, that is, given and still
            // present on disk; otherwise the list holds the link and local mode is off.
            adapter.setLocal(!TextUtils.isEmpty(filePath) && new File(filePath).exists());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        } else {
            adapter.setPaths(imagePaths);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }
        adapter.setListener(new PhotoPagerAdapter.PhotoTapCallback() {
            @Override
            public void onTap() {
                // Single tap -> show hide actionbar,toolbar
                if (hidden) {
                    show();
                } else {
                    hide(true);
                }
            }
        });
    }

    /**
     * Clears hidden so the next tap hides the bar, stops any running fade and fades the bar in.
     */
    public void show() {
        Logger.logVerbose(TAG, "show");
        hidden = false;
        previewLayout.clearAnimation();
        previewLayout.startAnimation(fadeInAnimation);
    }

    /**
     * Fields stay null unless the host is a BaseSlidingFragmentActivity, which is then cast to
     * PreviewImageActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (PreviewImageActivity) context;
            app = (ApplicationController) activity.getApplication();
            resources = activity.getResources();
        }
    }

    /**
     * Only the back button is registered, and it defers to the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ab_preview_image_back_btn) {
            activity.onBackPressed();
        }
    }

    /**
     * Views are bound before initData sets the title and pager, and listeners attach last because
     * they use the animations bindViews loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_preview_image, container, false);
        activity.setStatusBarTransparent(true);
        bindViews(rootView);
        initData(savedInstanceState);
        setListeners();
        return rootView;
    }

    /**
     * hidden is set first so the next tap calls show. With animation, the bar fades and is gone at
     * the end; without it, the bar is hidden at once.
     */
    public void hide(boolean animation) {
        Logger.logVerbose(TAG, "hide");
        hidden = true;
        if (animation) {
            previewLayout.clearAnimation();
            previewLayout.startAnimation(fadeOutAnimation);
        } else previewLayout.setVisibility(View.GONE);
    }
}
