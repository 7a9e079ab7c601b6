/*
 * Downloads lyric text from a URL on a background thread and shows it in the fragment's LrcView.
 * The fragment is held by a weak reference so it can be collected while the task runs, which is
 * why every UI step first checks that it still exists. Before loading, the fragment is told to
 * show an empty lyric. After loading, the LrcView is made visible and given the text, and the
 * plain lyric view is hidden.
 */
package app.lyric;

import android.os.AsyncTask;
import android.view.View;

import app.image2.ValtelixLog;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.jalrolix.mocha.module.valtelix.widget.lyric.LrcView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import music.LyricBottomSheetFragment;

public class LoadLyricTask extends AsyncTask {
    private String TAG = "LoadLyric";
    private WeakReference viewRef;

    public LoadLyricTask(LyricBottomSheetFragment t) {
        this.viewRef = new WeakReference(t);
    }

    /**
     * Reads the stream line by line and ends each line with a newline. Any failure is logged and
     * whatever was read so far is returned, so a failed download yields an empty or partial
     * string, never null.
     */
    protected String loadLyricText(String... param) {
        StringBuilder lyric = new StringBuilder();
        try {
            URL url = new URL(param[0]);
            InputStream is = FirebasePerfUrlConnection.openStream(url);
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    lyric.append(line);
                    lyric.append("\n");
                }
                // Closing the reader also closes the stream. The finally block still closes the
                // stream if readLine throws.
                br.close();
            } finally {
                is.close();
            }
        } catch (MalformedURLException e) {
            ValtelixLog.logException(TAG, e);
        } catch (FileNotFoundException e) {
            ValtelixLog.logException(TAG, e);
        } catch (IOException e) {
            ValtelixLog.logException(TAG, e);
        } catch (Exception e) {
            ValtelixLog.logException(TAG, e);
        }
        return lyric.toString();
    }

    protected void showLyric(String s) {
        // A null result is shown as an empty lyric.
        if (s == null) {
            s = "";
        }
        if (this.viewRef != null) {
            if (this.viewRef.get() != null) {
                LrcView lrc = ((LyricBottomSheetFragment) this.viewRef.get()).getLrcView();
                if (lrc != null) {
                    lrc.setVisibility(View.VISIBLE);
                    lrc.loadLrc(s);
                }
                View textView = ((LyricBottomSheetFragment) this.viewRef.get()).getLyricTextView();
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // execute() hands the URL in an Object[], which is no String[]
        return loadLyricText((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object s) {
        showLyric((String) s);
    }

    @Override
    protected void onPreExecute() {
        if (this.viewRef != null) {
            if (this.viewRef.get() != null) {
                ((LyricBottomSheetFragment) this.viewRef.get()).showLyric("");
            }
        }
    }
}
