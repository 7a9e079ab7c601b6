package com.jalrolix.mocha.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;

/**
 * Base of the settings screens. It inflates the screen's layout (getLayoutId), hands the view to
 * the screen's set-up method, shows the screen's title in the title bar of that layout (ab_title,
 * with ab_back_btn going back and ab_more_btn as the option icon) or else on the activity, and
 * logs the screen by its tracking name when it shows. The screens were written under several
 * names for the same host, application and set-up method; each of those names is kept here.
 */
public class BaseSettingFragment extends Fragment {
    protected Context context;
    /** The settings screen hosting this one, under the names the screens use. */
    protected SettingActivity activity;
    protected SettingActivity mActivity;
    protected SettingActivity settingActivity;
    protected AppCompatActivity appCompatActivity;
    protected ApplicationController app;
    protected ApplicationController application;
    protected ApplicationController mApplication;
    protected ApplicationController appController;
    protected AppBarLayout appBarLayout;
    protected ImageView icOptionToolbar;
    private TextView titleView;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof SettingActivity) {
            activity = (SettingActivity) context;
            mActivity = activity;
            settingActivity = activity;
        }
        if (context instanceof AppCompatActivity) appCompatActivity = (AppCompatActivity) context;
        app = (ApplicationController) context.getApplicationContext();
        application = app;
        mApplication = app;
        appController = app;
    }

    /** The screen's layout. */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    /** The screen's name for tracking; the first non-empty of these is logged. */
    public String getTrackingName() {
        return null;
    }

    public String getScreenName() {
        return null;
    }

    public String getFragmentTag() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    // The screens' set-up methods, called with the inflated view; each screen overrides one.

    protected void initView(View view) {
    }

    protected void onViewReady(View view) {
    }

    protected void setupViews(View view) {
    }

    protected void onFragmentViewCreated(View view) {
    }

    protected void initContentViews(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) return super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(layoutId, container, false);
        // The screen's @BindView fields and @OnClick methods (its _ViewBinding class).
        unbinder = ButterKnife.bind(this, view);
        titleView = view.findViewById(R.id.ab_title);
        icOptionToolbar = view.findViewById(R.id.ab_more_btn);
        appBarLayout = findAppBar(view);
        View back = view.findViewById(R.id.ab_back_btn);
        if (back != null) back.setOnClickListener(v -> requireActivity().onBackPressed());
        initView(view);
        onViewReady(view);
        setupViews(view);
        onFragmentViewCreated(view);
        initContentViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private static AppBarLayout findAppBar(View view) {
        if (view instanceof AppBarLayout) return (AppBarLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AppBarLayout found = findAppBar(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String name = firstNonEmpty(getTrackingName(), getScreenName(), getFragmentTag(), getTitle());
        if (activity != null && name != null) activity.onLogEvent(name);
    }

    private static String firstNonEmpty(String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) return name;
        }
        return null;
    }

    public void setToolbarTitle(int titleRes) {
        if (titleView != null) titleView.setText(titleRes);
        else if (getActivity() != null) getActivity().setTitle(titleRes);
    }

    public void setTitleRes(int titleRes) {
        setToolbarTitle(titleRes);
    }

    public void setTitle(int titleRes) {
        setToolbarTitle(titleRes);
    }
}
