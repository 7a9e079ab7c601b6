package app.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.adapter2.BaseRecyclerAdapter.BaseViewHolder;
import app.binding.PublicChatHomeItemBinding;
import app.content.MarqueeText;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.model.home.HomeModel;

import action.HomeActionListener;

import java.util.ArrayList;

/**
 * Home header with quest and help icons, an unread count and a rotating announcement marquee.
 */
public class HomeQuestViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Handler and index are static, so every instance shares one announcement position and one
     * queue.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static int currentPosition = -1;
    private PublicChatHomeItemBinding binding;
    private HomeActionListener listener;
    private MarqueeText carousel;
    private boolean paused;
    private ApplicationController app;
    private HomeModel model;
    // Shows the next announcement text and schedules the following one after each repeat
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<Object> data = model.datas;
            if (ListUtils.isNotEmpty(data)) {
                currentPosition++;
                int size = data.size();
                if (currentPosition >= size) {
                    currentPosition = 0;
                }
                // Entries must be Strings; any other type makes this cast throw.
                String s = (String) data.get(currentPosition);
                carousel.setMarqueeText(s, app.getScreenShortSide() / 2);
                carousel.setRepeatCallback(message -> onRepeat(message));
                MarqueeText.startMarquee();
            }
        }

        private boolean onRepeat(Message message) {
            // Each completed repeat queues the next text 2 s later, so rotation runs on without
            // bind.
            handler.postDelayed(scrollRunnable, 2000);
            return false;
        }
    };

    public HomeQuestViewHolder(PublicChatHomeItemBinding binding, HomeActionListener listener) {
        super(binding.getRoot());
        paused = false;
        this.listener = listener;
        this.binding = binding;
        app = ApplicationController.getInstance();
        binding.icDaily.setOnClickListener(this);
        binding.icHelpCC.setOnClickListener(this);
        binding.rlAnnouncement.setOnClickListener(this);
        binding.tvAnnouncement.setOnClickListener(this);
        binding.viewScroll.setOnClickListener(this);
        binding.rtvPlay.setOnClickListener(this);
        binding.icTypeAC.setOnClickListener(this);
        binding.viewScroll.setOnClickListener(this);
        // Width is half the short screen side, e.g. 1080 px gives 540.
        carousel = new MarqueeText(binding.tvAnnouncement, "", app.getScreenShortSide() / 2);
    }

    @Override
    public void bind(Object o, int position) {
        super.bind(o, position);
        model = (HomeModel) o;
        if (model.countUnreadMessage > 0) {
            binding.icTypeAC.setImageResource(R.drawable.ic_message_have_unread_message);
            binding.tvCountMessage.setVisibility(View.VISIBLE);
            int count = model.countUnreadMessage;
            // Counts above 99 show as "99+"; 100 displays "99+", 42 displays "42".
            binding.tvCountMessage.setText(String.valueOf(count > 99 ? "99+" : count));
        } else {
            binding.icTypeAC.setImageResource(R.drawable.ic_public_chat_message);
            binding.tvCountMessage.setVisibility(View.GONE);
        }

        // Hides the count again, whatever the branch above set.
        binding.tvCountMessage.setVisibility(View.GONE);
        // Stops the old marquee before swapping in a fresh one for the new model.
        carousel.stopMarquee();
        carousel = new MarqueeText(binding.tvAnnouncement, "", app.getScreenShortSide() / 2);
        // Posts without removing earlier posts, so repeated binds can queue several runs at once.
        handler.postDelayed(scrollRunnable, 300);
        if (model.isNewDaily) {
            binding.icDaily.setImageResource(R.drawable.ic_quest_v2_new_event);
        } else {
            binding.icDaily.setImageResource(R.drawable.ic_quest_v2);
        }
    }

    public void setActive(boolean active) {
    }

    @Override
    public void onClick(View view) {
        if (view == binding.icDaily) {
            listener.onDailyQuestClicked();
            binding.icDaily.setImageResource(R.drawable.ic_quest_v2);
        } else if (view == binding.icHelpCC) {
            listener.onHelpClicked();
        } else if (view == binding.rlAnnouncement || view == binding.tvAnnouncement || view == binding.rtvPlay || view == binding.icTypeAC || view == binding.viewScroll) {
            listener.onPublicChatClicked();
        }
    }
}
