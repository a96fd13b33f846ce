// Stand-in for AndroidX Work's Configuration; only passed along here.
package workconfig;

public class WorkConfig {
}
