/*
 * Shows singers (argument type 0) or categories (any other type) in a three-column grid, with a
 * letter index beside it, and opens a topic's detail when it is tapped. One request fills topics
 * and sets a new grid adapter. Tapping a letter scrolls the grid to the first topic whose name
 * starts with that letter. Scrolling the grid highlights the letter of the first completely
 * visible topic that matches. The two flows share the index adapter's selectedPosition and
 * highlightedPosition. The grid's scroll listener is removed while a letter is touched and added
 * back 500 ms after the touch is cancelled, so a jump does not move the highlight.
 */
package app.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentArtistBinding;
import app.binding.ItemArtistsBinding;
import app.detail.ui.LetterIndexAdapter;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllTopic;
import com.jalrolix.mocha.module.valtelix.widget.ItemClickTouchListener;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicListFragment extends Fragment {
    private FragmentArtistBinding binding;

    private TopicAdapter topicAdapter;
    /**
     * The raw list from the last response; it stays null until data arrives, and the grid adapter
     * reads it by position.
     */
    private ArrayList topics;
    private LetterIndexAdapter alphabetAdapter;
    /**
     * Height of one grid row, measured on the first letter jump and reused after that; 0 means not
     * measured yet.
     */
    private int itemHeight;

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void onTopicsLoaded(RestAllTopic response) {
        binding.progress.setVisibility(View.GONE);
        long t0 = System.currentTimeMillis();
        // Each load replaces the list and sets a new adapter instead of updating the old one.
        topics = response.getData();
        topicAdapter = new TopicAdapter();
        binding.rv.setAdapter(topicAdapter);
    }

    private void onTopicsLoadError(VolleyError error) {
        binding.progress.setVisibility(View.GONE);
    }

    private void onGenresLoaded(RestAllTopic response) {
        binding.progress.setVisibility(View.GONE);
        long t0 = System.currentTimeMillis();
        topics = response.getData();
        topicAdapter = new TopicAdapter();
        binding.rv.setAdapter(topicAdapter);
    }

    private void onGenresLoadError(VolleyError error) {
        binding.progress.setVisibility(View.GONE);
    }

    private void setupAlphabetAdapter() {
        // Runs from a post on the index list, so it is created only after that list has been laid
        // out.
        alphabetAdapter = new LetterIndexAdapter();
        binding.rvIndex.setAdapter(alphabetAdapter);
    }

    private void scrollToLetter(String letter, int letterIndex) {
        // Only the first topic whose first character matches the letter, ignoring case, is used;
        // if none matches, the grid does not move.
        for (int i = 0; i < topics.size(); i++) {
            Topic topic = (Topic) topics.get(i);
            if (!TextUtils.isEmpty(topic.getName()) && String.valueOf(topic.getName().charAt(0)).equalsIgnoreCase(letter)) {
                if (itemHeight == 0) {
                    // The row height is taken from the first completely visible item, so all rows
                    // are treated as being that height.
                    GridLayoutManager layoutManager = (GridLayoutManager) binding.rv.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    View view = binding.rv.findViewHolderForAdapterPosition(firstVisibleItemPosition).itemView;
                    itemHeight = view.getHeight();
                }
                int currentScrollPosition = binding.rv.computeVerticalScrollOffset();
                // The grid has three columns, so the item's row is i / 3. For item 7 with rows 300
                // px high the target offset is 600; from an offset of 150 the grid scrolls by 450.
                binding.rv.scrollBy(0, (i / 3) * itemHeight - currentScrollPosition);
                ValtelixLog.logTrace("Tamsin", "scroll to " + i);
                break;
            }
        }
    }

    public static TopicListFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#121212"));
        binding = FragmentArtistBinding.inflate(inflater, container, false);
        // Three columns, the same number scrollToLetter divides by.
        binding.rv.setLayoutManager(new GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false));
        binding.rv.setHasFixedSize(true);
        binding.rvIndex.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        binding.icBack.setOnClickListener(this::onBackClicked);
        // With no item animator, the many notifyItemChanged calls on the index redraw rows without
        // change animations.
        binding.rvIndex.setItemAnimator(null);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type 0 loads the singer list and keeps the layout's title; any other type loads
        // categories and retitles the screen.
        if (getArguments().getInt("type") == 0) {
            new ValtelixApi().getSingerListV2(
                    response -> onTopicsLoaded(response),
                    error -> onTopicsLoadError(error)
            );
        } else {
            new ValtelixApi().getCategoryList(
                    response -> onGenresLoaded(response),
                    error -> onGenresLoadError(error)
            );
            binding.tvTitle.setText(R.string.genres);
        }

        binding.rvIndex.post(()->{
            setupAlphabetAdapter();
        });

        binding.rvIndex.addOnItemTouchListener(new ItemClickTouchListener(requireContext(), new ItemClickTouchListener.OnItemClickListener(){
            @Override
            public void onItemClick(View touchedParent, View touchedView, int position) {
                ValtelixLog.logTrace("Tamsin", " position = " + position);
                // The scroll-driven highlight is cleared first, so only the touched letter is
                // marked while touching.
                int prev = alphabetAdapter.highlightedPosition;
                alphabetAdapter.highlightedPosition = -1;
                if (prev >= 0) {
                    alphabetAdapter.notifyItemChanged(prev);
                }

                // Removing the grid listeners keeps the jump below from changing the highlight.
                // They are added back only in onCancel, even when the guard below returns early.
                binding.rv.clearOnScrollListeners();

                // Touches before the data has loaded are ignored after the highlight has been
                // cleared.
                if (position < 0 || topicAdapter == null || topics == null) {
                    return;
                }
                // Both the new and the old selected rows are refreshed, so only one letter shows
                // as selected.
                int old = alphabetAdapter.selectedPosition;
                alphabetAdapter.selectedPosition = position;
                alphabetAdapter.notifyItemChanged(position);
                if (old >= 0) {
                    alphabetAdapter.notifyItemChanged(old);
                }

                String selectedLetter = (String) alphabetAdapter.getLetters().get(position);
                scrollToLetter(selectedLetter, position);
            }

            private void reattachScrollListener() {
                binding.rv.addOnScrollListener(scrollListener);
            }

            // When the touch ends, the selected letter becomes the highlighted one, so the letter
            // last jumped to stays marked.
            @Override
            public void onCancel() {
                ValtelixLog.logTrace("Tamsin", "onCancel");
                int old = alphabetAdapter.selectedPosition;
                alphabetAdapter.selectedPosition = -1;
                if (old >= 0) {
                    alphabetAdapter.notifyItemChanged(old);
                }
                int prev = alphabetAdapter.highlightedPosition;
                alphabetAdapter.highlightedPosition = old;
                if (prev >= 0) {
                    alphabetAdapter.notifyItemChanged(prev);
                }
                alphabetAdapter.notifyItemChanged(old);


                binding.rv.clearOnScrollListeners();
                // Scroll events in the 500 ms after the touch ends reach no listener, so they
                // cannot change the highlight that was just set.
                binding.rv.postDelayed(()->reattachScrollListener(), 500);
            }
        }));
        binding.rv.addOnScrollListener(scrollListener);
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated attaches it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            syncAlphabetSelection();
        }
    };

    private void syncAlphabetSelection() {
        // GridLayoutManager extends LinearLayoutManager, so this cast works for the grid.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rv.getLayoutManager();
        int start = layoutManager.findFirstCompletelyVisibleItemPosition();
        int end = layoutManager.findLastCompletelyVisibleItemPosition();

        // end is inclusive, so the last completely visible item is checked too. When no item is
        // completely visible both are -1 and nothing is checked. The first name that matches a
        // letter wins.
        for (int i = Math.max(start, 0); i <= end; i++) {
            Topic topic = (Topic) topics.get(i);
            if (!TextUtils.isEmpty(topic.getName())) {
                // Each letter in the index is checked in order, and the first one that matches the
                // topic's first character becomes the highlight.
                for (int j = 0; j < alphabetAdapter.getItemCount(); j++) {
                    String letter = (String) alphabetAdapter.getLetters().get(j);
                    if (String.valueOf(topic.getName().charAt(0)).equalsIgnoreCase(letter)) {
                        int h = alphabetAdapter.highlightedPosition;
                        alphabetAdapter.highlightedPosition = j;
                        alphabetAdapter.notifyItemChanged(j);
                        if (h >= 0) alphabetAdapter.notifyItemChanged(h);
                        return;
                    }
                }
            }
        }

        // Reached when no completely visible topic matches any letter; the old highlight is
        // cleared and its row refreshed.
        int h = alphabetAdapter.highlightedPosition;
        alphabetAdapter.highlightedPosition = -1;
        if (h >= 0) {
            alphabetAdapter.notifyItemChanged(h);
        }
    }

    /**
     * Reads the fragment's topics list directly, so replacing that list needs a new adapter or a
     * refresh.
     */
    public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
        public class TopicViewHolder extends RecyclerView.ViewHolder {
            private ItemArtistsBinding binding;
            private Object data;

            public TopicViewHolder(ItemArtistsBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(this::onItemClicked);
            }

            private void onItemClicked(View v) {
                if (getActivity() != null) {
                    ((Topic) data).setType(getArguments().getInt("type") == 0 ? -1 : -2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA", (Serializable) data);
                    ((TabValtelixActivity) getActivity()).showFragment(195, bundle);
                }
            }

            public void bind(Object data, int position) {
                this.data = data;
                // Topic items show their avatar. Any other item is treated as an AllModel and
                // shows its image, and the position goes to the image loader as well.
                if (data instanceof Topic) {
                    Topic topic = (Topic) data;
                    binding.tvName.setText(topic.getName());
                    ImageBusiness.displaySingerImage(topic.getAvatar(), binding.img, position);
                } else {
                    AllModel model = (AllModel) data;
                    binding.tvName.setText(model.getName());
                    ImageBusiness.displaySingerImage(model.getImage(), binding.img, position);
                }
            }
        }

        @NonNull
        @Override
        public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemArtistsBinding binding = ItemArtistsBinding.inflate(LayoutInflater.from(requireContext()), parent, false);
            return new TopicViewHolder(binding);
        }

        public void bindItem(TopicViewHolder holder, int position) {
            Object item = topics.get(position);
            holder.bind(item, position);
        }

        @Override
        public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first response sets topics.
            return topics != null ? topics.size() : 0;
        }
    }
}
