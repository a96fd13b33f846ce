// Stand-in for Guava's FutureCallback: a is onSuccess, j onFailure.
package R;

public interface c_2 {
    void a(Object result);

    void j(Throwable error);
}
