// Stand-in for a library owner object; q() is its completion step.
package Z4;

public class m_2 {
    public void q() {
    }
}
