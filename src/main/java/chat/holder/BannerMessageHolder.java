/*
 * Shows a banner row in the chat list with a background image and an action button that reports
 * clicks to the AdvertiseData listener. bindData stores the message, picks the banner art from its
 * sub type and then re-registers the click and long-click handlers. The handlers read the message
 * field, so they always act on the message bound last.
 */
package chat.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.AdvertiseData;

public class BannerMessageHolder extends BaseMessageViewHolder {
    private static final String TAG = "b";
    private ApplicationController controller;
    private ChatMessage message;
    private Resources resources;
    private ImageView background;
    private RoundTextView actionButton;

    /**
     * The listener is kept through setListener and fetched later with getListener; the context is
     * cast to ApplicationController, so any other context type throws.
     */
    public BannerMessageHolder(Context context, AdvertiseData list) {
        setContext(context);
        setListener(list);
        this.controller = (ApplicationController) context;
        this.resources = controller.getResources();
    }

    /**
     * Both branches set the same background; only the "lixi" sub type also sets the button text to
     * lixi_now.
     */
    private void bindLixiBanner() {
        if ("lixi".equals(message.getSubType())) {
            background.setImageResource(R.drawable.banner_lixi_2018);
            actionButton.setText(R.string.lixi_now);
        } else {// banner khác
            background.setImageResource(R.drawable.banner_lixi_2018);
        }
    }

    /**
     * setOnClickListener replaces any earlier handler, so calling this on every bind leaves one
     * handler per view; each handler checks for a null listener first.
     */
    private void setListeners() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    if ("lixi".equals(message.getSubType())) {
                        getListener().onBannerLixiClick(message);
                    } else {// banner khác
                        // Non-lixi banners only log a debug line on click.
                        Logger.logDebug(TAG, "banner loại # code o day");
                    }
                }
            }
        });
        getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getListener() != null) {
                    getListener().onMessageLongClick(message, v);
                }
                // Returning true consumes the long press, so no further long-click handling runs
                // after the callback.
                return true;
            }
        });
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View convertView2 = inflater.inflate(R.layout.holder_message_banner, parent, false);
        background = (ImageView) convertView2.findViewById(R.id.banner_background);
        actionButton = (RoundTextView) convertView2.findViewById(R.id.banner_action);
        convertView2.setTag(this);
        attachView(convertView2);
    }

    /**
     * The message must be set before both helpers, since each dereferences it.
     */
    @Override
    public void bindData(final Object item) {
        message = (ChatMessage) item;
        bindLixiBanner();
        setListeners();
    }
}
