/*
 * Records mono AAC audio from the default source into a new timestamped file under
 * ROOT_PATH/.Voicemails. startRecording configures, prepares and starts a MediaRecorder, and
 * stopRecording stops and releases it; getOutputFile then gives the file. recordingOk starts true
 * and becomes false on any setup or stop exception or on a recorder error callback. Nothing sets
 * it back to true, so one failure marks the whole instance.
 */
package app.voicemail;

import android.media.MediaRecorder;

import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.util.AppLogger;

import java.io.File;
import java.io.IOException;

public class VoicemailRecorder {
	private static final String TAG = "b";
	private String filePath;
	private MediaRecorder recorder = null;
	private File outputFile = null;
	private boolean recordingOk = true; 

	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			AppLogger.logInfo("VoicemailRecorder", "error recording voicemail");
			recordingOk = false;
		}
	};

	private String getFilePath() {
		return filePath;
	}

	public File getOutputFile() {
		return outputFile;
	}

	public boolean isRecordingOk() {
		return recordingOk;
	}

	/**
	 * Creates the folder if it is missing and names the file vpvm, then the current time in
	 * milliseconds, then fileFormat such as .aac. The recorder writes the file itself.
	 */
	public void createOutputFile(String fileFormat) {
		File recordDir = new File(AppConstants.StoragePaths.ROOT_PATH + "/.Voicemails");
		if (!recordDir.exists())
			recordDir.mkdirs();
		outputFile = new File(AppConstants.StoragePaths.ROOT_PATH + "/.Voicemails/"
				+ "vpvm" + System.currentTimeMillis() + fileFormat);
		filePath = outputFile.getAbsolutePath();

	}

	public void startRecording() {
		// started stays false if any step throws, so the finally block releases the half-built
		// recorder and clears the field.
		boolean started = false;
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			recorder.setAudioChannels(1);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioSamplingRate(44100);
			recorder.setAudioEncodingBitRate(128000);
			createOutputFile(".aac");
			recorder.setOutputFile(getFilePath());
			recorder.setOnErrorListener(errorListener);
			// MediaRecorder needs its source, format, encoder settings and output file set before
			// prepare, and prepare must come before start.
			recorder.prepare();
			recorder.start();
			started = true;
		} catch (IllegalStateException e) {
			recordingOk = false;
			AppLogger.logErrorWithThrowable(TAG, "IllegalStateException", e);
		} catch (IOException e) {
			recordingOk = false;
			AppLogger.logErrorWithThrowable(TAG, "IOException", e);
		} catch (Exception e) {
			recordingOk = false;
			AppLogger.logErrorWithThrowable(TAG, "Exception", e);
		} finally {
			if (!started && recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	public void stopRecording() {
		// If no recorder was started, stopping does nothing.
		if (recorder != null) {
			try {
				// If stop throws, the recorder is still released and the field cleared.
				recorder.stop();
			} catch (IllegalStateException e) {
				recordingOk = false;
				AppLogger.logErrorWithThrowable(TAG, "IllegalStateException", e);
			} catch (Exception e) {
				recordingOk = false;
				AppLogger.logErrorWithThrowable(TAG, "Exception", e);
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}
}
