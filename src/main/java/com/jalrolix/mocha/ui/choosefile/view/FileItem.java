/*
 * A list row that shows a file or folder icon beside a text label and passes taps on to registered
 * listeners. The constructor inflates the row layout into itself, finds the icon and label views
 * and installs one click handler. Both setFile and setSelectable go through updateIcon, which
 * picks one of four icons from two facts (directory or not, selectable or not) and colors the
 * label to match. When the row is not selectable a tap is swallowed, so listeners only hear about
 * selectable rows.
 */
package com.jalrolix.mocha.ui.choosefile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halotel.superapp.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileItem extends LinearLayout {


    private ImageView iconView;
    private TextView labelView;
    private File file;
    /**
     * Holds OnFileItemClickListener instances, notified in the order they were added; the same
     * listener added twice is called twice.
     */
    private List listeners;
    private boolean selectable;


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectable) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((FileItem.OnFileItemClickListener) listeners.get(i)).onItemClick(FileItem.this);
                }
            }

        }
    };

    public FileItem(Context context) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.daidalos_file_item, this, true);
        // Rows start selectable with no file, and updateIcon is not run here, so the icon stays
        // whatever the layout sets until setFile or setSelectable is called.
        file = null;
        selectable = true;
        iconView = findViewById(R.id.imageViewIcon);
        labelView = findViewById(R.id.textViewLabel);
        listeners = new LinkedList();
        setOnClickListener(clickListener);
    }

    public FileItem(Context context, File file) {
        this(context);
        setFile(file);
    }

    public FileItem(Context context, File file, String label) {
        this(context, file);
        // setLabel runs after setFile, so the given label replaces the file name that setFile just
        // wrote; a null label leaves the row blank.
        setLabel(label);
    }

    private void updateIcon() {
        int drawable;
        // A null file counts as a plain file: calling setSelectable(false) before setFile shows
        // the grey file icon with the inactive color.
        if (file != null && file.isDirectory()) {
            if (selectable) {
                drawable = R.drawable.ic_file_folder_24dp;
            } else {
                drawable = R.drawable.ic_file_folder_brown_24dp;
            }
        } else {
            if (selectable) {
                drawable = R.drawable.ic_file_insert_drive_file_24dp;
            } else {
                drawable = R.drawable.ic_file_insert_drive_file_grey_24dp;
            }
        }
        iconView.setImageDrawable(getResources().getDrawable(drawable));
        // Selectable items get the active label color and non-selectable ones the inactive color,
        // keyed off which drawable was chosen.
        if (drawable == R.drawable.ic_file_insert_drive_file_24dp
                || drawable == R.drawable.ic_file_folder_24dp) {
            labelView.setTextColor(getResources().getColor(R.color.daidalos_active_file));
        } else {
            labelView.setTextColor(getResources().getColor(R.color.daidalos_inactive_file));
        }
    }

    public void addListener(FileItem.OnFileItemClickListener listener) {
        listeners.add(listener);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File argFile) {
        // A null argument is ignored, keeping the previous file, label and icon.
        if (argFile != null) {
            file = argFile;
            setLabel(file.getName());

            updateIcon();
        }
    }

    public void setLabel(String text) {
        if (text == null) {
            text = "";
        }

        labelView.setText(text);
    }

    public void setSelectable(boolean selectable) {
        // Re-runs updateIcon so the icon and label color follow the new state at once.
        this.selectable = selectable;
        updateIcon();
    }


    public interface OnFileItemClickListener {
        void onItemClick(FileItem item);
    }
}
