/*
 * Saves a selected position, previously selected position and scroll position alongside the view's
 * own saved state, writing them to a Parcel after the superclass state and reading them back
 * through CREATOR.
 */
package com.rd.draw.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {
    private int selectedPosition;
    private int lastSelectedPosition;
    private int scrollPosition;

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The three ints are written in this order and must be read in the same order by the
        // Parcel constructor; changing one side alone shifts every value.
        dest.writeInt(selectedPosition);
        dest.writeInt(lastSelectedPosition);
        dest.writeInt(scrollPosition);
    }

    public PositionSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Used only by CREATOR; super(in) consumes the superclass state first, so the reads start at
     * selectedPosition.
     */
    private PositionSavedState(Parcel in) {
        super(in);
        selectedPosition = in.readInt();
        lastSelectedPosition = in.readInt();
        scrollPosition = in.readInt();
    }

    /**
     * Android requires this static CREATOR field to rebuild the state from a Parcel when the view
     * state is restored.
     */
    public static final Creator<PositionSavedState> CREATOR =
            new Creator<PositionSavedState>() {
                public PositionSavedState createFromParcel(Parcel in) {
                    return new PositionSavedState(in);
                }

                public PositionSavedState[] newArray(int size) {
                    return new PositionSavedState[size];
                }
            };
}
