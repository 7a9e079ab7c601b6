/*
 * Shows the songs of one topic in a list that loads page by page, with the topic read from the
 * fragment arguments under "DATA". onViewCreated fills the header and calls loadPage, which sends
 * a singer request or a category request depending on the topic type. The success callbacks copy
 * the response into showSongs, and the error callbacks step page back. page, hasMore and isLoading
 * are shared by loadPage, the callbacks and the scroll listener, which asks for the next page when
 * the last row shows. Collapsing the app bar scales the play button and name block.
 */
package app.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentListSongBinding;
import app.callback2.SongActionListener;
import app.detail.ui.MediaListAdapter;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;
import app.valtelix.api.ValtelixApi;
import app.valtelix.callback.AllModelClickListener;
import app.ui.common.ToastUtil;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.base.BaseActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;
import com.jalrolix.mocha.module.valtelix.network.restpaser.RestAllModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicDetailFragment2 extends Fragment implements AllModelClickListener, SongActionListener {
    private FragmentListSongBinding binding;
    private Topic topic;
    private MediaListAdapter songAdapter;
    /**
     * Page number of the last request, starting at 1; the scroll listener raises it before
     * loadPage, and the error callbacks lower it again.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasMore = true;
    private boolean isLoading = false;
    private ValtelixApi repository;

    private void showSongs(ArrayList result) {
        isLoading = false;
        // A full page means more may follow: with pageSize 20, 20 items keep hasMore true, 13 make
        // it false. This runs before the header entry is inserted, so that entry never counts.
        hasMore = result != null && result.size() >= pageSize;

        // An empty or null page changes nothing in the list, and hasMore is already false, so the
        // scroll listener stops asking.
        if (result == null || result.isEmpty()) {
            return;
        }

        // On the first successful page a header entry with type -3 and the topic's total song
        // count is put at index 0, and the adapter wraps that same list.
        if (songAdapter == null) {
            AllModel empty = new AllModel();
            empty.type = -3;
            empty.setTotalMedia((int) topic.getTotalSongs());
            result.add(0, empty);
            songAdapter = new MediaListAdapter(result, new MediaListAdapter.ItemActionListener() {
                @Override
                public void onItemAction(AllModel item, boolean showOptions, int position) {
                    // The position is the adapter position in the list that also feeds the
                    // PlayingList, header included, so the index and the list line up.
                    if (showOptions) {
                        ((BaseActivity) getActivity()).showMediaOptions(item, TopicDetailFragment2.this);
                    } else {
                        PlayingList playingList = new PlayingList(
                                songAdapter.getItems(),
                                0,
                                11);
                        ((BaseActivity) getActivity()).playPlayingList(playingList, position);
                    }
                }
            });
            binding.rv.setAdapter(songAdapter);
        } else {
            // With page 1 and an adapter already present, the content is replaced, and the header
            // is rebuilt so it stays at index 0.
            if (page == 1) {
                AllModel empty = new AllModel();
                empty.type = -3;
                empty.setTotalMedia((int) topic.getTotalSongs());
                result.add(0, empty);
                songAdapter.getItems().clear();
                songAdapter.getItems().addAll(result);
                songAdapter.notifyDataSetChanged();
            } else {
                // The old count is taken before appending: with 21 rows (header plus 20) and 20
                // new songs, rows 21 to 40 are reported as inserted.
                int previousSize = songAdapter.getItemCount();
                songAdapter.getItems().addAll(result);
                songAdapter.notifyItemRangeInserted(previousSize, songAdapter.getItemCount() - previousSize);
            }
        }
    }

    private void onSingerSongsLoaded(RestAllModel response) {
        binding.progressBar.setVisibility(View.GONE);

        // The data is copied into a new list, so showSongs inserts the header into the copy and
        // not into the response's list.
        ArrayList result = new ArrayList(response.getData());
        showSongs(result);
    }

    private void onSingerLoadError(VolleyError error) {
        binding.progressBar.setVisibility(View.GONE);
        isLoading = false;
        // Page 1 is never lowered. A failed page 3 goes back to 2, so the next scroll to the end
        // asks for page 3 again.
        if (page > 1) {
            page -= 1;
        }
    }

    private void onTopicSongsLoaded(RestAllModel response) {
        binding.progressBar.setVisibility(View.GONE);

        ArrayList result = new ArrayList(response.getData());
        showSongs(result);
    }

    private void onTopicLoadError(VolleyError error) {
        binding.progressBar.setVisibility(View.GONE);
        isLoading = false;
        if (page > 1) {
            page -= 1;
        }
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }


    /**
     * Does nothing until at least one row exists, so the random bound below is never zero.
     */
    private void onShuffleClicked(View view) {
        if (songAdapter == null || songAdapter.getItemCount() == 0) {
            return;
        }
        PlayingList playingList = new PlayingList(
                songAdapter.getItems(),
                10,
                11);
        playingList.setId(topic.getId());
        playingList.setName(topic.getName());

        Random random = new Random();
        // The index runs from 0 to size - 1 over every adapter item, the header entry at index 0
        // included.
        int index = random.nextInt(songAdapter.getItems().size());
        ((BaseActivity) getActivity()).playPlayingListRange(playingList, index, 0, 1);
    }

    /**
     * Plays the whole adapter list from index 0, tagged with the topic's id and name as shuffle
     * does, but with 0 as the last argument where shuffle passes 1.
     */
    private void onPlayAllClicked(View view) {
        if (songAdapter == null || songAdapter.getItemCount() == 0) {
            return;
        }

        List<AllModel> songs = songAdapter.getItems();
        if (songs.isEmpty()) {
            return;
        }
        PlayingList playingList = new PlayingList(
                songs,
                10,
                11);
        playingList.setId(topic.getId());
        playingList.setName(topic.getName());
        ((BaseActivity) getActivity()).playPlayingListRange(playingList, 0, 0, 0);
    }

    private void centerViews() {
        // scaling transformations on buttonPlay will be around its center
        binding.buttonPlay.setPivotX(binding.buttonPlay.getWidth() / 2);
        binding.buttonPlay.setPivotY(binding.buttonPlay.getHeight() / 2);

        // Pivots at the centre keep the name block centred while the app bar listener scales it.
        binding.viewName.setPivotX(binding.viewName.getWidth() / 2);
        binding.viewName.setPivotY(binding.viewName.getHeight() / 2);

        // The bottom margin centres the view over the list: a list 800 px high and a view 100 px
        // high give 400 - 50 = 350.
        int marginViewNoDataOffset = binding.rv.getHeight() / 2 - binding.viewNoData.getHeight() / 2;
        CoordinatorLayout.LayoutParams paramsNoData = (CoordinatorLayout.LayoutParams) binding.viewNoData.getLayoutParams();
        paramsNoData.bottomMargin = marginViewNoDataOffset;

        int marginProgressOffset = binding.rv.getHeight() / 2 - binding.progressBar.getHeight() / 2;
        CoordinatorLayout.LayoutParams paramsProgress = (CoordinatorLayout.LayoutParams) binding.progressBar.getLayoutParams();
        paramsProgress.bottomMargin = marginProgressOffset;
    }

    /**
     * The spinner shows only for the first page; later pages add rows to a list that is already
     * visible.
     */
    private void loadPage() {
        if (page == 1) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        // Set before the request so the scroll listener sends no second request while this one is
        // pending.
        isLoading = true;

        if (repository == null) {
            repository = new ValtelixApi();
        }

        // Type -1 asks for the singer's songs by singer id, and type -2 asks for the category by
        // topic id. Any other type sends no request.
        if (topic.getType() == -1) {
            repository.getSingerDetail(
                    topic.getSingerId(),
                    1,
                    page, pageSize,
                    response -> onSingerSongsLoaded(response),
                    error -> onSingerLoadError(error)
            );
        } else if (topic.getType() == -2) {
            repository.getCategoryDetail(
                    topic.getId(), page, pageSize,
                    response -> onTopicSongsLoaded(response),
                    error -> onTopicLoadError(error)
            );
        }
    }

    /**
     * The bundle it creates holds no topic, and onViewCreated reads one from "DATA".
     */
    public static TopicDetailFragment2 newInstance() {
        Bundle args = new Bundle();
        TopicDetailFragment2 fragment = new TopicDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSongAction(AllModel item) {

    }

    @Override
    public void onAllModelClick(AllModel item) {
        // A detached fragment has no activity to toast from or to forward to, so the click is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            // Without a network only a toast shows; otherwise the activity checks the item before
            // download, with this fragment as the listener.
            ToastUtil.show(getActivity(), getActivity().getString(R.string.msg_no_network_title));
        } else {
            ((BaseActivity) getActivity()).checkBeforeDownload(item, this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentListSongBinding.inflate(inflater, container, false);
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#121212"));
        binding.rv.setLayoutManager(new CustomLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition comes from LinearLayoutManager, so the list's layout
                // manager has to be one of those.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Reaching the last item while hasMore is still true advances page before the
                // request. No further page is requested while one is still in flight.
                if (hasMore && !isLoading && manager.findLastVisibleItemPosition() == songAdapter.getItemCount() - 1) {
                    //load page;
                    page += 1;
                    loadPage();
                }
            }
        });

        binding.icBack.setOnClickListener(this::onBackClicked);
        binding.btnShuffle.setOnClickListener(this::onShuffleClicked);
        binding.buttonPlay.setOnClickListener(this::onPlayAllClicked);
        // Posted so the pivots and margins are computed after layout, when widths and heights are
        // known.
        binding.buttonPlay.post(() -> centerViews());

        binding.mainAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset runs from 0 down to minus the scroll range. With a range of 400, an
                // offset of 0 gives scale 1, -200 gives 0.5 and -400 gives 0.
                float v = verticalOffset * 1.0f / binding.mainAppbar.getTotalScrollRange() + 1;
                ValtelixLog.logTrace("Tamsin", "scale = " + verticalOffset * 1.0f / binding.mainAppbar.getTotalScrollRange());
                binding.buttonPlay.setScaleX(v);
                binding.buttonPlay.setScaleY(v);
                binding.viewName.setScaleX(v);
                binding.viewName.setScaleY(v);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A topic must be stored here before this point, since every line below dereferences
            // it.
            topic = (Topic) getArguments().getSerializable("DATA");
        }

        binding.tvName.setText(topic.getName());

        // Zero plays hides the counter, one uses the singular string, and any other count fills
        // the plural string.
        if (topic.getTotalViews() == 0) {
            binding.tvHit.setVisibility(View.GONE);
        } else if (topic.getTotalViews() == 1) {
            binding.tvHit.setText(getString(R.string.m_listen_no, "1"));
            binding.tvHit.setVisibility(View.VISIBLE);
        } else {
            binding.tvHit.setText(getString(R.string.m_listens_no, String.valueOf(topic.getTotalViews())));
            binding.tvHit.setVisibility(View.VISIBLE);
        }

        ImageBusiness.displaySlideImage(topic.getCover(), binding.imvCover, (int) topic.getId());

        // Loads page 1 only after the topic has been read, because the request needs its type and
        // ids.
        loadPage();
    }
}
