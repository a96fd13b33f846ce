// Stand-in for Guava's Preconditions as MediaWorker names it unqualified: the same class as S4.X5_2.
package app.media2;

public final class X5_2 extends S4.X5_2 {
}
