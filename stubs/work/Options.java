// Stand-in for a library options object of a retried request (not read).
package work;

public class Options {
}
