// Stand-in for a library session kept in an F6.a_2 map; b() notifies it.
package W;

public class l_2 {
    public void b() {
    }
}
