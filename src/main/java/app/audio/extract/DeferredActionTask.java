/*
 * Runs one of many small deferred actions, chosen by an int mode and applied to a single stored
 * target object. Each case casts the target to the type that mode expects, so pairing a mode with
 * the wrong target fails with ClassCastException only when run is called. The task is built with a
 * mode and target and is typically posted to a handler, as AudioExtractTask does with mode 0 to
 * report a missing audio track. The Map.Entry constructor always selects mode 25 and keeps only
 * the entry.
 */
package app.audio.extract;

import A.h2_2;

import E5.t_2;

import G.x_2;

import P0.u_2;

import S4.Z4_2;

import T0.o_2;

import W0.K_2;
import W0.N_2;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.G_2;

import com.cloudwebrtc.webrtc.record.FrameCapturer;
import com.google.firebase.messaging.FirebaseMessaging;

import e2.C_2;
import e2.V_2;
import e2.k0_2;
import e2.l0_2;
import e2.m0;
import e2.v0_2;

import g1.s_2;

import io.flutter.plugin.platform.p;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import o6.n_2;

import app.media3.VideoStepCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredActionTask implements Runnable {

    public final int mode;
    public final Object target;

    /**
     * The consumer argument is not stored; only the entry is kept as the target.
     */
    public DeferredActionTask(final Map.Entry subscription, final v5.a_2 consumer) {
        this.mode = 25;
        this.target = subscription;
    }

    public DeferredActionTask(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.mode) {
            // Reports the missing audio track to the callback as an AudioExtractException.
            case 0 -> ((VideoStepCallback) this.target).invoke(new AudioExtractException("No audio track found in video file"));
            case 1 -> ((W.m_2) this.target).close();
            case 2 -> {
                final var caller = (W.c_2) this.target;
                caller.p0 = true;
                caller.a();
            }
            case 3 -> {
                final var cache = (F6.a_2) ((P2.m_2) this.target).j0;
                // When there is no j0 cache there is nothing to do; otherwise b() is called on
                // every cached session. Mode 8 does the same on a different target type.
                if (cache == null) break;
                for (final var session : (Collection<W.l_2>) cache.values()) session.b();
            }
            case 4 -> ((W0.e) this.target).c();
            case 5 -> {
                final var ref = (u_2) this.target;
                ref.getClass();
                // Acts only on the thread held in ref.a; on any other thread the task does
                // nothing.
                if (Thread.currentThread() != ref.a) break;
                ref.e(-1, new V0.c_2(25));
            }
            case 6 -> {
                final var pipeline = (K_2) this.target;
                // Once a0 reaches 300000, Z1 is set on the pipeline's N_2 and a0 is reset to 0.
                // For example, 299999 leaves both untouched.
                if (pipeline.a0 >= 300_000L) {
                    ((N_2) pipeline.n.Y).Z1 = true;
                    pipeline.a0 = 0L;
                }
            }
            case 7 -> {
                final var caller = (X.f_2) this.target;
                caller.l0 = true;
                caller.a();
            }
            case 8 -> {
                final var cache = (F6.a_2) ((h2_2) this.target).j0;
                if (cache == null) break;
                for (final var session : (Collection<W.l_2>) cache.values()) session.b();
            }
            case 9 -> ((Z4_2) this.target).F();
            case 10 -> {
                final var registry = (G_2) this.target;
                final var registryLifecycle = registry.l0;
                // ON_PAUSE is dispatched only when Y is 0. ON_STOP additionally needs Z, so it
                // fires only after a pause has been recorded here or earlier.
                if (registry.Y == 0) {
                    registry.Z = true;
                    registryLifecycle.e(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (registry.X == 0 && registry.Z) {
                    registryLifecycle.e(androidx.lifecycle.l_2.ON_STOP);
                    registry.j0 = true;
                }
            }
            case 11 -> {
                final var encoder = (b6.d_2) this.target;
                final var fmt = encoder.Z;
                // The result is 2 (from 16/8) times the sample rate times the channel count, times
                // 1e-6. For example, 44100 Hz with 2 channels gives 0.1764.
                encoder.p0 = (float) 16 / 8.0f *
                        fmt.getInteger("sample-rate") *
                        fmt.getInteger("channel-count") * 1.0e-6f;
                MediaCodec codec = null;
                try {
                    codec = MediaCodec.createByCodecName(encoder.k0);
                    final var cb = new b6.b_2(encoder);
                    final var ts = encoder.getLooper();
                    // Codec callbacks are delivered on the encoder's own looper.
                    codec.setCallback(cb, new Handler(ts));
                    // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, so the codec is configured as an
                    // encoder.
                    codec.configure(fmt, null, null, 1);
                    codec.start();
                    final var caller = encoder.Y.d(encoder.X.a);
                    encoder.m0 = codec;
                    encoder.n0 = caller;
                } catch (final Exception e) {
                    // A codec created before the failure is released, and the error is reported
                    // through encoder.d.
                    if (codec != null) codec.release();
                    encoder.d(e);
                }
            }
            case 12 -> {
                final var manager = (c0.d_2) this.target;
                // Does nothing unless manager.e is set.
                if ((x_2) manager.e != null) {
                    manager.g();
                    final var host = (c0.g_2) manager.f;
                    Intrinsics.checkNotNull(host);
                    final var paths = (HashSet) manager.i;
                    synchronized (host.a) {
                        // With no explicit path set in manager.i, every key in host.b is visited.
                        // Paths in the set that host.b does not contain are skipped.
                        final var keys = paths == null
                                ? host.b.keySet()
                                : (Set<c0.a_2>) paths;
                        final var it = keys.iterator();
                        while (it.hasNext()) {
                            final var path = (c0.a_2) it.next();
                            if (host.b.containsKey(path)) {
                                final var instance = host.b.get(path);
                                host.k((c0.b_2) instance);
                            }
                        }
                    }
                }
            }
            case 13 -> FrameCapturer.a((FrameCapturer) this.target);
            case 14 -> ((plugin.EventSink) this.target).endOfStream();
            case 15 -> {
                final var latch = (d1.f_2) this.target;
                synchronized (latch.a) {
                    // Once m is set, later count-downs are ignored.
                    if (latch.m) break;
                    latch.l--;
                    // Only the decrement that reaches exactly 0 calls a(). Going below 0 instead
                    // stores an IllegalStateException in n; the nested lock is the same monitor
                    // and re-enters.
                    if (latch.l > 0) break;
                    final var count = latch.l;
                    if (count < 0) {
                        final var exception = new IllegalStateException();
                        synchronized (latch.a) {
                            latch.n = exception;
                        }
                    } else latch.a();
                }
            }
            case 16 -> {
                final var ref = (AtomicReference<v0_2>) this.target;
                // getAndSet(null) clears the reference, so b() runs at most once per stored muxer
                // even if this task runs twice.
                final var caller = ref.getAndSet(null);
                if (caller != null) {
                    caller.b();
                }
            }
            case 17 -> {
                final var carrier = (m0) this.target;
                final var pixels = new int[1];
                pixels[0] = -16777216;
                final var placeholder = Bitmap.createBitmap(pixels, 1, 1, Bitmap.Config.ARGB_8888);
                carrier.i(placeholder);
            }
            case 18 -> ((k0_2) this.target).b();
            case 19 -> {
                final var repeat = (l0_2) this.target;
                try {
                    // When d.v is set the step is skipped. Otherwise h() is called, d.x is added
                    // to c, the current d.n is released and the index m moves on.
                    if (!repeat.d.v) {
                        repeat.d.h();
                        repeat.c += repeat.d.x;
                        repeat.d.n.release();
                        repeat.d.l = false;
                        repeat.d.m++;
                        // The index wraps to 0 at a.j0 and r counts the wraps. For example, with
                        // j0 of 3, m goes 2, then 0, and r grows by 1.
                        if (repeat.d.m == repeat.d.a.j0) {
                            repeat.d.m = 0;
                            repeat.d.r++;
                        }
                        final var next = (C_2) repeat.d.a.get(repeat.d.m);
                        // The next item gets a new d.n created on the current thread's looper and
                        // started right away.
                        repeat.d.n = repeat.d.c.v(
                                next,
                                Looper.myLooper(),
                                repeat.d,
                                repeat.d.d
                        );
                        repeat.d.n.start();
                    }
                } catch (final RuntimeException e) {
                    // Any runtime failure while switching items is passed to d.e as a V_2 built
                    // with code 1000.
                    repeat.d.e(V_2.a(e, 1000));
                }
            }
            case 20 -> {
                final var monitor = (W.j_2) this.target;
                final var muxer = (v0_2) monitor.Y;
                final var idleTimeout = muxer.e;
                final var traceMap = o_2.a;
                synchronized (o_2.class) {}
                final var trace = "Tracing disabled";
                // The idle timeout muxer.e is reported in milliseconds, and the trace text is
                // always the fixed "Tracing disabled".
                final var message = String.format(Locale.US, "Abort: no output sample written in the last %d milliseconds. DebugTrace: \"%s\"", idleTimeout, trace);
                final var cause = new IllegalStateException(message);
                final var exception = new V_2("Muxer error", cause, 7002, 0);
                final var exporter = muxer.r;
                // The error goes to the exporter's session when muxer.r exists; otherwise it goes
                // to muxer.p.
                if (exporter != null) {
                    final var session = exporter.t;
                    session.getClass();
                    session.c(exception);
                } else {
                    muxer.p.D(new Z1.g_2().f(), exception);
                }
            }
            case 21 -> ((T5.h) this.target).b.notImplemented();
            case 22 -> ((i1.c_2) this.target).y();
            case 23 -> ((p) this.target).g(false);
            case 24 -> ((M1.g_2) this.target).getClass();
            case 25 -> {
                final var binding = ((t_2) ((Map.Entry) this.target).getKey()).a;
                // m() on the FirebaseMessaging object is called only when binding.b() is true.
                if (binding.b()) {
                    final var token = (FirebaseMessaging) binding.e;
                    token.m();
                }
            }
            case 26 -> {
                final var monitor = (m6.a_2) this.target;
                // The active network's capabilities, mapped through s_2.g, are sent back through
                // Y.success.
                monitor.Y.success(s_2.g(
                        ((ConnectivityManager) monitor.X.Y)
                                .getNetworkCapabilities(
                                        ((ConnectivityManager) monitor.X.Y)
                                                .getActiveNetwork())
                ));
            }
            case 27 -> ((n1.o_2) this.target).i();
            case 28 -> ((o6.g_2) this.target).a();
            // Every mode not matched above, including negative values and values above 28, clears
            // n on the target.
            default -> ((n_2) this.target).n = false;
        }
    }
}
