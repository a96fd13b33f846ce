// Stand-in for a Media3 analytics event parameter (decoder initialised, audio format).
package Z0;

public class e {
}
