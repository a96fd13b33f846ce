// Stand-in for the library object DeviceCompatFactory's default kind builds.
package w;

public class a0_2 {
}
