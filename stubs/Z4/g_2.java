// Stand-in for a library result callback: a(value).
package Z4;

public interface g_2 {
    void a(Object value);
}
