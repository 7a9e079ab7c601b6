/*
 * Fragment base that pairs a screen with a presenter. onViewCreated builds the presenter through
 * createPresenter before the parent runs initData and initViews, so both can already use it.
 * Loading indicators are delegated to the host activity and messages go through displayMessage.
 * Errors show an inline LoadingViewSC once initLoadingView has set one up.
 */
package app.base4;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

public abstract class BasePresenterFragment<V extends BaseView, P extends Presenter> extends BaseFragment2 implements BaseView {

    private LoadingViewSC loadingView;

    private ViewGroup loadingContainer;

    protected P presenter;

    @Override
    public void showMessage(String message) {
        displayMessage(message);
    }

    /**
     * This needs the fragment view, so call it from initViews or later; before that getView() is
     * null and nothing is set up. The container starts hidden, and only onError makes it visible.
     */
    protected void initLoadingView(int viewId) {
        if (getView() != null) {
            loadingView = new LoadingViewSC(requireContext());
            loadingContainer = getView().findViewById(viewId);
            loadingContainer.addView(loadingView);
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading(null, null);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the stored presenter, the instance in use.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError() {
        if (loadingView != null && loadingContainer != null) {
            loadingView.showErrorMessage(null);
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = (P) createPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    public abstract Presenter createPresenter();
}
