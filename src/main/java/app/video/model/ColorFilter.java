package app.video.model;

import java.util.List;

/** A 4x5 colour matrix (20 numbers, row by row), applied from startUs to endUs or, untimed, throughout. */
public final class ColorFilter {
    public final List matrix;
    public final Long startUs;
    public final Long endUs;

    public ColorFilter(List matrix, Long startUs, Long endUs) {
        this.matrix = matrix;
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
