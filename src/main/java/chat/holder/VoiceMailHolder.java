/*
 * View holder for a voice-mail chat message. createView inflates the received layout, finds the
 * play button, length label and progress view, and links the holder to its root view. bindData
 * then fills these for one ChatMessage, so createView must run first or the fields bindData uses
 * are still null. A playing message shows one play-button image; any other message shows another
 * and has its progress reset to zero.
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

public class VoiceMailHolder extends BaseMessageViewHolder {
    private ImageView playButton;
    private TextView lengthText;
    private ChatMessage message;
    private RevealView progressView;

    public VoiceMailHolder(Context context) {
        setContext(context);
    }

    public VoiceMailHolder(Context context, boolean forceHideAvatar) {
        // Stored in the base class field before the context is set.
        this.forceHideAvatar = forceHideAvatar;
        setContext(context);
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.holder_voicemail_received, parent, false);
        initViews(contentView);
        playButton = (ImageView) contentView
                .findViewById(R.id.voicemail_detail_button_play);
        lengthText = (TextView) contentView
                .findViewById(R.id.voicemail_detail_length);
        progressView = (RevealView) contentView
                .findViewById(R.id.image_progress);
        Resources res = getContext().getResources();
        int mProgressWidth = res
                .getDimensionPixelOffset(R.dimen.voice_progress_bar_width);
        int mProgressHeight = res
                .getDimensionPixelOffset(R.dimen.voice_progress_bar_height);
        // The coloured progress image is scaled to the bar's pixel size before use, while the gray
        // one is passed unscaled together with that size to setSecondBitmap.
        Bitmap bmProgressOver = BitmapFactory.decodeResource(res, R.drawable.ic_voicemail_progress_mocha);
        bmProgressOver = Bitmap.createScaledBitmap(bmProgressOver, mProgressWidth, mProgressHeight, false);
        progressView.setImageBitmap(bmProgressOver);
        Bitmap bmProgressNoOver = BitmapFactory.decodeResource(
                res, R.drawable.ic_voicemail_progress_gray);
        progressView.setSecondBitmap(bmProgressNoOver, mProgressWidth, mProgressHeight);
        // Puts the holder on its root view so code holding the view can get back to the holder.
        contentView.setTag(this);
        attachView(contentView);
    }

    @Override
    public void bindData(Object item) {
        message = (ChatMessage) item;
        bindMessage(item);
        // Uses size level 4 from MessageHelper, applied in raw pixels.
        lengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MessageHelper.getTextSizeForLevel(context, 4));
        // Records the root view under the message id so the view showing this message can be
        // looked up by id.
        ViewRegistry.register(message.getId(), getView());
        if (message.isPlaying()) {
            playButton.setImageResource(2131234982);
        } else {
            playButton.setImageResource(2131234983);
            // Only a message that is not playing clears the progress; a playing message keeps
            // whatever percentage the view already shows.
            progressView.setPercentage(0);
        }

        // The duration is shown as a clock string, without the first flag's option.
        lengthText.setText(VoicemailAudioRecorder.formatClock(false, message.getDuration()));
    }
}
