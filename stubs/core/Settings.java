// Stand-in for a library settings object pushed to a state.Holder (ContactSyncTask kind 4).
package core;

public class Settings {
}
