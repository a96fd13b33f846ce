// Stand-in for a library object holding its owner a (a.q() completes it).
package Z4;

public class k_2 {
    public m_2 a;
}
