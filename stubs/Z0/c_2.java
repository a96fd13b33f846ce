// Stand-in for a Media3 value returned as MediaWorker's preferred format.
package Z0;

public class c_2 {
}
