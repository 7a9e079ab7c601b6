/*
 * Feeds a grid of colour swatches from a list of ColorItem objects and makes every cell a square
 * one eighth of the screen width. Each cell reuses a recycled view when one is given and keeps a
 * ColorViewHolder in the view's tag. The holder binds the swatch colour, a border for white and a
 * check mark for the selected item. The list is the caller's own, so selection flags changed
 * elsewhere show on the next redraw.
 */
package app.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.editor.sticker.textutils.PickColorImageView;

import app.editor.IdRes;
import app.editor.LayoutRes;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * The constructor replaces this with the caller's list, keeping a reference rather than a
     * copy.
     */
    private ArrayList colors = new ArrayList ();
    private int itemSize;

    public ColorAdapter( Context context, ArrayList colors ) {
        super ();
        this.context = context;
        this.inflater = LayoutInflater.from ( context );

        this.colors = colors;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Integer maths gives an eighth of the width in pixels, e.g. 1080 * 10 / 80 = 135.
        this.itemSize = displayMetrics.widthPixels * 10 / 80;
    }

    @Override
    public ColorItem getItem ( int position ) {
        // Elements are cast to ColorItem, so the list must hold only ColorItem objects.
        return ( ColorItem ) colors.get ( position );
    }

    @Override
    public int getCount () {
        return colors.size ();
    }

    @Override
    public long getItemId ( int position ) {
        return position;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {

        if ( parent != null ) {
            new StringBuilder ().append ( "getView: " ).append ( parent.getWidth () );
        }

        ColorViewHolder holder;
        if ( convertView == null ) {
            convertView = inflater.inflate ( LayoutRes.holder_select_color, parent, false );
            holder = new ColorViewHolder ( convertView );
            // The holder is stored in the tag so a recycled view skips the findViewById lookups.
            convertView.setTag ( holder );
        } else {
            holder = ( ColorViewHolder ) convertView.getTag ();
        }

        // Both dimensions are forced to itemSize, overriding the layout's own size, so every cell
        // is the same square.
        ViewGroup.LayoutParams cvParams = convertView.getLayoutParams ();
        cvParams.width = itemSize;
        cvParams.height = itemSize;

        final ColorItem item = getItem ( position );
        holder.bind ( item );

        return convertView;
    }

    private class ColorViewHolder {
        private PickColorImageView colorImage;
        private ImageView checkedImage;

        public ColorViewHolder ( View view ) {
            colorImage = ( PickColorImageView ) view.findViewById ( IdRes.holder_select_color_image );
            checkedImage = ( ImageView ) view.findViewById ( IdRes.holder_select_color_checked );
        }

        public void bind ( ColorItem colorItem ) {
            colorImage.setImageDrawable ( new ColorDrawable ( colorItem.getColor () ) );
            if ( colorItem.getColor () == Color.WHITE ) {
                // White swatches get a 1-unit border and all others none; the else branch matters
                // because a recycled view may still carry the border.
                colorImage.setBorderWidth ( 1 );
            } else {
                colorImage.setBorderWidth ( 0 );
            }
            if ( colorItem.isSelected () ) {
                checkedImage.setVisibility ( View.VISIBLE );
            } else {
                // GONE takes the mark out of the layout for unselected items, and a recycled view
                // never keeps a stale mark.
                checkedImage.setVisibility ( View.GONE );
            }
        }
    }
}
