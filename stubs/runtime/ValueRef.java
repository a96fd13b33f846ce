// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under the name PluginTask creates; the same slot as AudioPipe.
package runtime;

public final class ValueRef extends AudioPipe {
}
