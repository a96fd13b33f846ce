// Stand-in for a flutter_local_notifications helper called before a notification channel is built (nothing to prepare here).
package com.dexterous.flutterlocalnotifications;

public final class a_2 {
    public static void k() {
    }
}
