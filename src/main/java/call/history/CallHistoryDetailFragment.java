/*
 * Shows the detail screen for one call-history entry. A view model created in onCreate holds the
 * history id, the loaded call records and the contact data. onCreateView takes the id from saved
 * state or the fragment arguments and binds the header and click handlers, and each onResume
 * reloads the view model and fills or refreshes the call list. Loading, block-state and message
 * LiveData drive a progress dialog, the block button and a text dialog. The host must be a
 * CallHistoryDetailActivity that also implements CallHistoryDetailListener.
 */
package call.history;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.CallHistoryDetailActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.ListUtils;

import app.binding.ContactDetailBinding;

import app.adapter2.CallHistoryDetailAdapter;

import viewmodel.CallHistoryDetailViewModel;

public class CallHistoryDetailFragment extends Fragment
        implements View.OnClickListener {

    public CallHistoryDetailViewModel viewModel;
    private CallHistoryDetailActivity activity;
    private CallHistoryDetailListener listener;
    private CallHistoryDetailAdapter adapter;
    private Resources resources;
    private ContactDetailBinding binding;

    /**
     * Implemented by the host activity, which is given the entry's phone number on message and
     * profile clicks.
     */
    public interface CallHistoryDetailListener {
        void onMessageClick(String phoneNum);

        void onProfileClick(String phoneNum);
    }

    /**
     * Saved state takes priority over the arguments. A bundle without the key yields 0, while
     * arguments without it yield -1; with neither a bundle nor arguments, the view model's id is
     * left unchanged.
     */
    private void restoreHistoryId(Bundle bundle) {

        if (bundle != null) {
            viewModel.setHistoryId(
                    bundle.getLong("FRAGMENT_HISTORY_DETAIL_ID")
            );
        } else {
            if (getArguments() != null) {
                viewModel.setHistoryId(
                        getArguments().getLong("FRAGMENT_HISTORY_DETAIL_ID", -1)
                );
            }
        }
    }

    /**
     * A null value is treated like false and dismisses the loading dialog.
     */
    private void showProgress(Boolean isShown) {
        if (isShown != null && isShown) {
            activity.showLoadingAsync("", resources.getString(R.string.processing), true);
        } else {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Null means there is no block state yet, so the views are left as they are.
     */
    private void updateBlockState(Boolean isBlocked) {
        if (isBlocked == null) {
            return;
        }

        binding.ivBlock.setImageResource(
                isBlocked ? R.drawable.ic_unblock_setting : R.drawable.ic_block_setting
        );

        binding.tvBlock.setText(
                isBlocked ? R.string.unblock : R.string.block
        );
    }

    private void showMessage(String message) {
        if (message == null) {
            return;
        }
        activity.showDialogText(message, null);
    }

    /**
     * Stores the id under the same key that restoreHistoryId and onSaveInstanceState use.
     */
    public static CallHistoryDetailFragment newInstance(long callHistoryId) {
        CallHistoryDetailFragment fragment = new CallHistoryDetailFragment();
        Bundle args = new Bundle();
        args.putLong("FRAGMENT_HISTORY_DETAIL_ID", callHistoryId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        adapter = new CallHistoryDetailAdapter(ApplicationController.getInstance(), viewModel.callHistories);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setAdapter(adapter);
    }

    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.rlProfile.setOnClickListener(this);
        binding.rlCallAction.setOnClickListener(this);
        binding.rlVideoCallAction.setOnClickListener(this);
        binding.rlMessageAction.setOnClickListener(this);
        binding.rlBlockAction.setOnClickListener(this);
    }

    /**
     * The observers are bound to this fragment's lifecycle, so callbacks arrive only while it is
     * started and are removed when it is destroyed.
     */
    private void observeViewModel() {
        viewModel.showLoading.observe(this, this::showProgress);
        viewModel.blockState.observe(this, this::updateBlockState);
        viewModel.dialogMessage.observe(this, this::showMessage);
    }

    /**
     * The first resume builds the RecyclerView; later resumes reuse the adapter, pass it the list
     * again and redraw the whole list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            setupRecyclerView();
        } else {
            adapter.setItems(viewModel.callHistories);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until the view model has a call history. The name and avatar come from the
     * first source found: a saved contact, then stranger info, then the bare number.
     */
    private void bindContactInfo() {

        if (viewModel.callHistory == null) {
            return;
        }

        // Decides whether the video call action is shown. It is true for a contact or thread that
        // is a Mocha user, and it stays false for a stranger or when no thread exists.
        boolean isShowMessage = false;
        int avatarSize = (int) activity.getResources().getDimension(R.dimen.avatar_small_size);

        Contact friend = viewModel.getContact();
        if (friend != null) {
            viewModel.loadContactAvatar(
                    binding.ivAvatar,
                    binding.tvAvatar,
                    friend,
                    avatarSize
            );

            binding.tvName.setText(friend.getName());
            isShowMessage = friend.isMochaUser();
        } else {
            StrangerMusicInfo strangerMusicInfo = viewModel.getStrangerInfo();
            if (strangerMusicInfo != null) {
                // The formatter is used only when the stranger has a name; otherwise the number
                // is shown.
                if (TextUtils.isEmpty(strangerMusicInfo.getName())) {
                    binding.tvName.setText(viewModel.getPhoneNumber());
                } else {
                    binding.tvName.setText(ListUtils.formatName(strangerMusicInfo.getName()));
                }
                viewModel.loadStrangerAvatar(
                        binding.ivAvatar,
                        binding.tvAvatar,
                        strangerMusicInfo,
                        null,
                        null,
                        avatarSize);
            } else {
                binding.tvName.setText(viewModel.getPhoneNumber());
                viewModel.loadNumberAvatar(
                        binding.ivAvatar,
                        binding.tvAvatar,
                        avatarSize
                );
                ContactModel thread = viewModel.getThread();
                if (thread != null) {
                    isShowMessage = thread.isMochaUser();
                }
            }
        }

        binding.tvNumber.setText(viewModel.getPhoneNumber());
        binding.layoutProgress.setVisibility(View.GONE);
        binding.layoutDetail.setVisibility(View.VISIBLE);
        binding.rlVideoCallAction.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
        // Sets the block icon and label straight from the current value instead of waiting for the
        // blockState observer.
        binding.ivBlock.setImageResource(
                viewModel.isBlocked() ? R.drawable.ic_unblock_setting : R.drawable.ic_block_setting
        );
        binding.tvBlock.setText(
                viewModel.isBlocked() ? R.string.unblock : R.string.block
        );
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that is not a CallHistoryDetailActivity fails here with a plain
        // ClassCastException, before the listener check below.
        this.activity = (CallHistoryDetailActivity) activity;
        resources = ApplicationController.getInstance().getResources();
        try {
            listener = (CallHistoryDetailListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until both the history and its call detail have been loaded.
        if (viewModel.callHistory == null || viewModel.callDetail == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.ab_back_btn:
                activity.onBackPressed();
                break;

            case R.id.rlBlockAction:
                viewModel.toggleBlock();
                break;

            case R.id.rlCallAction:
                viewModel.callBusiness.startCall(activity, viewModel.getPhoneNumber());
                break;

            case R.id.rlMessageAction:
                listener.onMessageClick(viewModel.getPhoneNumber());
                break;

            case R.id.rlProfile:
                listener.onProfileClick(viewModel.getPhoneNumber());
                break;

            case R.id.rlVideoCallAction:
                // Unlike the voice call above, this uses the loaded call detail and not the phone
                // number.
                viewModel.callBusiness.startCallFromThread(
                        viewModel.callDetail,
                        activity,
                        false,
                        true
                );
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The view model is scoped to this fragment and exists before onCreateView writes the
        // history id into it.
        viewModel = ViewModelProviders.of(this)
                .get(CallHistoryDetailViewModel.class);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the host's toolbar while this screen is shown; the layout has its own back button.
        activity.getToolBar().setVisibility(View.GONE);
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_call_history_detail, container, false);

        restoreHistoryId(savedInstanceState);
        // This returns early while callHistory is null, so the header is filled here only if the
        // view model already holds a loaded entry.
        bindContactInfo();
        setupClickListeners();

        return  binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Cleared so a detached fragment keeps no reference to its host as listener.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Data is reloaded on every resume, so changes made on other screens show when the user
        // returns.
        viewModel.reloadData();
        refreshAdapter();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreHistoryId when the view is re-created from this bundle.
        outState.putLong("FRAGMENT_HISTORY_DETAIL_ID", viewModel.historyId);
    }
}
