// Stand-in for Guava's ListenableFuture.
package h5;

public interface D_2 {
}
