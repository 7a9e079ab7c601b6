/*
 * Row that shows a stranger message's sender name and whether it was delivered or seen, with its
 * formatted time. The constructor caches the application, resources and a display mode; createView
 * inflates the row and finds the name and time views; bindData casts the item to StrangerMessage
 * and fills them. createView must run before bindData, since both views are null until then.
 */
package holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StrangerMessage;
import com.jalrolix.mocha.helper.TimeUtil;

public class MessageHolder extends ItemHolder {

	private Context holderContext;
	private Resources resources;
	private ApplicationController app;

	/**
	 * Chooses how bindMessage resolves the name: 1 uses getSenderName, 4 looks up a contact by the
	 * text before '@', and any other value looks up a contact by the whole sender.
	 */
	private int mode;

	private TextView timeView;
	private TextView nameView;

	private MessageHolder self;

	public MessageHolder(Context context, int mode) {
		this.holderContext = context;
		this.app = (ApplicationController) context.getApplicationContext();
		this.resources = context.getResources();
		this.mode = mode;

		this.self = this;
	}

	private void bindMessage(StrangerMessage message) {

		String text = "";
		if (mode == 1) {
			text = app.getMessageBusiness().getSenderName(message.getSender());
		} else {
			if (mode == 4) {
				// look up by the part of the sender before '@'
				String sender = "";
				if (!TextUtils.isEmpty(message.getSender())) {
					// split returns the whole string when there is no '@', so "user1@host" gives
					// "user1" and "user1" stays "user1"; a null or empty sender leaves the key as
					// an empty string.
					sender = message.getSender().split("@")[0];
				}
				text = app.getMessageBusiness().getContactName(sender);
			} else {
				text = app.getMessageBusiness().getContactName(message.getSender());
			}
		}

		this.nameView.setText(text);

		// Only status 3 gets the delivered label; every other status, not just a seen one, gets
		// the seen label.
		if (message.getStatus() == 3) {
			this.timeView.setText(resources.getString(R.string.delivered) + " " + TimeUtil.formatTime(message.getTime()));
		} else {
			this.timeView.setText(resources.getString(R.string.seen) + " " + TimeUtil.formatTime(message.getTime()));
		}
	}


	@Override
	public void createView(ViewGroup parent, View convertView, int position, LayoutInflater layoutInflater) {
		convertView = layoutInflater.inflate(R.layout.holder_event_message, parent, false);
		self.nameView = (TextView) convertView.findViewById(R.id.event_message_name);
		self.timeView = (TextView) convertView.findViewById(R.id.event_message_time);

		convertView.setTag(self);
		attachView(convertView);
	}

	@Override
	public void bindData(Object data) {
		bindMessage((StrangerMessage) data);
	}

}
