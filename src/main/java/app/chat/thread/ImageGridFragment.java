/*
 * Shows a 3-column grid of the images shared in one chat thread, inside PreviewImageActivity.
 * onAttach picks up the activity, application and ThreadBusiness. onCreateView then calls
 * loadImages to build imagePaths from the thread's media messages and, for room threads, from its
 * in-memory message list. The toolbar and grid are built only when the thread exists. Each grid
 * entry is a local file path when the file exists, otherwise the image domain joined with the
 * message's direct link.
 */
package app.chat.thread;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.EllipsisTextView;

import app.adapter2.AlbumImageAdapter;
import app.fragment.BaseEmptyFragment;
import app.ui.widget.ItemEventListener;
import enums.MessageEnums;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageGridFragment extends BaseEmptyFragment {
    private PreviewImageActivity activity;
    private ApplicationController application;
    private Resources resources;
    /**
     * Mixes local file paths and remote URLs; setupGrid and the long-click handler use it by
     * position.
     */
    private ArrayList<String> imagePaths;
    private AlbumImageAdapter adapter;
    private ChatThread message;
    private int messageId;
    private ThreadBusiness messageBusiness;
    private ArrayList mediaList;
    private RecyclerView recyclerView;
    private Handler handler;

    public ImageGridFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after loadImages, because it hands imagePaths to the adapter and decides between
     * showing the grid and the empty message from its contents.
     */
    private void setupGrid(View v, LayoutInflater inflater, ViewGroup container) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        initEmptyView(inflater, recyclerView, null);
        GridLayoutManager layoutManager = new GridLayoutManager(application, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumImageAdapter(application, false);
        adapter.setItems(imagePaths);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int pos, Object object) {

            }

            @Override
            public void onItemLongClick(View view, int pos, Object object) {
                // Opens the long-pressed image using the same list index the adapter shows, so
                // imagePaths must not change after it is set on the adapter.
                activity.showImageWithoutLink(messageId, imagePaths.get(pos), true);
            }
        });
        // Hides the loading spinner when there are images; an empty list shows the empty-gallery
        // message instead.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            emptyProgress.setVisibility(View.GONE);
        } else {
            showError(resources.getString(R.string.shared_image_empty));

        }
    }

    /**
     * Reads the thread id from the creation arguments first and falls back to the saved state only
     * when there are no arguments.
     */
    private void loadImages(Bundle savedInstanceState) {
        if (getArguments() != null) {
            messageId = getArguments().getInt("thread_message_id");
        } else if (savedInstanceState != null) {
            messageId = savedInstanceState.getInt("thread_message_id");
        }
        message = messageBusiness.getThreadById(messageId);
        // An unknown thread shows an error toast and finishes the activity. onCreateView then sees
        // message is null and skips the toolbar and grid.
        if (message == null) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
            activity.finish();
            return;
        }
        mediaList = messageBusiness.getMediaMessages(String.valueOf(messageId), false);
        imagePaths = new ArrayList<>();

        for (ChatMessage msg : (ArrayList<ChatMessage>) mediaList) {
            // A message whose local file exists adds that path. Otherwise it adds its remote link,
            // and it is skipped entirely when the link is empty.
            if (msg.getFilePath() != null && new File(msg.getFilePath()).exists()) {
                imagePaths.add(msg.getFilePath());
            } else {
                if (!TextUtils.isEmpty(msg.getDirectLinkMedia()))
                    imagePaths.add(DomainConfig.getInstance(application).getDomainImageV1() + msg.getDirectLinkMedia());
            }
        }
        // thread type 3: also collect images still held in the thread's message list
        if(message.getThreadType() == ThreadBusiness.TYPE_ROOM && message.getMessageList() != null)
        {
            for (ChatMessage msg : (CopyOnWriteArrayList<ChatMessage>) message.getMessageList()) {
                // Room messages with a null file path never reach the duplicate check and are
                // skipped.
                if(msg.getMessageType() == MessageEnums.MessageType.image)
                {
                    // Only paths not already in the list are added, and each goes to the front;
                    // the duplicate check compares against local paths and remote links.
                    if (msg.getFilePath() != null && !imagePaths.contains(msg.getFilePath())) {
                        if (new File(msg.getFilePath()).exists()) {
                            imagePaths.add(0,msg.getFilePath());
                        } else {
                            String link = DomainConfig.getInstance(application).getDomainImageV1() + msg.getDirectLinkMedia();
                            if (!TextUtils.isEmpty(msg.getDirectLinkMedia()) && !imagePaths.contains(link))
                                imagePaths.add(0, link);
                        }
                    }
                }
            }
        }

        // Reverses the insertion order. With media messages A and B followed by room images X and
        // Y, the list is built as Y, X, A, B and ends as B, A, X, Y.
        Collections.reverse(imagePaths);

    }

    /**
     * Factory that stores the thread id under "thread_message_id", the key loadImages reads.
     */
    public static ImageGridFragment newInstance(int messageId) {
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle args = new Bundle();
        args.putInt("thread_message_id", messageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs message to be non-null because the title is the thread's name; the more button is
     * hidden because this screen has no actions.
     */
    private void setupToolbar(LayoutInflater inflater) {
        View v = activity.getToolBar();
        activity.setCustomViewToolBar(inflater.inflate(R.layout.ab_detail,
                null));
        ImageView mImgBack = (ImageView) v.findViewById(R.id.ab_back_btn);
        EllipsisTextView titleView = (EllipsisTextView) v.findViewById(R.id.ab_title);
        titleView.setText(message.getName());
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        ImageView mImgMore = (ImageView) v.findViewById(R.id.ab_more_btn);
        mImgMore.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fields are set only when the context is a BaseSlidingFragmentActivity; any other context
        // leaves activity, application, resources and messageBusiness unset.
        if (activity instanceof BaseSlidingFragmentActivity) {
            this.activity = (PreviewImageActivity) activity;
            application = (ApplicationController) this.activity
                    .getApplication();
            resources = this.activity.getResources();
            messageBusiness = application.getMessageBusiness();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        loadImages(savedInstanceState);
        // Stops here when loadImages found no thread, because both the toolbar and the grid depend
        // on it.
        if (message == null) return v;
        setupToolbar(inflater);
        setupGrid(v, inflater, container);
        handler = new Handler();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
