/*
 * Renders a poll message: a title line naming the creator or showing the content, plus a compact
 * poll card. The card appears only on the thread's message recorded for that poll. It shows up to
 * three options sorted by voter count, the creator, expiry, voter count and a detail link.
 * createView inflates the layout and puts a VoteAdapter into a vertical RecyclerView with
 * dividers. bindData binds the shared message parts and sets the read-more label, then runs
 * bindPoll, setClickListeners and bindTitle. The poll itself is loaded from PollManager by poll id
 * and thread id.
 */
package chat.holder;

import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.adapter.VoteAdapter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.Poll;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.view.LinkTextView;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.backend.PollManager;
import app.callback2.ChatEventCallback;
import enums.MessageEnums.MessageType;

public class PollMessageHolder extends BaseMessageViewHolder {
    private String tag = MessageNotifyHolder.class.getSimpleName();
    private RecyclerView optionList;
    private LinkTextView contentText;
    private TextView detailText;
    private TextView nameText;
    private View pollView;
    private ChatMessage message;
    private VoteAdapter adapter;
    private ApplicationController app;
    private Resources resources;
    private TextView statusText;
    private TextView expireText;
    private TextView ownerText;
    /**
     * Read once in the constructor. bindPoll compares the poll creator with this value, while
     * bindTitle reads the account number again each time.
     */
    private String currentUser;
    private TextView moreOptionText;
    private ChatEventCallback callback;

    public PollMessageHolder(ApplicationController app, ChatEventCallback callback) {
        this.callback = callback;
        setContext(app);
        this.app = app;
        resources = app.getResources();
        currentUser = app.getAccountBusiness().getCurrentNumber();
    }

    @Override
    public void createView(ViewGroup parent, View layoutView, int viewType, LayoutInflater layoutInflater) {
        View contentView = layoutInflater.inflate(R.layout.holder_poll, parent, false);
        initViews(contentView);
        contentText = (LinkTextView) contentView.findViewById(R.id.message_text_content);
        optionList = (RecyclerView) contentView.findViewById(R.id.rec_poll);
        ownerText = (TextView) contentView.findViewById(R.id.tv_poll_owner);
        statusText = (TextView) contentView.findViewById(R.id.tv_poll_status);
        nameText = (TextView) contentView.findViewById(R.id.tv_poll_name);
        moreOptionText = (TextView) contentView.findViewById(R.id.tvMorePoll);
        expireText = (TextView) contentView.findViewById(R.id.tv_expire);
        detailText = (TextView) contentView.findViewById(R.id.tvPollDetail);
        pollView = contentView.findViewById(R.id.pollView);
        contentView.setTag(this);
        attachView(contentView);

        adapter = new VoteAdapter(app);
        adapter.setViewOnly(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.xml_divider_item_decoration));
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        optionList.setLayoutManager(manager);
        optionList.addItemDecoration(dividerItemDecoration);
        // Turns off nested scrolling for the option list inside the chat item.
        optionList.setNestedScrollingEnabled(false);
        optionList.setAdapter(adapter);
    }

    @Override
    public void bindData(Object object) {
        message = (ChatMessage) object;
        setupMessageState(message);
        bindSeparatorLayout(message);
        bindLongClick(message);
        bindDateSeparator(message);
        // State 1 gets the see-result label and any other state gets the vote label. bindPoll may
        // later switch to see-result when the poll's visibility is 1.
        contentText.setColorReadMore(R.color.bg_mocha);
        if (message.getState() == 1)
            contentText.setReadMore(R.string.poll_see_result);
        else
            contentText.setReadMore(R.string.title_vote);
        // bindPoll runs before bindTitle, so the read-more label is already chosen when bindTitle
        // sets the content text and read-more length.
        bindPoll();
        setClickListeners();
        bindTitle();
    }

    /**
     * The thread's map from poll id to message id decides which message shows the card. A missing
     * thread, a missing entry or a different id hides the card and skips loading the poll.
     */
    private void bindPoll() {
        // the poll view is shown only on the thread's latest message of this poll
        if (getThread() == null || getThread().getPollMessageIds().get(message.getPollId()) != message.getId()) {
            pollView.setVisibility(View.GONE);
            return;
        }
        int groupId = -1;
        if (getThread() != null)
            groupId = getThread().getId();
        Poll poll = PollManager.getInstance(app).loadPoll(message.getPollId(), groupId);
        // A poll that PollManager returns as null hides the card.
        if (poll == null) {
            pollView.setVisibility(View.GONE);
        } else {
            pollView.setVisibility(View.VISIBLE);

            adapter.setPollData(poll);
            adapter.setPollInfo(getThread());
            // The total sums every item's getTotalVoted before the list is cut to three, so it
            // covers options that are not displayed.
            int totalVote = 0;
            if (poll.getItems() != null) {
                for (PollItem item : poll.getItems()) {
                    totalVote += item.getTotalVoted();
                }
            }
            adapter.setTotalVote(totalVote);

            // Null items become an empty list. Otherwise the poll's own list is sorted in place.
            // The order uses the size of each voters list, not totalVoted, and Collections.sort is
            // stable, so ties keep their earlier order.
            ArrayList<PollItem> items = poll.getItems() != null ? poll.getItems() : new ArrayList<PollItem>();
            // most voted options first
            Collections.sort(items, new Comparator<PollItem>() {
                @Override
                public int compare(final PollItem li_object1, final PollItem li_object2) {
                    if (li_object1.getVoters().size() > li_object2.getVoters().size()) {
                        return -1;
                    } else if (li_object1.getVoters().size() < li_object2.getVoters().size()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // Only the first three options are shown. For example, 5 options give a more-options
            // label with 2, and the first three are copied out.
            if (items.size() > 3) {
                moreOptionText.setVisibility(View.VISIBLE);
                moreOptionText.setText(String.format(resources.getString(R.string.poll_view_more_option), (items.size() - 3)));
                items = new ArrayList<>(items.subList(0, 3));
            } else {
                moreOptionText.setVisibility(View.GONE);
            }
            // The adapter receives its own list, separate from the poll's item list.
            ArrayList<PollItem> subItems = new ArrayList<>();
            subItems.addAll(items);
            adapter.setItems(subItems);
            adapter.notifyDataSetChanged();

            // A creator matching the current account shows "you". Otherwise joinDisplayNames
            // resolves a single-element list holding the creator.
            if (ListUtils.isEqual(poll.getCreator(), currentUser)) {
                ownerText.setText(String.format(resources.getString(R.string.poll_detail_creator),
                        resources.getString(R.string.you)));
            } else {
                ArrayList<String> creator = new ArrayList<>();
                creator.add(poll.getCreator());
                ownerText.setText(String.format(resources.getString(R.string.poll_detail_creator),
                        app.getContactBusiness().joinDisplayNames(creator)));
            }
            // A close time of zero or below hides the expiry line.
            if (poll.getCloseTime() <= 0) {
                expireText.setVisibility(View.GONE);
            } else {
                expireText.setVisibility(View.VISIBLE);
                expireText.setText(Html.fromHtml(formatLabel(resources.getString(R.string.poll_detail_notify_expire) + ": ",
                        TimeHelper.formatTime(poll.getCloseTime(), resources))));
            }

            // Distinct voters are counted as map keys over the adapter's items, which are the up
            // to three displayed options. Someone listed under two shown options counts once.
            Map<String, String> votes = new HashMap<>();
            ArrayList<Object> list = adapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof PollItem) {
                    PollItem pollItem = (PollItem) o;
                    for (int j = 0; j < pollItem.getVoters().size(); j++) {
                        votes.put(pollItem.getVoters().get(j), "");
                    }
                }
            }
            // With no voters, only the creation time is shown. Otherwise the status format adds
            // the voter count.
            if (votes.size() == 0) {
                statusText.setText(TimeHelper.formatTime(poll.getCreatedTime(), resources));
            } else {
                statusText.setText(String.format(resources.getString(R.string.poll_detail_status),
                        TimeHelper.formatTime(poll.getCreatedTime(), resources),
                        String.valueOf(votes.size())));
            }
            nameText.setText(poll.getTitle());
            // Visibility 1 switches the read-more label to see-result and the detail text to the
            // closed-poll wording.
            if (poll.getVisibility() == 1) {
                contentText.setReadMore(R.string.poll_see_result);
                detailText.setText(resources.getString(R.string.poll_closed_view_result));
            } else {
                detailText.setText(resources.getString(R.string.poll_view_detail));
            }
        }
    }

    /**
     * Builds an HTML snippet with the label and content in two fixed font colours, for
     * Html.fromHtml to style.
     */
    private String formatLabel(String label, String content) {
        return String.format("<font color=\"#6D6D6D\">%s </font> <font color=\"#f26522\">%s</font>", label, content);
    }

    private void bindTitle() {
        String text = "";
        // For poll_create, the title names the creator: "you" when the sender matches the current
        // account, otherwise the contact name, then senderName, then the raw sender when both are
        // empty. Other types show the message content.
        if (message.getMessageType() == MessageType.poll_create) {
            if (app.getAccountBusiness().getCurrentNumber().equals(message.getSender())) {
                text = String.format(app.getResources().getString(R.string.poll_detail_creator),
                        app.getResources().getString(R.string.you));
            } else {
                Contact contact = app.getContactBusiness().getContactByNumber(message.getSender());
                String userName = "";
                if (contact != null) {
                    userName = contact.getName();
                } else {
                    userName = message.getSenderName();
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = message.getSender();
                }
                text = String.format(app.getResources().getString(R.string.poll_detail_creator),
                        userName);
            }
        } else {
            text = message.getContent();
        }
        // The read-more length is the text length, measured before two trailing spaces are added
        // for display.
        contentText.setLengthReadMore(text.length());
        contentText.setContentText(text + "  ", true);
    }

    private void setClickListeners() {
        // Both the detail text and read-more open the poll detail, passing false as the second
        // argument.
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onPollDetailClick(message, false);
            }
        });

        contentText.setOnReadMoreListener(new LinkTextView.OnReadMoreListener() {
            @Override
            public void onReadMore() {
                getListener().onPollDetailClick(message, false);
            }
        });
    }


    /**
     * Forwards long clicks when a listener exists, and returns false so the event is not consumed.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (getListener() != null)
                getListener().onLongClickMessage(message, v);
            return false;
        }
    };

}
