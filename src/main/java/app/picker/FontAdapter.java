/*
 * Lists font names and draws each row in its own typeface from FontManager. A row shows the sample
 * text when one is given, otherwise the font name, and shows a check mark only beside the row
 * equal to the selected font. Recycled row views keep their FontViewHolder in the view tag.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.IdRes;
import app.editor.LayoutRes;

import java.util.List;

public class FontAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    private FontManager fontManager;
    private String sampleText;
    private String selectedFont;

    public FontAdapter ( Context context, List objects, FontManager fontManager, String sampleText, String selectedFont ) {
        // Resource id 0 is never used for inflation because getView inflates its own row layout.
        super ( context, 0, objects );
        this.inflater = LayoutInflater.from ( context );
        this.fontManager = fontManager;
        this.sampleText = sampleText;
        this.selectedFont = selectedFont;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {

        FontViewHolder holder;
        if ( convertView == null ) {
            convertView = inflater.inflate ( LayoutRes.holder_select_font, parent, false );
            holder = new FontViewHolder ( convertView );
            convertView.setTag ( holder );
        } else {
            holder = ( FontViewHolder ) convertView.getTag ();
        }

        // Items are cast to String, so the list must hold only font names.
        holder.bind ( ( String ) getItem ( position ), sampleText, selectedFont );

        return convertView;
    }

    private class FontViewHolder {
        private TextView nameView;
        private ImageView checkView;

        public FontViewHolder ( View view ) {
            nameView = ( TextView ) view.findViewById ( IdRes.holder_select_font_text );
            checkView = ( ImageView ) view.findViewById ( IdRes.holder_select_font_checked );
        }

        public void bind ( String name, String sampleText, String selectedFont ) {
            // The lookup falls back to Roboto for empty or unknown names and caches each loaded
            // typeface, so scrolling does not reload assets.
            nameView.setTypeface ( fontManager.getTypeface ( name ) );
            if ( TextUtils.isEmpty ( sampleText ) ) {
                nameView.setText ( name );
            } else {
                nameView.setText ( sampleText );
            }
            // A null name never matches, even when selectedFont is also null.
            if ( name != null && name.equals ( selectedFont ) ) {
                checkView.setVisibility ( View.VISIBLE );
            } else {
                // INVISIBLE keeps the mark's space, so a row's layout is the same whether checked
                // or not.
                checkView.setVisibility ( View.INVISIBLE );
            }
        }
    }
}
