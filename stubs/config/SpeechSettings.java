// Stand-in for AndroidX ProfileInstaller's diagnostics callback (EMPTY_DIAGNOSTICS), under the name the code gives it.
package config;

public final class SpeechSettings {
}
