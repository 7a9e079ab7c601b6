/*
 * Process-wide cache of the font and colour lists read from string-array resources, and of
 * typefaces loaded from assets. The first getInstance call builds it from the application context
 * and loads both lists once. Later calls return the same instance whatever context they pass.
 * Pickers read the lists directly, so changes to them or their items are seen by every caller.
 */
package app.picker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.editor.ArrayIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FontManager {
    private static FontManager instance;

    private Map typefaceCache;
    private Map fontFiles;
    private Resources resources;
    private Context context;

    private ArrayList colors, fontNames;

    private FontManager(Context context) {
        // The application context is held for the singleton's whole lifetime.
        this.context = context.getApplicationContext();
        this.resources = this.context.getResources();

        this.typefaceCache = new HashMap();
        loadFonts();
        loadColors();
    }

    /**
     * The context argument is used only on the first call.
     */
    public static FontManager getInstance(Context context){
        if ( instance == null ) {
            instance = new FontManager ( context );
        }
        return instance;
    }

    private void loadColors() {
        String[] f = resources.getStringArray(ArrayIds.text_colors);
        colors = new ArrayList();
        if (f != null) {
            for (String aF : f) {
                ColorItem cs = new ColorItem(aF);
                cs.setSelected(false);
                colors.add ( cs );
            }
        }
    }

    // Each entry is "<font name>;<asset file name>"
    private void loadFonts() {
        fontFiles = new HashMap();
        fontNames = new ArrayList();
        String[] f = resources.getStringArray(ArrayIds.fonts);
        if (f != null) {
            for (String aF : f) {
                // An entry without ';' makes parts[1] throw; e.g. "Serif;serif.ttf" maps the name
                // Serif to serif.ttf, later loaded from fonts/serif.ttf.
                String[] parts = aF.split(";");
                fontNames.add(parts[0]);
                // A repeated name appears twice in the list, while the map keeps the last file
                // given for it.
                fontFiles.put(parts[0], parts[1]);
            }
        }
    }

    public ArrayList getColors () {
        // Returns the live list, not a copy.
        return colors;
    }

    public ArrayList getFontNames () {
        return fontNames;
    }

    public Typeface getTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName) || fontFiles.get(fontName) == null) {
            // Empty names and names with no file entry resolve to the Roboto entry instead.
            fontName = "Roboto";
        }
        if (typefaceCache.get(fontName) == null) {
            // Each typeface is created from assets once and then served from the cache under the
            // resolved name.
            typefaceCache.put(fontName, Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontFiles.get(fontName)));
        }
        return (Typeface) typefaceCache.get(fontName);
    }

    public Typeface createStyledTypeface ( String fontName, int style, int weight ){
        // Derives a styled face, with the style computed from style and weight, on top of the
        // cached base typeface.
        return Typeface.create( getTypeface ( fontName ), app.editor2.StickerUtils.toTypefaceStyle( style, weight ) );
    }
}
