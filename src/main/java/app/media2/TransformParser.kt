package app.media2

import model.Transform

object TransformParser {
    // Missing keys leave the picture as it is; numbers take any Number type.
    fun parseTransform(map: Map<String, Any?>) = Transform(
        rotation = (map["rotation"] as? Number)?.toFloat() ?: 0f,
        scaleX = (map["scaleX"] as? Number)?.toFloat() ?: 1f,
        scaleY = (map["scaleY"] as? Number)?.toFloat() ?: 1f,
    )
}
