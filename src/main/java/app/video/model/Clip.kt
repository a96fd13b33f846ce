package app.video.model

import model.Transform

/** One clip of the edit; ClipParser builds it from the Dart map. */
class Clip(
    inputPath: String,
    @JvmField val startUs: Long?,
    @JvmField val endUs: Long?,
    @JvmField val volume: Float?,
    playbackSpeed: Float?,
    reverseVideo: Boolean,
    @JvmField val transition: Transition?,
    @JvmField val timelineStartUs: Long?,
    @JvmField val transform: Transform?,
) {
    @JvmField val path = inputPath
    @JvmField val speed = playbackSpeed
    @JvmField val reversed = reverseVideo

    companion object {
        /**
         * Bit i of mask keeps field i of the original (path, startUs, endUs, volume, speed, reversed,
         * transition, timelineStartUs, transform); a clear bit takes the given value, or null/false
         * for the fields that are not passed.
         */
        @JvmStatic
        fun copy(c: Clip, path: String?, startUs: Long?, endUs: Long?, mask: Int): Clip {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return Clip(
                if (keep(0)) c.path else path!!,
                if (keep(1)) c.startUs else startUs,
                if (keep(2)) c.endUs else endUs,
                if (keep(3)) c.volume else null,
                if (keep(4)) c.speed else null,
                keep(5) && c.reversed,
                if (keep(6)) c.transition else null,
                if (keep(7)) c.timelineStartUs else null,
                if (keep(8)) c.transform else null,
            )
        }
    }
}
