/*
 * Binds invite history rows into a holder-based list. Each row's describe() text is parsed as HTML
 * and shown in the title view, and convertItem passes the row on to clickItem.
 */
package app.invite;

import android.app.Activity;
import android.text.Html;

import com.halotel.superapp.R;

import adapter.BaseHolderAdapter;
import adapter.HolderViewHelper;
import model.SerializableModel;

import java.util.List;

public class InviteHistoryAdapter extends BaseHolderAdapter {

    private Activity activity;

    /**
     * The activity is kept only for use by subclasses. The data list is handed to the base
     * adapter, which owns paging and header handling.
     */
    public InviteHistoryAdapter(Activity context, int itemLayoutResId, int headerLayoutResId, List<? extends SerializableModel> data) {
        super(itemLayoutResId, headerLayoutResId, data);
        activity = context;
    }

    @Override
    protected void bindItem(HolderViewHelper helper, SerializableModel item) {
        // Every element must be an InviteItem. Any other model type in the list fails here with
        // ClassCastException.
        InviteItem invite = (InviteItem) item;
        renderTitle(helper, invite);
    }

    protected void clickItem(HolderViewHelper selectedHolder, final InviteItem item) {
        android.support.v4.media.a_2.a(item.payload);
    }

    protected void renderTitle(HolderViewHelper tweetHodelViewHelper, InviteItem item) {
        tweetHodelViewHelper.setText(R.id.tv_title, Html.fromHtml(item.describe()));
    }

    /**
     * Casts the row the same way as bindItem before forwarding it, so the same type rule applies.
     */
    @Override
    protected void convertItem(HolderViewHelper holderViewHelper, Object item) {
        clickItem(holderViewHelper, (InviteItem) item);
    }
}
