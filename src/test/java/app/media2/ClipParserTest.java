/*
 * Checks that ClipParser turns a map of loosely typed values into a Clip: boxed numbers of any
 * type are narrowed to the field types, optional keys that are absent keep their defaults, and a
 * required key that is missing raises NullPointerException.
 */
package app.media2;

import static org.junit.Assert.*;

import app.video.model.Clip;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Job H7: a clip from the Dart map. */
public class ClipParserTest {
    @Test
    public void buildsTheClipFromTheDartMap() {
        // The numbers arrive as Integer 5 and Double 7.0 and must both come out as longs, while
        // the transition and transform maps leave out curve, direction and scale so that their
        // defaults are exercised.
        Clip clip = ClipParser.INSTANCE.parseClip(Map.of("inputPath", "/v.mp4", "startUs", 5, "endUs", 7.0, "volume", 0.5,
                "reverseVideo", true, "transition", Map.of("type", "wipe", "durationUs", 300), "transform", Map.of("rotation", 90)));
        assertEquals(List.of("/v.mp4", 5L, 7L, 0.5f, true), List.of(clip.path, clip.startUs, clip.endUs, clip.volume, clip.reversed));
        assertNull(clip.speed);
        assertEquals(List.of("wipe", 300L, "linear", "left"),
                List.of(clip.transition.type, clip.transition.durationUs, clip.transition.curve, clip.transition.direction));
        // Scale defaults to 1 on each axis when only rotation is given.
        assertEquals(List.of(90f, 1f, 1f), List.of(clip.transform.rotation, clip.transform.scaleX, clip.transform.scaleY));
        // Non-map transition or transform: none. Missing inputPath, or a transition without durationUs: throws.
        clip = ClipParser.INSTANCE.parseClip(Map.of("inputPath", "/v.mp4", "transition", "fade", "transform", 1));
        assertFalse(clip.reversed);
        assertNull(clip.transition);
        assertNull(clip.transform);
        assertThrows(NullPointerException.class, () -> ClipParser.INSTANCE.parseClip(Map.of()));
        assertThrows(NullPointerException.class,
                () -> ClipParser.INSTANCE.parseClip(Map.of("inputPath", "/v.mp4", "transition", Map.of("type", "fade"))));
    }
}
