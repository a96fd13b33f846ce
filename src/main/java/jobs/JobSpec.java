package jobs;

/** The job a media callback reports for; the waveform task under the name ContactSyncTask uses. */
public class JobSpec extends task.WaveformTask {
}
