package com.sollano.shortbinge.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.LoginActivity;
import com.sollano.shortbinge.App;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.dialogs.ThemedOverlayDialog;

/**
 * Base of the short-drama screens. A screen gives its view binding (createViewBinding, or one of
 * the other two names the screens use) and its view model type as the second type argument; the
 * base shows the binding's root, makes the view model, then calls setTheme, initData (again with
 * each new intent) and initView. It also offers a loading indicator with a time limit and the
 * login prompt: a guest (or a restricted user) is asked to log in, and logging in uses the host
 * app's account.
 */
public abstract class BaseActivity<VB extends ViewBinding, VM> extends com.jalrolix.mocha.activity.BaseSlidingFragmentActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideLoadingRunnable = this::hideLoading;
    private VB binding;
    private VM viewModel;
    private ProgressDialog loadingDialog;
    private boolean alive;
    private boolean resumed;

    // ---- binding ----

    protected VB createViewBinding() {
        return createBinding();
    }

    protected VB createBinding() {
        return inflateBinding();
    }

    protected VB inflateBinding() {
        throw new IllegalStateException(getClass().getName() + " gives no view binding");
    }

    public VB getBinding() {
        if (binding == null) binding = createViewBinding();
        return binding;
    }

    public VB requireBinding() {
        return getBinding();
    }

    public VB getViewBinding() {
        return getBinding();
    }

    // ---- view model ----

    /** The screen's view model: the ViewModel class given as the second type argument. */
    @SuppressWarnings("unchecked")
    public VM getViewModel() {
        if (viewModel == null) {
            Class<?> type = viewModelClass();
            if (type != null && ViewModel.class.isAssignableFrom(type)) {
                viewModel = (VM) new ViewModelProvider(this).get((Class<? extends ViewModel>) type);
            }
        }
        return viewModel;
    }

    public VM requireViewModel() {
        VM model = getViewModel();
        if (model == null) throw new IllegalStateException(getClass().getName() + " has no view model");
        return model;
    }

    private Class<?> viewModelClass() {
        Class<?> type = getClass();
        while (type != null && type.getSuperclass() != BaseActivity.class) type = type.getSuperclass();
        if (type == null) return null;
        Type generic = type.getGenericSuperclass();
        if (!(generic instanceof ParameterizedType)) return null;
        Type argument = ((ParameterizedType) generic).getActualTypeArguments()[1];
        if (argument instanceof ParameterizedType) argument = ((ParameterizedType) argument).getRawType();
        return argument instanceof Class ? (Class<?>) argument : null;
    }

    // ---- life cycle and the screens' steps ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme();
        super.onCreate(savedInstanceState);
        alive = true;
        setContentView(getBinding().getRoot());
        getViewModel();
        initData(getIntent(), false);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        alive = false;
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        setTransitionOnFinnish();
    }

    public void initData(Intent intent, boolean isNewIntent) {
    }

    public void initView() {
    }

    /** Styles the window before the content is set. */
    public void setTheme() {
        applyDefaultTheme();
    }

    /** Whether the status bar is light (with dark icons). */
    public boolean isLightStatusBar() {
        return true;
    }

    /** A white status bar with dark icons, unless the screen asks for a dark one. */
    public void applyDefaultTheme() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean light = isLightStatusBar();
        getWindow().setStatusBarColor(light ? Color.WHITE : Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /** The video screens' style: a black status bar with light icons. */
    public void applyTheme() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Runs after finish(), for a screen's own closing animation. */
    public void setTransitionOnFinnish() {
    }

    public boolean isAlive() {
        return alive && !isFinishing();
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    // ---- fragments and dialogs ----

    /** Shows fragment in the container, on the back stack. */
    public void showFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void onFragmentAttached(String tag) {
        Log.d(getLogTag(), "fragment attached: " + tag);
    }

    public void onFragmentDetached(String tag) {
        Log.d(getLogTag(), "fragment detached: " + tag);
    }

    public void dismissDialog(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) dialog.dismissAllowingStateLoss();
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    // ---- loading ----

    /** Shows the loading indicator; a positive timeout hides it after that many milliseconds. */
    public void showLoading(long timeoutMillis) {
        if (!isAlive()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
        handler.removeCallbacks(hideLoadingRunnable);
        if (timeoutMillis > 0) handler.postDelayed(hideLoadingRunnable, timeoutMillis);
    }

    public void hideLoading() {
        handler.removeCallbacks(hideLoadingRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showLoadingDialog(long timeoutMillis) {
        showLoading(timeoutMillis);
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void showProgress() {
        showLoading(0);
    }

    public void hideProgress() {
        hideLoading();
    }

    // ---- login ----

    /** Asks the user to log in, on a dark or light overlay. */
    public void showLoginDialog(boolean darkMode) {
        if (!isAlive()) return;
        ThemedOverlayDialog.ThemedOverlayFactory.newInstance(darkMode)
                .show(getSupportFragmentManager(), ThemedOverlayDialog.class.getSimpleName());
    }

    public void showLoginPrompt(boolean darkMode) {
        showLoginDialog(darkMode);
    }

    public void requireLogin(boolean darkMode) {
        showLoginDialog(darkMode);
    }

    /** A restricted user must log in to use this part. */
    public void showRestrictedNotice(boolean darkMode) {
        showLoginDialog(darkMode);
    }

    /** A VIP user is told the membership is active already (no other package is bought). */
    public void showVipNotice(boolean darkMode) {
        if (!isAlive()) return;
        ToastUtils.showShort(R.string.msg_already_vip);
    }

    /** Logs in with the host app's account, or opens its login screen for a guest. */
    public void requestLogin() {
        App app = (App) getApplication();
        if (app.getAccountBusiness().isAnonymousLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            app.loginByPhone(0L);
        }
    }
}
