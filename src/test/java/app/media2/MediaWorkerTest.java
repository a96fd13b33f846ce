/*
 * Covers media metadata reading and the RTSP header handling of MediaWorker under Robolectric. A
 * helper writes small files of bare box headers and registers metadata for them with the shadow
 * retriever, and shadow extractor tracks supply the audio duration. The tests compare the whole
 * map that readMetadata returns, then the location and fast-start helpers on their own, then the
 * header lists that a request ends up with.
 */
package app.media2;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import kotlin.Pair;

/** Media info (J1) and the worker's RTSP header role (K8). */
@RunWith(RobolectricTestRunner.class)
public class MediaWorkerTest {
    /** A file of empty top-level boxes; each value after it is a metadata key and its text. */
    private static String file(String name, String boxes, Object... meta) throws Exception {
        // Each 4-letter box name takes an 8-byte header: a big-endian size of 8 with only its last
        // byte set, then the name. So "ftypmoovmdat" gives three boxes and 24 bytes, the fileSize
        // the first test expects.
        byte[] data = new byte[boxes.length() * 2];
        for (int i = 0; i < boxes.length() / 4; i++) {
            data[i * 8 + 3] = 8;
            System.arraycopy(boxes.substring(i * 4, i * 4 + 4).getBytes(), 0, data, i * 8 + 4, 4);
        }
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), data);
        for (int i = 0; i < meta.length; i += 2) ShadowMediaMetadataRetriever.addMetadata(f.getPath(), (Integer) meta[i], (String) meta[i + 1]);
        return f.getPath();
    }

    @Test
    public void readMetadataOfAVideo() throws Exception {
        String path = file("clip.mp4", "ftypmoovmdat", 9, "1500", 20, "fast", 24, "90", 18, "1920", 19, "1080", 16, "yes",
                7, "Walk", 23, "+37.5090-122.2600/", 25, "0");
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        audio.setLong("durationUs", 2_500_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 8, 8), new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, new byte[0]);
        // The audio track's durationUs of 2,500,000 comes out as audioDuration 2500.0. Comparing
        // the string form also pins the key order of the returned map.
        assertEquals("{fileSize=24, duration=1500.0, bitrate=0, rotation=90, width=1080, height=1920, audioDuration=2500.0,"
                + " title=Walk, artist=, author=, album=, albumArtist=, date=, latitude=37.509, longitude=-122.26,"
                + " cameraMake=, cameraModel=, isOptimizedForStreaming=true}",
                MediaWorker.readMetadata(new MediaWorker(0, false), new MetadataRequest(path, true)).toString());

        // one sign gives no location; the streaming check runs only when asked
        Map plain = MediaWorker.readMetadata(new MediaWorker(0, false), new MetadataRequest(file("b.mp4", "mdat", 23, "+37.5/", 25, "29.97"), false));
        // Without the streaming flag the map has no isOptimizedForStreaming key, and a lone sign
        // leaves out latitude and longitude. The key list also lacks audioDuration and gains
        // frameRate.
        assertEquals("[fileSize, duration, bitrate, rotation, width, height, title, artist, author, album, albumArtist, date,"
                + " frameRate, cameraMake, cameraModel]", plain.keySet().toString());
        assertEquals(29.97, plain.get("frameRate"));
    }

    @Test
    public void locationAndFastStartRules() throws Exception {
        // A sign starts each number, and trailing slashes and spaces are ignored. When the second
        // part does not parse it gives null, while the first part is kept.
        Pair location = MediaWorker.parseLocation(" -1.5+2.25// ");
        assertEquals("-1.5 2.25", location.getFirst() + " " + location.getSecond());
        location = MediaWorker.parseLocation("+1-x");
        assertEquals("1.0 null", location.getFirst() + " " + location.getSecond());
        // moov after mdat gives false and moov first gives true, while a webm file or a missing
        // file gives null.
        assertEquals(false, MediaWorker.isOptimizedForStreaming(new File(file("late.MOV", "ftypmdatmoov"))));
        assertEquals(true, MediaWorker.isOptimizedForStreaming(new File(file("head.m4a", "moov"))));
        assertNull(MediaWorker.isOptimizedForStreaming(new File(file("c.webm", "moovmdat"))));
        assertNull(MediaWorker.isOptimizedForStreaming(new File("/missing.mp4")));
    }

    @Test
    public void rtspHeadersKeepEveryValueUnderTheStandardName() {
        MediaWorker request = new MediaWorker("VelvevoPlayer", " s1 ", 2);
        request.addHeaders(List.of("cseq: 3", "Session:a:b", "no colon"));
        // Header names are matched case-insensitively and rewritten to the standard spelling.
        // Values are trimmed and split only at the first colon, values from the constructor come
        // first, and a line without a colon adds nothing.
        assertEquals("{User-Agent=[VelvevoPlayer], CSeq=[2, 3], Session=[s1, a:b]}", ((MediaWorker) request.target).target.toString());
    }
}
