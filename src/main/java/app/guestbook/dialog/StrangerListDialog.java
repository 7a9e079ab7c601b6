/*
 * Shows a three-column grid of items in a titleless dialog that is full width and two thirds of
 * the screen's long side in height. The host must implement StickerEditorCallback, which onAttach
 * checks. On a long press, that callback receives the item as a BoundsRect through
 * onStickerBoundsChanged, and then the dialog closes. The list comes from the field set by
 * newInstance or, when that is empty, from the arguments, and setupList loads it into
 * StrangerListAdapter.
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
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.StickerEditorCallback;
import app.guestbook.adapter.StrangerListAdapter;
import app.model.BoundsRect;
import app.ui.widget.ItemEventListener;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.recyclerview.headerfooter.StrangerGridLayoutManager;

import java.util.ArrayList;

/**
 * Dialog with a grid of items; a long press hands the item back to the host activity.
 */
public class StrangerListDialog extends DialogFragment {

    private Context context;
    private ApplicationController app;
    /**
     * Grid contents. This may be null on a rebuilt instance until setupList reads it back from the
     * arguments.
     */
    protected ArrayList strangers;

    /**
     * Host callback, non-null only between onAttach and onDetach.
     */
    private StickerEditorCallback listener; // listener back data

    // view comp
    private RecyclerView recyclerView;  // recycler view
    private StrangerGridLayoutManager layoutManager;
    private StrangerListAdapter adapter;

    public StrangerListDialog() {
        //
    }

    /**
     * The list is also kept in the arguments, so a dialog recreated after a rotation or a restore
     * shows it again.
     */
    public static StrangerListDialog newInstance(ArrayList arrayStrangers) {
        StrangerListDialog fragment = new StrangerListDialog();
        fragment.strangers = arrayStrangers;
        Bundle args = new Bundle();
        args.putSerializable("strangers", arrayStrangers);
        fragment.setArguments(args);

        return fragment;
    }

    private void setup() {
        setupList();
    }
    private void setupList() {
        // Three columns scrolling vertically: ten items fill four rows, the last row holding one.
        layoutManager = new StrangerGridLayoutManager(3, RecyclerView.VERTICAL);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StrangerListAdapter(this.context);
        // Fallback for an instance the system rebuilt, whose field is empty. It needs arguments
        // set by newInstance, because getArguments returns null otherwise and this line would
        // throw.
        if (strangers == null) strangers = (ArrayList) getArguments().getSerializable("strangers");
        adapter.setItems(strangers);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists, because the item listener is set on it.
        bindListeners();
    }

    private void bindListeners() {
        adapter.setItemEventListener(new ItemEventListener() {

            @Override
            public void onItemClick(View v, int position, Object item) {
                //
            }

            // Only the long press returns an item. It must be a BoundsRect or the cast throws, and
            // the host is told before the dialog dismisses.
            @Override
            public void onItemLongClick(View v, int position, Object item) {
                // auto dismiss this dialog & call back its parent
                listener.onStickerBoundsChanged((BoundsRect) item);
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
        // Attaching fails with IllegalStateException when the host lacks the callback, so every
        // attached instance has a listener.
        if (context instanceof StickerEditorCallback) {
            this.listener = (StickerEditorCallback) context;
        } else {
            throw new IllegalStateException(context.getClass().getName() + " must implement " +
                    StickerEditorCallback.class.getName());
        }
        this.context = context;
        this.app = (ApplicationController) context.getApplicationContext();
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the detached fragment from holding on to the host.
        this.listener = null;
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
                // Height is two thirds of the long side in integer math; for example, a long side
                // of 2400 gives 1600.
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
}
