/*
 * Shows a music player's playlist in a full-height bottom sheet and forwards item actions to the
 * hosting player activity. bindPlayerInfo copies the playlist, current index and title into fields
 * and refreshes whichever views already exist, so it may run before or after onCreateView.
 * onCreateView then builds the list and header from those same fields. The show listener set in
 * onCreateDialog stretches the sheet to the activity height and expands it. Long presses, menu
 * taps and model clicks go to the activity captured in onAttach.
 */
package music;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.RecyclerItemListener;
import app.callback2.SongActionListener;
import app.comment.MusicPlayer;
import app.image2.ModelConverter;
import app.image2.Utilities;
import app.valtelix.callback.AllModelClickListener;
import app.ui.common.ToastUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.module.valtelix.ValtelixPlayerActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;

import media.MediaAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet listing the current player's playlist; the host must be a ValtelixPlayerActivity,
 * because only then is the activity field set.
 */
public class PlayMusicSheet extends BottomSheetDialogFragment implements RecyclerItemListener, AllModelClickListener, SongActionListener {

    public static final String TAG = "m";

    /**
     * Assigned only in onAttach. It is read by setupRecyclerView and by the click callbacks.
     */
    private ValtelixPlayerActivity activity;
    /**
     * Raw list reassigned to whatever getPlaylist returns; its entries are cast to MediaModel on
     * long press.
     */
    private ArrayList songs = new ArrayList<>();

    private String title;
    /**
     * Index of the playing entry, given to the adapter as its selection; it stays 0 until
     * bindPlayerInfo runs.
     */
    private int selectedPosition = 0;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private MediaAdapter adapter;
    private TextView countView;
    private TextView tabNameView;
    private ImageView backView;


    /**
     * Runs only from onCreateView, after recyclerView has been found. It passes the current songs
     * and selectedPosition, which bindPlayerInfo may have filled before the view existed.
     */
    private void setupRecyclerView() {
        layoutManager = new CustomLinearLayoutManager(getActivity());
        adapter = new MediaAdapter(getContext(), "");
        adapter.setListener(this);
        adapter.setMediaList(songs);
        adapter.setSelectedPosition(selectedPosition);

        // The activity field stays null when the host is not a ValtelixPlayerActivity, and this call
        // receives it as is.
        recyclerView.setPadding(0, Utilities.dpToPx(activity, 8.0f), 0, 0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds the Material bottom-sheet container inside the dialog and sets its height to the
     * activity height. It then switches the behavior to expanded, so the sheet opens at full
     * height instead of its collapsed peek height. If the container is not found, nothing changes.
     */
    private void expandBottomSheet(BottomSheetDialog dialog) {
        View bottomSheetView = (FrameLayout) dialog.findViewById(
                com.google.android.material.R.id.design_bottom_sheet);

        if (bottomSheetView == null) {
            return;
        }

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheetView);

        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();

        int screenHeight = ScreenUtils2.getActivityHeight(getActivity());

        if (params != null) {
            params.height = screenHeight;
        }

        bottomSheetView.setLayoutParams(params);

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Chooses the text by size: 0 hides and clears the label, 1 uses the singular string, and
     * anything else uses the plural one. For example, 3 songs formats music_total_songs with 3. It
     * does nothing before the view exists.
     */
    private void updateSongCount() {
        if (countView == null) {
            return;
        }

        if (songs.size() == 0) {
            countView.setVisibility(View.GONE);
            countView.setText("");
        } else {
            countView.setVisibility(View.VISIBLE);

            if (songs.size() == 1) {
                countView.setText(getString(R.string.music_total_song, songs.size()));
            } else {
                countView.setText(getString(R.string.music_total_songs, songs.size()));
            }
        }
    }

    /**
     * title is still null if bindPlayerInfo has not run, and setText(null) then shows an empty tab
     * name.
     */
    private void setupHeader() {
        updateSongCount();

        if (tabNameView != null) {
            tabNameView.setText(title);
        }

        if (backView != null) {
            backView.setOnClickListener(this::onBackClicked);
        }
    }


    /**
     * Runs once the dialog is shown and its sheet container exists. The cast holds because
     * BottomSheetDialogFragment builds a BottomSheetDialog.
     */
    private void onSheetShown(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        expandBottomSheet(dialog);
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    public static PlayMusicSheet newInstance() {
        return new PlayMusicSheet();
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {

    }

    /**
     * Before onCreateView, every view check below fails and only the fields change.
     * setupRecyclerView and setupHeader pick those fields up later.
     */
    public void bindPlayerInfo(MusicPlayer musicPlayer) {
        songs = musicPlayer.getPlaylist();
        selectedPosition = musicPlayer.getCurrentIndex();
        title = musicPlayer.getTitle();
        musicPlayer.getTitle();

        if (adapter != null) {
            adapter.setMediaList(songs);
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }

        if (layoutManager != null) {
            // The playing entry is scrolled into view only on rebinding, not when the list is
            // first built.
            layoutManager.scrollToPosition(selectedPosition);
        }

        updateSongCount();

        if (tabNameView != null) {
            tabNameView.setText(title);
        }
    }

    @Override
    public void onSongAction(AllModel allModel) {


    }

    @Override
    public void onAllModelClick(AllModel allModel) {
        // The toast also reads its text through activity, so the offline path needs activity set
        // as well.
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.msg_no_network_title));
            return;
        }

        // activity is used without a null check, so a host that is not a ValtelixPlayerActivity
        // throws here.
        activity.checkBeforeDownload(allModel, this);
    }

    @Override
    public void onItemSelectedView(View view, int i) {

    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ValtelixPlayerActivity) {
            this.activity = (ValtelixPlayerActivity) activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The resize must wait for the dialog to be shown, so it is attached as a show listener
        // rather than done here.
        dialog.setOnShowListener(this::onSheetShown);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_list_play_music, container, false);
        if (view == null) {
            return null;
        }

        // setupRecyclerView uses recyclerView without a null check, so the layout must contain
        // recycler_view. The other three views are null-checked in setupHeader.
        recyclerView = view.findViewById(R.id.recycler_view);
        countView = view.findViewById(R.id.tv_count);
        tabNameView = view.findViewById(R.id.tv_tab_name);
        backView = view.findViewById(R.id.iv_back);
        setupRecyclerView();
        setupHeader();

        return view;
    }

    @Override
    public void onItemLongClickView(View view, int position) {
        // position indexes songs directly, and each entry must be a MediaModel for this cast. The
        // converted AllModel is what the activity's options receive.
        MediaModel model = (MediaModel) songs.get(position);
        AllModel allModel = ModelConverter.toAllModel(model);
        activity.showMediaOptions(allModel, this);
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        // With no player activity attached, the tap is ignored; otherwise the position goes to
        // switchToPage unchanged.
        if (activity != null) {
            activity.switchToPage(position);
        }

    }

}
