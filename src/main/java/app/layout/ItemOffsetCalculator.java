/*
 * Static helpers compute pixel offsets for indicator items from a DrawState, and map a pager
 * scroll position to a snap position. The start and end offsets each add the padding on their side
 * to one of two parts: computeItemOffset along the orientation axis or computeEdgeSize across it.
 * calculateSnapPosition also writes the selecting position back into the state, so it changes
 * state as well as returning a result.
 */
package app.layout;

import android.util.Pair;

import indicator.DrawState;
import indicator.Orientation;
import indicatormode.EdgeMode;

public abstract class ItemOffsetCalculator {
    /**
     * Calculate item offset along the orientation of the state
     *
     * @param s        state
     * @param position item position
     */
    public static int getOffset(DrawState s, int position) {
        if (s == null) return 0;
        // Horizontal uses the start offset and vertical the end offset, and in both cases that
        // includes computeItemOffset plus the padding on that side.
        if (s.getOrientation() == Orientation.HORIZONTAL) {
            return getStartOffset(s, position);
        } else {
            return getEndOffset(s, position);
        }
    }

    /**
     * Adds a full item stride for each item before the target, then half a slot. With spacing 10,
     * indicator margin 8 and item margin 4, the half slot is 14 and a stride is 32, so position 0
     * gives 14 and position 1 gives 46.
     */
    private static int computeItemOffset(DrawState s, int position) {
        int count = s.getCount();
        int itemSpacing = s.getItemSpacing();
        int indicatorMargin = s.getIndicatorMargin();
        int itemMargin = s.getItemMargin();
        int offset = 0;
        for (int i = 0; i < count; i++) {
            // Integer division, so an odd indicator margin loses half a pixel each time it is
            // halved.
            final int itemSize = itemSpacing + indicatorMargin / 2;
            if (position == i) {
                offset += itemSize;
                return offset;
            }
            offset += itemSize + itemSpacing + itemMargin + indicatorMargin / 2;
        }
        // Reached only when position is outside 0..count-1: the offset is then count strides, plus
        // two spacings in DROP mode (count 3 with the numbers above gives 96, or 116).
        if (s.getEdgeMode() == EdgeMode.DROP) {
            offset += itemSpacing * 2;
        }
        return offset;
    }

    /**
     * Calculate snap position from pager position and offset
     *
     * @param s        state
     * @param position pager position
     * @param offset   pager offset
     * @param reverse  whether reverse direction
     */
    public static Pair calculateSnapPosition(DrawState s, int position, float offset, boolean reverse) {
        int count = s.getCount();
        int spi = s.getSelectingPosition();
        // Reverse maps the pager position to the mirrored item, e.g. count 5 and position 1 give
        // 3.
        if (reverse) {
            position = count - 1 - position;
        }
        if (position < 0) {
            position = 0;
        } else if (position > count - 1) {
            position = count - 1;
        }
        // Forward, the selecting position is kept only when position equals it or is one below it.
        // In reverse the two tests together cover every position, so it is always reset to
        // position.
        if (position > spi || (!reverse && position + 1 < spi) || (reverse && position - 1 < spi)) {
            spi = position;
            s.setSelectingPosition(spi);
        }
        // Forward with count 5, selecting 2, position 2 and offset 0.3 gives (3, 0.3). Position 1
        // with the same offset gives (1, 0.7), because the offset is flipped.
        if (spi == position && offset != 0) {
            if (reverse) {
                position -= 1;
            } else {
                position += 1;
            }
        } else {
            offset = 1 - offset;
        }
        // Only the offset is clamped to 0..1 here; the position is not clamped again after the
        // one-step move, so it can reach -1 or count.
        if (offset > 1) {
            offset = 1;
        } else if (offset < 0) {
            offset = 0;
        }

        // Returned as a raw Pair holding an autoboxed Integer position and Float offset, so
        // callers must cast both.
        return new Pair(position, offset);
    }

    private static int computeEdgeSize(DrawState s) {
        // DROP mode triples the spacing (size += 2 * size), e.g. 10 becomes 30.
        int size = s.getItemSpacing();
        if (s.getEdgeMode() == EdgeMode.DROP) {
            size += 2 * size;
        }

        return size;
    }

    /**
     * Get start offset
     *
     * @param s        state
     * @param position item position
     */
    public static int getStartOffset(DrawState s, int position) {
        if (s == null) return 0;
        int offset = 0;
        // Horizontal measures the start side along the item axis; vertical uses the edge size
        // across it.
        if (s.getOrientation() == Orientation.HORIZONTAL) {
            offset += computeItemOffset(s, position);
        } else {
            offset += computeEdgeSize(s);
        }
        offset += s.getStartPadding();
        return offset;
    }

    /**
     * Get end offset
     *
     * @param s        state
     * @param position item position
     */
    public static int getEndOffset(DrawState s, int position) {
        if (s == null) return 0;
        int offset = 0;
        // The mirror of getStartOffset: the edge size for horizontal, the item offset for
        // vertical, then the end padding.
        if (s.getOrientation() == Orientation.HORIZONTAL) {
            offset += computeEdgeSize(s);
        } else {
            offset += computeItemOffset(s, position);
        }
        offset += s.getEndPadding();

        return offset;
    }
}
