/*
 * Finds MP3 files on external storage in the background and hands them to a ScanCallback as a list
 * of SongModel objects. doInBackground runs scanInBackground, which posts progress 0 and calls
 * getPlayList. getPlayList first asks the MediaStore for MP3 paths, reads each one, then walks the
 * Zing MP3 folder; only when the MediaStore gives nothing does it walk the whole storage root
 * instead. Every candidate goes through readSong, which filters, removes duplicates by canonical
 * path, reads tags and appends to the shared songs list while posting a running count. The
 * main-thread overrides turn those posts into start, progress and completion callbacks.
 */
package download;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.SongModel;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicScanTask extends AsyncTask<Void, Integer, ArrayList>{

    public interface ScanCallback{

        void onScanStart();

        void onScanProgress(int progress);

        void onScanComplete(ArrayList songArrayList);
    }

    private static final String TAG = "b";
    private ScanCallback listener;
    /**
     * Only names ending in this suffix are read; readSong strips exactly four characters from the
     * name, which matches the suffix's length.
     */
    private String extension = ".mp3";
    /**
     * Number of songs added so far; it is the value posted as progress, a count rather than a
     * percent.
     */
    private int count = 0;
    private final String storagePath = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * Folder read alongside the MediaStore results; it is built on storagePath, which already ends
     * in a slash.
     */
    private final String zingDirPath = storagePath + "/Zing MP3/";
    /**
     * Result list shared by readSong, getPlayList and deliverResult; getPlayList returns this same
     * object.
     */
    private ArrayList songs = new ArrayList();
    /**
     * Canonical paths already read, so a file found both by the MediaStore and by a folder walk is
     * added only once.
     */
    private final Set<String> readPaths = new HashSet<String>();
    private ApplicationController application;

    public MusicScanTask(ScanCallback listener, ApplicationController application){
        this.listener = listener;
        this.application = application;
    }

    /**
     * Adds one file to songs when its name ends in the extension and its length is above zero;
     * anything else returns without effect.
     */
    private void readSong(File file){
        if (file.getName().endsWith(extension)) {
            if(file.length()>0){
                try {
                    // Set.add returns false for a path seen before, which ends the call before any
                    // tag reading.
                    if (!readPaths.add(file.getCanonicalPath()))
                        return;
                    String fileName = file.getName();
                    // Drops the four-character suffix, e.g. "song.mp3" becomes "song", which is
                    // the fallback when the title tag is empty.
                    String name = fileName.substring(0, file.getName().length() - 4);
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    String album;
                    String artist;
                    try {
                        mmr.setDataSource(file.getCanonicalPath());
                        // The artist-key value is kept in album and the title-key value in artist,
                        // and both go to SongModel under those variable names.
                        album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    } finally {
                        // Releasing in finally frees the retriever even when setDataSource throws
                        // on an unreadable file.
                        mmr.release();
                    }
                    // A missing title-key value falls back to the file name; a missing artist-key
                    // value becomes an empty string.
                    artist = TextUtils.isEmpty(artist) ? name : artist;
                    album = TextUtils.isEmpty(album) ? "" : album;
                    SongModel s = new SongModel(artist, "", file.getCanonicalPath(), album, file.length());
                    songs.add(s);
                    // Pre-increment posts 1 for the first song, so 0 stays reserved for the start
                    // signal.
                    this.publishProgress(++count);
                } catch (Exception e) {
                    // Errors are caught per file, so one bad file does not stop the rest of the
                    // scan.
                    Logger.e(TAG, "Exception", e);
                }
            }
        }
    }

    /**
     * Depth-first walk that descends into every non-hidden subfolder and passes every other entry,
     * hidden folders included, to readSong.
     */
    private void scanDirectory(File directory) {
        if (directory != null) {
            File[] listFiles = directory.listFiles();
            // listFiles returns null for an unreadable folder, so such a folder adds nothing.
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (file.isDirectory() && !file.isHidden()) {
                        scanDirectory(file);// if this file is sub folder goto get in
                    } else {
                        readSong(file);
                    }
                }
            }
        }
    }

    /**
     * Posting 0 first makes the callback get onScanStart before any song is counted.
     */
    protected ArrayList scanInBackground(Void... invalues) {
        this.publishProgress(0);
        return getPlayList();
    }

    /**
     * Returns MP3 paths known to the MediaStore, sorted by path; null when there is no application
     * or the query throws, and an empty list when no row matches.
     */
    public List queryDevicePaths() {
        Cursor cursor = null;
        try {
            if(this.application == null)
                return null;
            final List<String> paths = new ArrayList<String>();
            final String[] projectionPlaylist = { MediaStore.Audio.Media.DATA };
            // Keeps rows flagged as music whose path matches the pattern bound below, which is any
            // path ending in .mp3.
            final String selection = MediaStore.Audio.Media.IS_MUSIC+"=1 AND "+MediaStore.Audio.Media.DATA +" LIKE ? ";
            final String orderBy = MediaStore.Audio.Media.DATA +" COLLATE LOCALIZED ASC";

            cursor = application.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionPlaylist, selection, new String[] { "%.mp3" }, orderBy);
            if (cursor != null && !cursor.isClosed()) {
                while (cursor.moveToNext()) {
                    final String audioPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (!TextUtils.isEmpty(audioPath))
                        paths.add(audioPath);
                }
            }
            return paths;
        } catch (Exception e) {
            Logger.e(TAG, "getAudioListFromDevice happen an exception: ", e);
            return null;
        } finally {
            // Closing in finally releases the cursor on both the return path and the exception
            // path.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Clears readPaths so duplicate checks start fresh, then picks the source: a null or empty
     * MediaStore result triggers the full walk of the storage root, otherwise the listed files
     * plus the Zing folder are read.
     */
    public ArrayList getPlayList() {
        Logger.d(TAG, "getPlayList: " + storagePath);
        long t = System.currentTimeMillis();
        readPaths.clear();
        List<String> paths = queryDevicePaths();
        if(paths!=null&&paths.size()>0) {
            for (String path : paths) {
                File dirFile = new File(path);
                // Each MediaStore path names a file, not a folder, so it goes straight to readSong
                // without recursion.
                if (!dirFile.isHidden()) {
                    readSong(dirFile);
                }
            }

            if (zingDirPath != null) {// zing dir
                // Reads this folder's direct children the same way scanDirectory does, recursing
                // into non-hidden subfolders.
                File[] fileList = new File(zingDirPath).listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File file : fileList) {
                        if (file.isDirectory() && !file.isHidden()) {
                            // if this file is sub folder, continue scan
                            scanDirectory(file);
                        } else {
                            readSong(file);
                        }
                    }
                }
            }
        }else{
            if (storagePath != null) {// root dir
                File[] fileList = new File(storagePath).listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File file : fileList) {
                        if (file.isDirectory() && !file.isHidden()) {
                            // if this file is sub folder, continue scan
                            scanDirectory(file);
                        } else {
                            readSong(file);
                        }
                    }
                }
            }
        }
        Logger.d(TAG, "getPlayList take: "+(System.currentTimeMillis()-t));
        return songs;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return scanInBackground(voids);
    }

    /**
     * Runs on the main thread; the callback gets the songs field, which is the same list
     * getPlayList returned as list.
     */
    protected void deliverResult(ArrayList list) {
        super.onPostExecute(list);
        listener.onScanComplete(songs);
    }

    protected void reportProgress(Integer... values) {
        super.onProgressUpdate(values);
        // A value of 0 or less marks the start; onScanProgress is still called with that value, so
        // listeners see 0 as well.
        if(values[0] <=0) {
            listener.onScanStart();
        }
        listener.onScanProgress(values[0]);
    }

    /**
     * AsyncTask calls these two overrides on the main thread; they only forward to the helpers
     * above.
     */
    @Override
    protected void onPostExecute(ArrayList result) {
        deliverResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

}
