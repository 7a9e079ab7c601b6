package com.jalrolix.mocha.module.loyalty.base;

import android.os.Bundle;
import android.view.View;

import app.base4.BaseFragment2;
import app.base4.Presenter;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

/**
 * Base of the loyalty (Kore Kliyan) screens: sets the screen's layout, creates its presenter if
 * it has one, then lets the screen set up its views and its first fragment. The presenter is told
 * when the screen is destroyed.
 *
 * @param <V> the view type the presenter talks to
 * @param <P> the screen's presenter
 */
public abstract class BaseActivity<V, P extends Presenter> extends BaseSlidingFragmentActivity {
    protected Presenter presenter;

    protected abstract int getLayoutResId();

    /**
     * The screen's presenter, or null for a screen without one.
     */
    protected abstract Presenter createPresenterOrNull();

    protected abstract void initViews();

    protected abstract void setupFragment();

    public abstract void showFragment(BaseFragment2 fragment);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        presenter = createPresenterOrNull();
        initViews();
        setupFragment();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Puts a drawable behind the view with the given id.
     */
    protected void setViewBackground(int drawableRes, int viewId) {
        View view = findViewById(viewId);
        if (view != null) view.setBackgroundResource(drawableRes);
    }

    /**
     * 0: the screen draws under a transparent status bar; any other mode: a white status bar
     * with dark icons.
     */
    protected void setStatusBarMode(int mode) {
        if (mode == 0) setStatusBarTransparent(true);
        else setStatusBarWhite();
    }

    protected void replaceFragment(int containerId, BaseFragment2 fragment) {
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
