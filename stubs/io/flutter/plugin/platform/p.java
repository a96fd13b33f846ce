// Stand-in for a Flutter platform-package class reached from DeferredActionTask case 23 (g(boolean) has nothing to drive here).
package io.flutter.plugin.platform;

public class p {
    public void g(boolean enabled) {
    }
}
