package task;

/** One waveform job; canceled is set when the caller stops it. */
public class WaveformTask {
    public volatile boolean canceled;
}
