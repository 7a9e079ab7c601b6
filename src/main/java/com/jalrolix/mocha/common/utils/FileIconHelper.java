/*
 * Picks a drawable id for a file from its extension through a fixed switch, and can set that icon
 * on an ImageView. Labels are matched exactly in lower case, so an extension that FileUtils2
 * returns in any other case gets the generic icon.
 */
package com.jalrolix.mocha.common.utils;

import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.FileUtils2;

/**
 * The icon of a file by its extension, as the chat's file rows show it.
 */
public final class FileIconHelper {
    private FileIconHelper() {
    }

    public static int getFileIcon(String fileName) {
        String fileType = FileUtils2.getFileExtension(fileName);
        // Needed before the switch, which would throw NullPointerException on a null string; a
        // name with no extension gets the generic icon.
        if (fileType == null) {
            return R.drawable.ic_file_other;
        }
        switch (fileType) {
            case "zip":
                return R.drawable.ic_file_zip;
            case "rar":
                return R.drawable.ic_file_rar;
            case "doc":
            case "docx":
                return R.drawable.ic_file_doc;
            case "xls":
            case "xlsx":
                return R.drawable.ic_file_xls;
            case "ppt":
            case "pptx":
                return R.drawable.ic_file_ppt;
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "mp3":
            case "wav":
                return R.drawable.ic_file_mp3;
            case "txt":
                return R.drawable.ic_file_txt;
            case "psd":
                return R.drawable.ic_file_psd;
            default:
                return R.drawable.ic_file_other;
        }
    }

    public static void setFileIcon(String fileName, ImageView imageView) {
        // A null view is ignored rather than causing a failure.
        if (imageView != null) {
            imageView.setImageResource(getFileIcon(fileName));
        }
    }
}
