// Stand-in for a library object that is only null-checked.
package M1;

public class g_2 {
}
