/*
 * Binds a sent voicemail message to a row with a play/pause button, a duration label and a
 * two-layer progress strip. createView builds the strip once from two drawables at the bar size
 * taken from dimensions. bindData registers the row view under the message id and resets the
 * controls unless the message is currently playing.
 */
package chat.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.helper.MessageHelper;
import com.jalrolix.mocha.helper.VoicemailAudioRecorder;
import com.jalrolix.mocha.ui.imageview.RevealView;

import viewid.ViewRegistry;

public class VoicemailSendHolder extends BaseMessageViewHolder {
    private ImageView playButton;
    private TextView lengthText;
    private RevealView progressView;
    private ChatMessage message;

    public VoicemailSendHolder(Context context) {
        setContext(context);
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int viewType, LayoutInflater layoutInflater) {
        // Each call inflates a fresh row instead of reusing convertView.
        convertView = layoutInflater.inflate(R.layout.holder_voicemail_send, parent, false);
        initViews(convertView);
        playButton = (ImageView) convertView.findViewById(R.id.voicemail_detail_button_play);
        lengthText = (TextView) convertView.findViewById(R.id.voicemail_detail_length);
        progressView = (RevealView) convertView.findViewById(R.id.image_progress);
        Resources resources = getContext().getResources();
        // Both bitmaps use the same bar width and height. The first is scaled here without
        // filtering, and the second is passed with the sizes for RevealView to apply.
        int progressWidth = resources.getDimensionPixelOffset(R.dimen.voice_progress_bar_width);
        int progressHeight = resources.getDimensionPixelOffset(R.dimen.voice_progress_bar_height);
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_voicemail_progress_mocha), progressWidth, progressHeight, false);
        progressView.setImageBitmap(bitmap);
        Bitmap secondBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_voicemail_progress_gray);
        progressView.setSecondBitmap(secondBitmap, progressWidth, progressHeight);

        convertView.setTag(this);
        attachView(convertView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        lengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        // This is called on every bind, passing the current row view under this message's id.
        ViewRegistry.register(message.getId(), getView());
        // While the message is playing, only the button icon changes, and progress and length are
        // left as they are. Otherwise progress returns to 0 and the label shows the full duration
        // through formatClock, called with false as its first argument.
        if (message.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_voice_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_voice_play);
            progressView.setPercentage(0);
            lengthText.setText(VoicemailAudioRecorder.formatClock(false, message.getDuration()));
        }
    }
}
