// Stand-in for a Datatransport clock handed to the scheduler config.
package T0;

public final class q_2 {
}
