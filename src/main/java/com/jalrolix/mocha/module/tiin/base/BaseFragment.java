/*
 * Base for the news fragments. It keeps the hosting sliding activity from attach to detach and
 * offers shared handling for sharing, favoriting and opening articles. handleAction checks the
 * host and the login state, then either shares the object or sends a like or unlike log for an
 * Article. The article's selected flag flips only when the server answers with data.
 * onContentChanged stacks an article on an open detail activity or starts a new one.
 * stopRefreshing ends the pull-to-refresh spinner when the layout has one.
 */
package com.jalrolix.mocha.module.tiin.base;

import android.content.Intent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinActivity;
import com.jalrolix.mocha.module.tiin.activitytiin.TiinDetailActivity;
import com.jalrolix.mocha.restful.WSOnMedia;

import callbacks.TiinListener;

import app.home.model.Article;

import listener.ContactChangeListener;

public abstract class BaseFragment extends Fragment implements TiinListener, ContactChangeListener {
    public static final String TAG = BaseFragment.class.toString();
    /**
     * Optional refresh view bound by BaseFragment_ViewBinding; it stays null when the layout has
     * no R.id.refresh.
     */
    @Nullable
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout layout_refresh;

    /**
     * Null when the host is not a sliding fragment activity or after onDetach; callers read it
     * through getBaseActivity and check for null.
     */
    private BaseSlidingFragmentActivity activity;
    /*
     * Singleton SharedPreferences
     */
    public AppPreferences settings;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (BaseSlidingFragmentActivity) context;
        }
        settings = AppPreferences.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    // action 192: share, action 655: toggle favorite
    public void handleAction(Object object, int action) {
        // Returns early when the host is gone or finishing, or when the object is null. Any action
        // other than 192 or 655 does nothing, and anonymous users get the login popup for both.
        if (getBaseActivity() == null || getBaseActivity().isFinishing() || object == null) {
            return;
        }else if(action == 192){

            if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                getBaseActivity().showLoginPopup();
            } else {
                ShareUtils.shareObject(getBaseActivity(), object);
            }

        }else if(action == 655){
            if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                getBaseActivity().showLoginPopup();
            } else {
                FeedModelOnMedia feed = null;
                // Only Article objects go on to the favorite request; any other object is ignored.
                boolean isArticle = object instanceof Article;
                if(isArticle){
                    feed = FeedModelOnMedia.convertTiinToFeedModelOnMedia((Article)object);
                }

                if(feed!=null && isArticle){
                    // A selected article sends UNLIKE and an unselected one sends LIKE. errors
                    // leave the flag as it was and show nothing.
                    if (((Article) object).isSelected()) {
                        new WSOnMedia(ApplicationController.getInstance()).logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(),
                                FeedModelOnMedia.ActionLogApp.UNLIKE, "", feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                    @Override
                                    public void onData(String tag, String data)  {
                                        // The fragment may have detached before the reply arrives;
                                        // the toast is then skipped but the flag is still updated.
                                        if (getBaseActivity() != null) {
                                            getBaseActivity().showToastResAsync(R.string.del_favorite);
                                        }
                                        ((Article) object).setSelected(false);
                                    }

                                    @Override
                                    public void onError(String s) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        new WSOnMedia(ApplicationController.getInstance()).logActionApp(feed.getFeedContent().getUrl(), "", feed.getFeedContent(),
                                FeedModelOnMedia.ActionLogApp.LIKE, "", feed.getBase64RowId(), "", FeedModelOnMedia.ActionFrom.mochavideo, new ApiDataCallback<String>() {
                                    @Override
                                    public void onData(String tag, String data)  {
                                        if (getBaseActivity() != null) {
                                            getBaseActivity().showToastResAsync(R.string.add_favorite_success);
                                        }
                                        ((Article) object).setSelected(true);
                                    }

                                    @Override
                                    public void onError(String s) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                }
            }

        }

    }

    /**
     * Opens an article of a Tiin list: on the article screen it is stacked over the one shown,
     * from any other screen the article screen opens with it.
     */
    public void onContentChanged(Article content) {
        if (getBaseActivity() == null || content == null) return;
        if (getBaseActivity() instanceof TiinDetailActivity) {
            ((TiinDetailActivity) getBaseActivity()).openModule(content, false, false);
        } else {
            // The article travels under the "module" key; putExtra accepts it only because Article
            // is Serializable or Parcelable.
            Intent intent = new Intent(getBaseActivity(), TiinDetailActivity.class);
            intent.putExtra("module", content);
            getBaseActivity().startActivity(intent);
        }
    }

    @Override
    public void onInternetChanged() {
        // Uses the application context, so the toast shows even while the fragment has no host.
        Toast.makeText(ApplicationController.getInstance(),"Change network",Toast.LENGTH_SHORT).show();
    }

    public BaseSlidingFragmentActivity getBaseActivity() {
        return activity;
    }

    public TiinActivity getTiinActivity(){
        // Returns null unless the host is a TiinActivity.
        if(activity!=null && activity instanceof TiinActivity){
            return (TiinActivity)activity;
        }
        return null;
    }

    /**
     * Does nothing when the layout has no refresh view.
     */
    protected void stopRefreshing() {
        if (layout_refresh != null) {
            layout_refresh.setRefreshing(false);
            layout_refresh.destroyDrawingCache();
            layout_refresh.clearAnimation();
        }
    }

}
