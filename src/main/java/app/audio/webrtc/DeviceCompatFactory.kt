/*
 * Returns one value per call, picked by kind: API 31 helper objects, the activity held in
 * CallHelper.activityRef, a set of bit indexes read from a system property, a fixed number, or
 * lists of G0_2 groups. Nothing is cached, so each invoke re-evaluates its branch. This rereads
 * the property for kind 12 and builds new objects for kinds 0, 1, 14 and 15.
 */
package app.audio.webrtc

import M.G0_2
import M.H0_2
import M.J0_2
import M.L0_2
import android.os.Build
import java.util.BitSet

/** Builds one of several objects, chosen by [kind]; kind 2 yields the tracked activity. */
class DeviceCompatFactory(val kind: Int) : () -> Any? {

    /**
     * The argument is not used; this constructor always selects kind 12.
     */
    constructor(ignored: g1.s_2) : this(12)

    override fun invoke(): Any? = when (kind) {
        // Kinds 0 and 1 yield null below API 31, so callers must handle null.
        0 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Api31Helper() else null
        1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) CommunicationDeviceListener() else null
        // Null when no activity was stored or the weak reference has been cleared.
        2 -> CallHelper.activityRef?.get()
        3 -> I6.p(0)
        4 -> I6.p(0)
        5 -> I6.p(1)
        6 -> M6.b_2(1)
        7 -> I6.p(2)
        8 -> I6.p(3)
        9 -> I6.p(3)
        10 -> i0.b_2()
        11 -> Build.BRAND == "google"
        12 -> {
            var aliasList = ""
            // If the reflective lookup throws, aliasList stays empty and kind 12 ends as an empty
            // set.
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                aliasList = systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "") as String
            } catch (e: Exception) {
            }
            // comma-separated longs, read up to the first entry that is not a number
            val aliases = buildList {
                // An empty string splits to one empty part whose toLong throws, giving no longs.
                // For "5,x,7" only 5 is kept, because the loop stops at "x".
                for (part in aliasList.split(',')) {
                    try {
                        add(part.toLong())
                    } catch (e: NumberFormatException) {
                        break
                    }
                }
            }
            // For the single long 5 (binary 101) the BitSet holds bits 0 and 2, and size() is 64.
            // With no longs, size() is 0 and the else branch returns an empty set.
            val bits = BitSet.valueOf(aliases.toLongArray())
            val size = bits.size()
            if (size != 0) {
                buildSet(size) {
                    var bit = 0
                    // The loop starts at bit 0 and checks it directly, then jumps between set
                    // bits. nextSetBit returns -1 when none remain, which ends the loop.
                    while (bit >= 0) {
                        if (bits.get(bit)) {
                            add(bit)
                        }
                        // Stops before bit + 1 could overflow past Int.MAX_VALUE.
                        if (bit == Int.MAX_VALUE) {
                            break
                        }
                        bit = bits.nextSetBit(bit + 1)
                    }
                }
            } else {
                emptySet<Int>()
            }
        }
        13 -> 33554432
        14 -> {
            // Kind 14 begins with two groups, each holding one B4.g_2.j entry built with J0_2.PRIV
            // at S1080P_16_9 and then at S720P_16_9. It then appends whatever r.y_2.a returns for
            // each size pair, in the order listed.
            val list = ArrayList<G0_2>()
            val priv = J0_2.PRIV
            val s1080p16x9 = H0_2.S1080P_16_9
            val streamConfig = L0_2.e
            val first = G0_2()
            first.a(B4.g_2.j(priv, s1080p16x9, streamConfig))
            list.add(first)
            val second = G0_2()
            val s720p16x9 = H0_2.S720P_16_9
            second.a(B4.g_2.j(priv, s720p16x9, streamConfig))
            list.add(second)
            val maximum16x9 = H0_2.MAXIMUM_16_9
            list.addAll(r.y_2.a(s1080p16x9, maximum16x9))
            val uhd = H0_2.UHD
            list.addAll(r.y_2.a(s1080p16x9, uhd))
            list.addAll(r.y_2.a(s1080p16x9, H0_2.S1440P_16_9))
            list.addAll(r.y_2.a(s1080p16x9, s1080p16x9))
            list.addAll(r.y_2.a(s720p16x9, maximum16x9))
            list.addAll(r.y_2.a(s720p16x9, uhd))
            list.addAll(r.y_2.a(s720p16x9, s1080p16x9))
            val xVga = H0_2.X_VGA
            val maximum4x3 = H0_2.MAXIMUM_4_3
            list.addAll(r.y_2.a(xVga, maximum4x3))
            list.addAll(r.y_2.a(H0_2.S1080P_4_3, maximum4x3))
            list
        }
        15 -> {
            // Kind 15 builds its groups from J0_2.PRIV entries at S1080P_16_9. The later groups
            // pair that size with S1440P_16_9 or UHD, and the fourth group also adds J0_2.YUV
            // entries.
            val list = ArrayList<G0_2>()
            val first = G0_2()
            val priv = J0_2.PRIV
            val s1080p16x9 = H0_2.S1080P_16_9
            val streamConfig = L0_2.e
            androidx.datastore.preferences.protobuf.f_2.v(
                first, B4.g_2.j(priv, s1080p16x9, streamConfig), priv, s1080p16x9, streamConfig
            )
            val second = androidx.datastore.preferences.protobuf.f_2.d(list, first)
            second.a(B4.g_2.j(priv, s1080p16x9, streamConfig))
            second.a(B4.g_2.j(priv, H0_2.S1440P_16_9, streamConfig))
            list.add(second)
            val third = G0_2()
            third.a(B4.g_2.j(priv, s1080p16x9, streamConfig))
            third.a(B4.g_2.j(priv, H0_2.UHD, streamConfig))
            list.add(third)
            val fourth = G0_2()
            fourth.a(B4.g_2.j(priv, s1080p16x9, streamConfig))
            androidx.datastore.preferences.protobuf.f_2.v(
                fourth, B4.g_2.j(J0_2.YUV, s1080p16x9, streamConfig), priv, s1080p16x9, streamConfig
            )
            list.add(fourth)
            list
        }
        else -> w.a0_2()
    }
}
