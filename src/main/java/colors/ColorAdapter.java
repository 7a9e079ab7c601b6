/*
 * A RecyclerView adapter over a fixed palette of twelve colours. Each swatch is a plain View,
 * sized in code to 36dp with a 6dp margin and drawn as a grey-outlined oval. Tapping a swatch
 * passes its colour to the listener set through setColorSelectListener, if one is set.
 */
package colors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of round colour swatches for the drawing brush; a tap reports the colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    /**
     * The order of this array is the order of the swatches in the row.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW,
            Color.GREEN, Color.parseColor("#00BCD4"), Color.BLUE, Color.parseColor("#9C27B0"),
            Color.parseColor("#E91E63"), Color.GRAY, Color.parseColor("#795548")
    };

    private final int swatchSize;
    private final int swatchMargin;
    private ColorSelectListener listener;

    public ColorAdapter(Context context) {
        // The dp sizes are turned into pixels here. At density 2.0, for example, a swatch is 72 px
        // with 12 px on every side.
        float density = context.getResources().getDisplayMetrics().density;
        swatchSize = (int) (36 * density);
        swatchMargin = (int) (6 * density);
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SwatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        swatch.setLayoutParams(params);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(@NonNull SwatchHolder holder, int position) {
        // position indexes COLORS directly, and getItemCount returns its length, so every bound
        // position is within the array.
        int color = COLORS[position];
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        // The outline is 2 raw pixels wide and is not scaled by density, unlike the size and
        // margin.
        circle.setStroke(2, Color.GRAY);
        holder.itemView.setBackground(circle);
        // The listener is read when the tap happens, so one set after binding still receives it.
        // With no listener the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onColorSelected(color);
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
