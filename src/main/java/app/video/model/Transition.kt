package app.video.model

/** Blend from a clip into the next one: type, length, easing curve and wipe/slide direction. */
class Transition(
    @JvmField val type: String,
    @JvmField val durationUs: Long,
    @JvmField val curve: String,
    @JvmField val direction: String,
) {
    fun isActive() = durationUs > 0 && type != "none"
}
