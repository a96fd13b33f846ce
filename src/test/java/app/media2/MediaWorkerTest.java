package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaFormat;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Media info (J1) and the worker's RTSP header role (K8). */
@RunWith(RobolectricTestRunner.class)
public class MediaWorkerTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    /** A file of top-level boxes of 8 header bytes each. */
    private String file(String name, String... boxes) throws Exception {
        byte[] data = new byte[boxes.length * 8];
        for (int i = 0; i < boxes.length; i++) {
            data[i * 8 + 3] = 8;
            System.arraycopy(boxes[i].getBytes(), 0, data, i * 8 + 4, 4);
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    private static void meta(String path, int key, String value) {
        ShadowMediaMetadataRetriever.addMetadata(path, key, value);
    }

    @Test
    public void readMetadataOfAVideo() throws Exception {
        String path = file("clip.mp4", "ftyp", "moov", "mdat");
        meta(path, 9, "1500");
        meta(path, 20, "fast"); // a bitrate that does not parse gives 0
        meta(path, 24, "90");
        meta(path, 18, "1920");
        meta(path, 19, "1080");
        meta(path, 16, "yes");
        meta(path, 7, "Walk");
        meta(path, 23, "+37.5090-122.2600/");
        meta(path, 25, "0");
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        audio.setLong("durationUs", 2_500_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 8, 8), new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, new byte[0]);

        LinkedHashMap result = MediaWorker.readMetadata(new MediaWorker(0, false), new Y2.a_2(path, true));
        assertEquals("{fileSize=24, duration=1500.0, bitrate=0, rotation=90, width=1080, height=1920, audioDuration=2500.0,"
                + " title=Walk, artist=, author=, album=, albumArtist=, date=, latitude=37.509, longitude=-122.26,"
                + " cameraMake=, cameraModel=, isOptimizedForStreaming=true}", result.toString());

        String plain = file("plain.mp4", "mdat", "moov");
        meta(plain, 23, "+37.5090/"); // one sign gives no location
        meta(plain, 25, "29.97");
        Map second = MediaWorker.readMetadata(new MediaWorker(0, false), new Y2.a_2(plain, false));
        assertEquals(List.of("fileSize", "duration", "bitrate", "rotation", "width", "height", "title", "artist", "author",
                "album", "albumArtist", "date", "frameRate", "cameraMake", "cameraModel"), List.copyOf(second.keySet()));
        assertEquals(29.97, second.get("frameRate"));
    }

    @Test
    public void locationAndFastStartRules() throws Exception {
        assertEquals(Arrays.asList(-1.5, 2.25), pair(MediaWorker.parseLocation(" -1.5+2.25// ")));
        assertEquals(Arrays.asList(null, null), pair(MediaWorker.parseLocation("+37.5090")));
        assertEquals(Arrays.asList(1.0, null), pair(MediaWorker.parseLocation("+1-x")));
        assertEquals(false, MediaWorker.isOptimizedForStreaming(new File(file("late.MOV", "ftyp", "mdat", "moov"))));
        assertEquals(true, MediaWorker.isOptimizedForStreaming(new File(file("head.m4a", "moov"))));
        assertNull(MediaWorker.isOptimizedForStreaming(new File(file("clip.webm", "moov", "mdat"))));
        assertNull(MediaWorker.isOptimizedForStreaming(new File(dir, "missing.mp4")));
        assertNull(MediaWorker.getAudioDuration(new File(dir, "missing.mp4").getPath()));
    }

    private static List<Object> pair(T6.g_2 pair) {
        return Arrays.asList(pair.X, pair.Y);
    }

    @Test
    public void rtspHeadersKeepEveryValueUnderTheStandardName() {
        MediaWorker request = new MediaWorker("VelvevoPlayer", " s1 ", 2);
        request.addHeaders(List.of("cseq: 3", "Session:a:b", "no colon"));
        assertEquals("{User-Agent=[VelvevoPlayer], CSeq=[2, 3], Session=[s1, a:b]}", ((MediaWorker) request.target).target.toString());
    }
}
