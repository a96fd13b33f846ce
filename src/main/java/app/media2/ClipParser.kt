package app.media2

import app.video.model.Clip
import model.Transform
import app.video.model.Transition

object ClipParser {
    /**
     * The casts to Map<String, Any?> only check that the value is a Map at runtime, so the key and
     * value types go unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun parseClip(clipMap: Map<String, Any?>): Clip {
        // A missing transition or transform entry, or one that is not a map, becomes null, and the
        // clip then has none.
        val transitionMap = clipMap["transition"] as? Map<String, Any?>
        val transformMap = clipMap["transform"] as? Map<String, Any?>

        // inputPath must be a String or the cast throws. Numeric fields accept any Number, so an
        // Int 1500 becomes 1500L, and missing values become null.
        return Clip(
            inputPath = clipMap["inputPath"] as String,
            startUs = (clipMap["startUs"] as? Number)?.toLong(),
            endUs = (clipMap["endUs"] as? Number)?.toLong(),
            volume = (clipMap["volume"] as? Number)?.toFloat(),
            playbackSpeed = (clipMap["playbackSpeed"] as? Number)?.toFloat(),
            reverseVideo = (clipMap["reverseVideo"] as? Boolean) ?: false,
            transition =
                transitionMap?.let {
                    // type and durationUs are required, and a missing one throws. curve falls back
                    // to "linear" and direction to "left".
                    Transition(
                        type = it["type"] as String,
                        durationUs = (it["durationUs"] as Number).toLong(),
                        curve = it["curve"] as? String ?: "linear",
                        direction = it["direction"] as? String ?: "left",
                    )
                },
            timelineStartUs = (clipMap["timelineStartUs"] as? Number)?.toLong(),
            transform = transformMap?.let { TransformParser.parseTransform(it) },
        )
    }
}
