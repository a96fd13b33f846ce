// Stand-in for Firebase Messaging's auto-init event handler: a = the auto-init switch.
package E5;

public class t_2 {
    public com.google.firebase.messaging.FirebaseMessaging.AutoInit a;
}
