/*
 * Shows a folder browser in a dialog, starting from external storage. Each show call lists
 * currentDir: a ".." entry when the parent can be read, then visible sub-folders, then visible
 * files whose names match the pattern, each group sorted by name with case ignored. Tapping a
 * folder closes the dialog and calls show again for that folder. Tapping a file, or the OK button
 * when folder selection is on, goes to the listener along with the still-open dialog.
 */
package com.jalrolix.mocha.ui.choosefile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * The in-app file chooser for devices without the system document picker: a dialog that lists a
 * folder (sub-folders first, then the files whose names match the pattern), opens folders and
 * hands the chosen file, or the current folder, to the listener.
 */
public class FloatingViewController {

    public interface FileSelectListener {
        void onFolderSelected(Dialog dialog, File folder, String currentPath);

        void onFileSelected(Dialog dialog, File file);
    }

    private final Activity activity;
    private FileSelectListener listener;
    private Pattern filePattern;
    private boolean folderSelectable;
    /**
     * Kept between show calls, so the chooser reopens in the last folder browsed.
     */
    private File currentDir = Environment.getExternalStorageDirectory();

    public FloatingViewController(Activity activity) {
        this.activity = activity;
    }

    public void setFileSelectListener(FileSelectListener listener) {
        this.listener = listener;
    }

    /** A regular expression the file names must match, case ignored. */
    public void setFilePattern(String pattern) {
        filePattern = pattern == null ? null : Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
    }

    public void setFolderSelectable(boolean folderSelectable) {
        this.folderSelectable = folderSelectable;
    }

    public void show() {
        if (activity.isFinishing()) return;
        final ArrayList<File> entries = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        File parent = currentDir.getParentFile();
        // Parents that cannot be read get no ".." entry, so browsing cannot climb above them.
        if (parent != null && parent.canRead()) {
            entries.add(parent);
            labels.add("..");
        }
        File[] files = currentDir.listFiles();
        // listFiles returns null for folders that cannot be read, and then only the ".." entry can
        // appear.
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isDirectory() && !f.isHidden()) {
                    entries.add(f);
                    labels.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                // matches() checks the whole file name, so a pattern such as ".*\\.pdf" is needed
                // rather than "\\.pdf".
                if (f.isFile() && !f.isHidden() && (filePattern == null || filePattern.matcher(f.getName()).matches())) {
                    entries.add(f);
                    labels.add(f.getName());
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(currentDir.getAbsolutePath())
                .setItems(labels.toArray(new CharSequence[0]), null)
                .setNegativeButton(android.R.string.cancel, null);
        if (folderSelectable) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        final AlertDialog dialog = builder.create();
        // The list view and the buttons exist only once the dialog is showing, so the handlers are
        // attached here.
        dialog.setOnShowListener(d -> {
            dialog.getListView().setOnItemClickListener((adapterView, view, position, id) -> {
                File chosen = entries.get(position);
                if (chosen.isDirectory()) {
                    // Moving into a folder builds a new dialog for it; entries and labels belong
                    // to the old dialog and are not reused.
                    dialog.dismiss();
                    currentDir = chosen;
                    show();
                } else if (listener != null) {
                    listener.onFileSelected(dialog, chosen);
                }
            });
            if (folderSelectable && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                // This replaces the button's default handler, so OK does not close the dialog; the
                // listener gets the dialog and decides.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (listener != null) listener.onFolderSelected(dialog, currentDir, currentDir.getAbsolutePath());
                });
            }
        });
        dialog.show();
    }
}
