/*
 * Base fragment that inflates the subclass layout and binds its views with ButterKnife. It routes
 * back navigation, fragment pushes and messages through the hosting BaseActivity, which onAttach
 * captures. After the view exists, onViewCreated puts a click handler on the root view, then runs
 * initData before initViews. onDestroy unregisters the fragment from the default EventBus when a
 * subclass has registered it.
 */
package app.base4;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.jalrolix.mocha.module.loyalty.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public abstract class BaseFragment2 extends Fragment implements Serializable {

    private BaseActivity activity;

    /**
     * Every click on the root view ends up here; subclasses override onContentClick to react to
     * it.
     */
    private void onViewClick(View v) {
        onContentClick();
    }

    public void goBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onContentClick() {

    }

    public void pushFragment(BaseFragment2 fragment) {
        if (activity != null) {
            activity.showFragment(fragment);
        }
    }

    public void displayMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    @Override
    public void onAttach(Context context) {
        // activity stays null when the host is not a BaseActivity, so goBack, pushFragment and
        // displayMessage then silently do nothing.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Checking first lets fragments that never registered skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this::onViewClick);
        initData();
        initViews();
    }

    protected BaseActivity getBaseActivity() {
        return activity;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();
}
