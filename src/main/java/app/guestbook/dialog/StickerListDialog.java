/*
 * Lists stickers vertically in a RecyclerView inside a titleless dialog that is full width and two
 * thirds of the screen's long side in height. The sticker list and the StickerSelectListener come
 * in through newInstance and are kept only in fields; the arguments bundle stays empty. A long
 * press on a row passes that row's item, as an ExtraPayload, to the listener and then closes the
 * dialog, while a plain tap does nothing.
 */
package app.guestbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guestbook.adapter.StickerListAdapter;
import app.model.ExtraPayload;
import app.ui.widget.ItemEventListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import java.util.ArrayList;

/**
 * dialog list stickers
 */
public class StickerListDialog extends DialogFragment {

    private static final String TAG = StrangerListDialog.class.getSimpleName();
    private Context context;
    /**
     * Application controller cached in onAttach. It supplies the layout manager's context and the
     * scroll listener, so it must be set before onViewCreated, which the fragment lifecycle
     * ensures.
     */
    private ApplicationController app;
    protected ArrayList stickers;

    /**
     * Receives the chosen sticker. It is set only by newInstance, so an instance made any other
     * way has no listener.
     */
    private StickerSelectListener parentDialog; // listener back data

    // view comp
    private RecyclerView recyclerView;  // recycler view
    private StickerListAdapter adapter;

    public StickerListDialog() {
        //
    }

    public static StickerListDialog newInstance(ArrayList arrayStrangers, StickerSelectListener listener) {
        StickerListDialog fragment = new StickerListDialog();
        fragment.stickers = arrayStrangers;
        fragment.parentDialog = listener;
        Bundle args = new Bundle();
        // Only the two fields carry the data; nothing is put into this bundle.
        fragment.setArguments(args);

        return fragment;
    }

    private void setup() {
        setupList();
    }
    private void setupList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this.app));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the list as it is held in the field at this moment.
        adapter = new StickerListAdapter(this.context, this.stickers);
        recyclerView.setAdapter(adapter);
        // Must follow the adapter assignment, because bindListeners sets the item listener on that
        // adapter.
        bindListeners();
    }

    private void bindListeners() {
        adapter.setItemEventListener(new ItemEventListener() {

            @Override
            public void onItemClick(View v, int position, Object item) {
                //
            }

            // Only the long press selects. The item must be an ExtraPayload or the cast throws,
            // and the listener is called before the dialog is dismissed.
            @Override
            public void onItemLongClick(View v, int position, Object item) {
                // auto dismiss this dialog & call back its parent
                parentDialog.onStickerSelected((ExtraPayload) item);
                dismiss();
            }
        });
        // add event scroll
        recyclerView.addOnScrollListener(app.createRecyclerScrollListener(null));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.context = context;
        this.app = (ApplicationController) context.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // whatever you prefer for remove native dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if(null != dialog){
            Window window = dialog.getWindow();
            //Define dialog full screen, then resize into dialog view size
            if (null != window) {
                // Same sizing as the other list dialogs: full width, with a height of two thirds
                // of the screen's long side, for example 1280 for a long side of 1920.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        (((ApplicationController) this.getContext().getApplicationContext()).getScreenLongSide()* 2) / 3);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        setup();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * StickerSelectListener  this dialog's listener call-back to its Parent
     */
    public interface StickerSelectListener {

        /**
         * Called with the long-pressed item, cast to ExtraPayload, just before the dialog closes
         * itself.
         */
        void onStickerSelected(final ExtraPayload selectedSticker);

    }
}
