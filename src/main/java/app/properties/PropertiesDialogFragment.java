/*
 * Shows a bottom sheet with an opacity slider, a size slider and a horizontal colour list, and
 * forwards each change to a single PropertiesListener. Both sliders report to this fragment's
 * onProgressChanged, which picks the listener method by the slider's view id. A colour tap closes
 * the sheet and then reports the colour. setListener must be called for any event to reach the
 * caller; until then every event is dropped.
 */
package app.properties;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;

import colors.ColorAdapter;

public class PropertiesDialogFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set only through setListener and null until then; each callback checks it, so events that
     * arrive before registration are lost rather than queued.
     */
    private PropertiesListener listener;

    public interface PropertiesListener {
        void onOpacityChanged(int opacity);

        void onSizeChanged(int size);

        void onColorSelected(int color);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both sliders share this callback, so the view id decides whether the raw progress goes
        // to onOpacityChanged or onSizeChanged; fromUser is not checked, so changes made in code
        // are forwarded too.
        switch (seekBar.getId()) {
            case R.id.sbOpacity:
                if (listener != null) {
                    listener.onOpacityChanged(progress);
                }
                break;
            case R.id.sbSize:
                if (listener != null) {
                    listener.onSizeChanged(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvColors = view.findViewById(R.id.rvColors);
        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        SeekBar sbSize = view.findViewById(R.id.sbSize);

        // Registering this fragment on both sliders is what routes their progress into
        // onProgressChanged.
        sbOpacity.setOnSeekBarChangeListener(this);
        sbSize.setOnSeekBarChangeListener(this);
        // A horizontal, non-reversed layout lays the colour swatches out in a single row.
        rvColors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvColors.setHasFixedSize(true);
        ColorAdapter colorAdapter = new ColorAdapter(getActivity());
        colorAdapter.setColorSelectListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // Dismiss happens only when a listener is set, so with none a colour tap leaves
                // the sheet open. When a listener is set, the sheet is dismissed before the colour
                // is passed on.
                if (listener != null) {
                    dismiss();
                    listener.onColorSelected(color);
                }
            }
        });
        rvColors.setAdapter(colorAdapter);
    }

    public void setListener(PropertiesListener listener) {
        this.listener = listener;
    }
}
