package helpers;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone through an AudioRecord. getAmplitude() gives the peak of the samples
 * recorded since the last call, 0 to 32767, like MediaRecorder.getMaxAmplitude().
 */
public class SoundMeter {
    private static final int SAMPLE_RATE = 44100;
    private AudioRecord audioRecord;
    private short[] buffer;

    /**
     * Starts recording; a second start without stop() keeps the running recording. The caller
     * holds the RECORD_AUDIO permission.
     */
    public void start(Context context) {
        if (audioRecord != null) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        buffer = new short[bufferSize / 2];
        audioRecord.startRecording();
    }

    public void stop() {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * 0 when not recording or when no sample has arrived; reading never blocks the caller.
     */
    public double getAmplitude() {
        if (audioRecord == null) {
            return 0;
        }
        int read = audioRecord.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING);
        int peak = 0;
        for (int i = 0; i < read; i++) {
            peak = Math.max(peak, Math.abs(buffer[i]));
        }
        return peak;
    }
}
