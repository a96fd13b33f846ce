// Stand-in for Firebase Messaging: m() starts token sync (no push service here); AutoInit = its auto-init switch.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    public void m() {
    }

    public static class AutoInit {
        public FirebaseMessaging e;
        public boolean enabled;

        public boolean b() {
            return enabled;
        }
    }
}
