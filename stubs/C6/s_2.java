// Stand-in for Flutter's MethodChannel.Result under the name the app's Kotlin handlers cast to (same as D6.q_2).
package C6;

public interface s_2 extends D6.q_2 {
}
