/*
 * Base fragment for screens built around a TabLayout. Subclasses supply the layout, the tab strip,
 * the selected text color and their own view setup. This class inflates and binds the layout,
 * restyles each tab and tracks whether the fragment is visible. onCreateView inflates
 * getLayoutResId(), binds it with ButterKnife, then calls setupTabs() before initViews(), so the
 * tabs are already restyled when subclass setup runs. setupTabs() gives each tab a custom view and
 * a listener that animates the title size and switches its color and weight on selection changes.
 * isVisibleToUser() combines the visible hint, the activity-created flag and the hidden flag.
 */
package com.jalrolix.mocha.v5.home.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

public abstract class TabLayoutFragment extends Fragment {
    /**
     * Log tag taken from the runtime subclass name, so each subclass logs under its own name.
     */
    protected String tag = getClass().getSimpleName();
    protected Resources resources;
    protected ApplicationController application;
    public BaseSlidingFragmentActivity activity;
    /**
     * Reset to false in onCreateView and set to true in onActivityCreated, which runs later, so
     * isVisibleToUser() stays false while the view is being built.
     */
    protected boolean activityCreated;
    protected boolean userVisibleHint;
    protected View rootView;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    protected boolean hidden;

    public abstract int getLayoutResId();

    public abstract int getSelectedTextColor();

    public abstract TabLayout getTabLayout();

    public abstract void initViews();

    /**
     * Calls getTabLayout() on every use, so it must return the same view each time. If it returns
     * null, no tab is styled and no listener is added.
     */
    private void setupTabs() {
        if (getTabLayout() == null) {
            return;
        }

        for (int i = 0; i < getTabLayout().getTabCount(); i++) {
            TabLayout.Tab tab = getTabLayout().getTabAt(i);
            if (tab != null) {
                // Inflated through the host activity cached in onAttach, with no parent, and then
                // attached to the tab through setCustomView.
                View customView = LayoutInflater.from(activity).inflate(R.layout.item_tablayout, null);
                tab.setCustomView(customView);

                TextView textView = customView.findViewById(R.id.tvTitle);
                // The custom view takes over from the tab's own label, so the tab text is copied
                // into tvTitle. All later styling and animation act on tvTitle.
                textView.setText(tab.getText());

                TextView tvBadge = customView.findViewById(R.id.tvBadge);

                // Tab đầu
                if (i == 0) {
                    // Tab 0 is styled as selected up front, at the full selected size with no
                    // animation. The listener is registered only after this loop, so it never
                    // fires for this starting state.
                    textView.setTextColor(getSelectedTextColor());
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_selected));

                    tvBadge.setText("99+");

                    // Các tab còn lại
                } else {
                    tvBadge.setText("8");
                }
            }

        }

        // From here on, selection changes animate the title between the two size dimensions.
        // onTabReselected does nothing, so tapping the current tab leaves its style as it is.
        getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tăng cỡ chữ (tab được chọn) và đổi màu
                View customView = tab.getCustomView();
                // Tabs without a custom view are skipped rather than dereferenced; the same check
                // guards onTabUnselected.
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tvTitle);
                    if (textView != null) {
                        animateTabSelected(textView);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Giảm cỡ chữ (tab không được chọn) và đổi màu
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.tvTitle);
                    if (textView != null) {
                        animateTabUnselected(textView);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // Hàm để animate tab khi được chọn
    private void animateTabSelected(TextView textView) {
        // Both sizes are read in pixels from dimension resources, which matches the
        // COMPLEX_UNIT_PX unit passed to setTextSize.
        float selectedTextSize = getResources().getDimension(R.dimen.text_selected);  // Kích thước chữ khi được chọn
        float unselectedTextSize = getResources().getDimension(R.dimen.text_unselected);  // Kích thước chữ khi không được chọn

        // Animates from the unselected size to the selected size over 100 ms, setting the text
        // size on every frame. The color and bold weight change at once, not gradually.
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(unselectedTextSize, selectedTextSize);
        textSizeAnimator.setDuration(100);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, animatedValue);
            }
        });
        textSizeAnimator.start();

        textView.setTextColor(getSelectedTextColor()); // Màu khi được chọn

        // Thay đổi kiểu chữ thành In đậm (Bold)
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    // Hàm để animate tab khi không được chọn
    private void animateTabUnselected(TextView textView) {
        float selectedTextSize = getResources().getDimension(R.dimen.text_selected);  // Kích thước chữ khi được chọn
        float unselectedTextSize = getResources().getDimension(R.dimen.text_unselected);  // Kích thước chữ khi không được chọn

        // Mirror of animateTabSelected: shrinks from the selected size to the unselected size over
        // 100 ms. It always starts from the full selected size, whatever size the text has at that
        // moment.
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(selectedTextSize, unselectedTextSize);
        textSizeAnimator.setDuration(100);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, animatedValue);
            }
        });
        textSizeAnimator.start();

        // Màu chữ khi không được chọn
        textView.setTextColor(ContextCompat.getColor(activity, R.color.v5_tablayout_unselected));

        // Giữ kiểu chữ bình thường (không in đậm)
        textView.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Shows a long toast with the failure layout at the top of the screen. getView() must be
     * non-null, so call this only while the fragment's view exists, between onCreateView and
     * onDestroyView.
     */
    public void showFailToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_toast_fail,
                (ViewGroup) getView().findViewById(R.id.toast_layout_root));
        TextView txtView = layout.findViewById(R.id.txt_message);
        txtView.setText(message);

        // Hiển thị Toast
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as showFailToast but inflates the success layout, with the same view-lifetime
     * precondition.
     */
    public void showSuccessToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_toast_success,
                (ViewGroup) getView().findViewById(R.id.toast_layout_root));
        TextView txtView = layout.findViewById(R.id.txt_message);
        txtView.setText(message);

        // Hiển thị Toast
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseSlidingFragmentActivity whose application is an
        // ApplicationController, otherwise these casts throw. The cached activity is used later by
        // setupTabs and animateTabUnselected.
        activity = (BaseSlidingFragmentActivity) getActivity();
        application = (ApplicationController) activity.getApplication();
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Marks the start time, so the debug log below reports how many milliseconds inflation,
        // binding, setupTabs and initViews took together.
        long begin = System.currentTimeMillis();
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Binding runs before setupTabs and initViews, so any view fields they read are already
        // filled.
        unbinder = ButterKnife.bind(this, rootView);
        activityCreated = false;

        setupTabs();
        initViews();

        Logger.logDebug(tag, "[perform] onCreateView: " + (System.currentTimeMillis() - begin));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is cached because isVisibleToUser() combines it with the lifecycle and hidden
        // flags.
        userVisibleHint = isVisibleToUser;
    }

    /**
     * Whether the fragment is shown to the user: the visible hint is set,
     * the activity has been created and the fragment is not hidden.
     */
    public boolean isVisibleToUser() {
        return userVisibleHint && activityCreated && !hidden;
    }
}
