/*
 * Shows the palette from FontManager in a grid and reports the tapped colour to the host activity.
 * newInstance stores the current colour and title as arguments, and onAttach requires the host to
 * implement PickerListener. onViewCreated then reads state, marks the matching colour selected,
 * finds the views and wires the adapter and click handler, in that order. onSaveInstanceState
 * writes the same keys as the arguments, so a recreated dialog restores from saved state instead.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.editor.IdRes;
import app.editor.LayoutRes;

import java.util.ArrayList;

public class ColorPickerDialog extends DialogFragment {
    private PickerListener listener;
    private ArrayList colors = new ArrayList();
    private GridView gridView;
    private TextView titleView;
    private ColorAdapter adapter;
    private Context context;

    private int color;
    private String title, yesLabel, noLabel;

    /**
     * Works on the singleton's own ColorItem list, so these flags change objects any other user of
     * that list sees; every item is set, not just the match, so a flag left by an earlier dialog
     * is cleared.
     */
    private void loadColors () {
        colors = FontManager.getInstance(context).getColors();
        for (int i = 0, length = colors.size(); i < length; i++) {
            ColorItem cs = (ColorItem) colors.get(i);
            if (cs.getColor() == color) {
                cs.setSelected(true);
            } else {
                cs.setSelected(false);
            }
        }
    }

    /**
     * Only the colour and title go into the arguments; the yes and no labels read later stay null
     * unless saved state carries them.
     */
    public static ColorPickerDialog newInstance(int color, String title) {
        ColorPickerDialog dialog = new ColorPickerDialog();

        Bundle args = new Bundle();
        args.putInt("input_color", color);
        args.putString("dialog_title_label", title);
        dialog.setArguments(args);

        return dialog;
    }

    private void setupListeners () {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int viewPos, long mX) {
                ColorItem colorItem = (ColorItem) parent.getItemAtPosition(viewPos);
                // The host hears only about a different colour; tapping the current one just
                // closes the dialog. The null check covers taps after onDetach has cleared the
                // listener.
                if (listener != null && colorItem.getColor() != color) {
                    listener.onColorPicked(colorItem.getColor());
                }
                dismiss();
            }
        });
    }

    private void setupViews() {
        titleView.setText(title);
        setupAdapter();
        setupListeners();
    }

    private void readArguments (Bundle bundle){
        if (bundle != null) {
            // Saved state wins over the original arguments; a missing colour defaults to black.
            color = bundle.getInt("input_color", Color.BLACK);
            title = bundle.getString("dialog_title_label");
            yesLabel = bundle.getString("dialog_yes_label");
            noLabel = bundle.getString("dialog_no_label");
        } else if (getArguments() != null) {
            color = getArguments().getInt("input_color", Color.BLACK);
            title = getArguments().getString("dialog_title_label");
            yesLabel = getArguments().getString("dialog_yes_label");
            noLabel = getArguments().getString("dialog_no_label");
        }
        // Needs the context set in onAttach, since loadColors goes through
        // FontManager.getInstance.
        loadColors();
    }

    private void setupAdapter() {
        // Must run after readArguments, which fills colors.
        adapter = new ColorAdapter ( context, colors );
        gridView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PickerListener) {
            this.listener = (PickerListener) context;
            // The host is kept as the context for FontManager and the adapter; any other host
            // makes attach fail with IllegalStateException.
            this.context = context;
        } else {
            throw new IllegalStateException(
                    context.getClass().getName() + " must implement " +
                            PickerListener.class.getName());
        }
    }

    @Override
    public Dialog onCreateDialog ( Bundle savedInstanceState ) {
        Dialog dialog = super.onCreateDialog ( savedInstanceState );
        // Removes the window title bar; the layout shows the title in its own text view.
        dialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( LayoutRes.dialog_select_color, container, false);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onDetach() {
        // Dropping the host reference means later clicks report nothing.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys as newInstance, so readArguments reads either bundle the same way.
        outState.putInt("input_color", color);
        outState.putString("dialog_title_label", title);
        outState.putString("dialog_yes_label", yesLabel);
        outState.putString("dialog_no_label", noLabel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int wdt = getDialog().getWindow().getDecorView().getWidth();

        new StringBuilder().append("width: ").append(wdt).append(" view: ").append(view.getWidth());

        // readArguments must come before setupViews, which needs both the state it reads and the
        // views found below.
        readArguments(savedInstanceState);
        titleView = (TextView) view.findViewById(IdRes.dialog_title);
        gridView = view.findViewById(IdRes.dialog_grid_view);
        setupViews();
    }
}
