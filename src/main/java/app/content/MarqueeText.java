/*
 * Scrolls a TextView's text horizontally with a repeating linear translate animation. The view and
 * the animation live in static fields, so all instances and the static startMarquee share one
 * current marquee. setMarqueeText must run first to build the animation, which startMarquee,
 * stopMarquee and setRepeatCallback then act on.
 */
package app.content;

import android.graphics.Paint;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class MarqueeText {
	public static TextView textView;
	public static Animation animation;

	int duration = 15000;

	public MarqueeText(TextView text, String content, float offset) {
		textView = text;
	}

	public static void startMarquee() {

		if (animation != null) {
			animation.cancel();
		}
		textView.setSelected(true);
		textView.startAnimation(animation);
	}

	public void stopMarquee() {
		if (animation != null) {
			animation.cancel();
		}

	}

	/**
	 * The animation must already exist. On each repeat the view's running animation is cancelled
	 * and the callback is called with a null message.
	 */
	public void setRepeatCallback(Handler.Callback callback) {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (textView != null && textView.getAnimation() != null) {
					textView.getAnimation().cancel();
				}

				callback.handleMessage(null);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	public void setMarqueeText(String content, int duration) {
		Paint testPaint = textView.getPaint();
		float textWidth = testPaint.measureText((CharSequence) content, 0, content.length());
		// Horizontal travel as a fraction of the parent width, never below one full width
		float offset = textWidth / duration;
		// For example, text 300 px wide with duration 100 gives offset 3, so it moves from three
		// parent widths right to three left. Text 50 px wide gives 0.5, which is raised to 1, and
		// exactly 1 becomes 1.5.
		if (offset < 1) {
			offset = 1;
		} else if (offset == 1) {
			offset = 1.5f;
		}
		textView.setText(content);
        animation= new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                offset, Animation.RELATIVE_TO_PARENT, -offset,
                Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(15000);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.INFINITE);
        animation.setRepeatCount(Animation.INFINITE);

	}
}
