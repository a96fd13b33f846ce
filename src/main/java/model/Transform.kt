package model

/** Per-clip picture transform: rotation in degrees and scale factors (negative = mirrored). */
class Transform(
    @JvmField val rotation: Float,
    @JvmField val scaleX: Float,
    @JvmField val scaleY: Float,
)
