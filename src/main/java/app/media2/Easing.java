package app.media2;

/** Easing curves for transition progress t in 0..1. */
public final class Easing {
    public static double apply(String curve, double t) {
        switch (curve) {
            case "easeIn":
                return t * t;
            case "easeOut":
                return t * (2 - t);
            case "easeInOut":
                return t < 0.5 ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
            default:
                return t;
        }
    }
}
