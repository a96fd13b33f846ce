// Stand-in for AndroidX core's FontRequest over the platform one: g is the identifier (authority-package-query).
package p0;

import android.provider.FontRequest;

public final class c_2 {
    public final FontRequest request;
    public final String g;

    public c_2(String authority, String packageName, String query) {
        this.request = new FontRequest(authority, packageName, query);
        this.g = authority + "-" + packageName + "-" + query;
    }
}
