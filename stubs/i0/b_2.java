// Stand-in for the library object DeviceCompatFactory kind 10 builds.
package i0;

public class b_2 {
}
