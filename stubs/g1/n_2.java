// Stand-in for Media3's RTSP header-name canonicaliser: a known name in any case gives its standard form.
package g1;

public final class n_2 {
    private static final String[] NAMES = ("Accept Allow Authorization Bandwidth Blocksize Cache-Control Connection"
            + " Content-Base Content-Encoding Content-Language Content-Length Content-Location Content-Type CSeq Date"
            + " Expires Location Proxy-Authenticate Proxy-Require Public Range RTP-Info RTCP-Interval Scale Session"
            + " Speed Supported Timestamp Transport User-Agent Via WWW-Authenticate").split(" ");

    private n_2() {
    }

    public static String a(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }
}
