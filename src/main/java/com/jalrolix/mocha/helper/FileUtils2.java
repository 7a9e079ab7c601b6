package com.jalrolix.mocha.helper;

import android.content.Context;
import android.net.Uri;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.PreviewImageActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.module.chat.editimage.EditImageActivity;
import java.io.File;


public class FileUtils2 {

    private static String rootDir;

    public static void deleteNomediaFiles(@ApplicationController|Context value) {

    }

    public static String createNomediaFiles(@ApplicationController|Context value) {
        return null;
    }

    public static void deleteFile(ApplicationController arg0, String arg1) {

    }

    public static Uri getUriFromFile(ApplicationController arg0, File arg1) {
        return null;
    }

    public static String getMimeType(File value) {
        return null;
    }

    public static boolean isGoogleDriveUri(Uri value) {
        return false;
    }

    public static String getRealPath(@ChatActivity|Context arg0, Uri arg1) {
        return null;
    }

    public static String getShortFileName(String value) {
        return null;
    }

    public static String bytesToMegabytes(long value) {
        return null;
    }

    public static String getFileExtension(String value) {
        return null;
    }

    public static void scanMediaPath(ApplicationController arg0, String arg1) {

    }

    public static String getDataPath(ChatActivity arg0, Uri arg1) {
        return null;
    }

    public static String getVideoInfo(ApplicationController arg0, String arg1) {
        return null;
    }

    public static String createVideoTempFile() {
        return null;
    }

    public static String getFileNameFromPath(String value) {
        return null;
    }

    public static void saveImageFromMessage(PreviewImageActivity arg0, ApplicationController arg1, ChatMessage arg2) {

    }

    public static String getRootDir() {
        return rootDir;
    }

    public static void scanMediaFile(ApplicationController arg0, File arg1) {

    }

    public static String buildNumberedFileName(String arg0, int arg1) {
        return null;
    }

    public static String getExtension(String value) {
        return null;
    }

    public static int getFileSize(String value) {
        return 0;
    }

    public static String formatFileSize(int value) {
        return null;
    }

    public static String writeTextToFile(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String copyFile(String arg0, String arg1) {
        return null;
    }

    public static void saveReceivedFile(EditImageActivity arg0, ApplicationController arg1, String arg2) {

    }

}

