package p0;

import S4.T6_2;

import T4.I_2;

import d0.i_2;
import d0.j_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Font loading with a shared typeface cache; all state is static and shared by every caller.
 */
public abstract class f_2 {

    /**
     * Shared executor for font requests. Runs at most one at a time.
     */
    public static final ThreadPoolExecutor b;

    /**
     * In-memory cache of Typefaces keyed by the key built in {@link #a(int, List)}.
     */
    public static final i_2 a;

    public static final j_2 d;

    /**
     * Lock object.
     */
    public static final Object c;

    static {
        Q.e threadFactoryNew = new Q.e(1);
        // Core size 0, maximum 1 and an unbounded queue: requests queue up and run one at a time,
        // and the thread ends after 10 s idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), threadFactoryNew);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        b = threadPoolExecutor;
        c = new Object();
        a = new i_2(16);
        d = new j_2(0);
    }

    /**
     * Builds a cache key from a list of font requests and the given value.
     * Format: "query-size;query2-size". Example: "Noto Sans-24;Roboto-24".
     *
     * @param textSize Value appended to each query.
     * @param requests List of font family queries.
     * @return A non-null String cache key.
     */
    public static String a(int textSize, List requests) {
        // An empty list gives an empty key; queries "A" and "B" with 24 give "A-24;B-24".
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 0; i < requests.size(); i++) {
            c_2 request = (c_2) requests.get(i);
            keyBuilder.append(request.g);
            keyBuilder.append("-");
            keyBuilder.append(textSize);
            if (i < requests.size() - 1) {
                keyBuilder.append(";");
            }
        }
        return keyBuilder.toString();
    }

    /**
     * Synchronously resolves the requested fonts and creates a Typeface from them,
     * consulting the in-memory cache first.
     *
     * @param key      Cache key.
     * @param ctx      Current Context.
     * @param requests List of font family queries to resolve.
     * @param textSize Value passed on when creating the Typeface.
     * @return Result that contains either a Typeface or an error/status code.
     */
    public static e getFontSync(String key, Context ctx, List requests, int textSize) {
        i_2 cache = a;
        I_2.a("getFontSync");

        try {
            // A cache hit returns before any font lookup; the outer finally still calls
            // Trace.endSection().
            Typeface typeface = (Typeface) cache.a(key);
            if (typeface != null) {
                e result = new e(typeface);
                return result;
            }

            List fonts;
            int statusCode;
            try {
                Z1.f_2 fontResult = b_2.a(ctx, requests);
                statusCode = fontResult.a;
                fonts = fontResult.b;
            } catch (PackageManager.NameNotFoundException ignored) {
                // A NameNotFoundException while resolving fonts maps to code -1.
                e result = new e(-1);
                return result;
            }

            // Only the first font list decides: empty gives 1, the first
            // non-zero font code is passed on, negative ones as -3.
            int resultCode;
            if (statusCode == 0) {
                // Only index 0 is inspected; with status 0, fonts must hold at least one entry or
                // get(0) throws.
                g_2[] fontInfoArr = (g_2[]) fonts.get(0);
                if (fontInfoArr == null || fontInfoArr.length == 0) {
                    resultCode = 1;
                } else {
                    resultCode = 0;
                    for (g_2 fontInfo : fontInfoArr) {
                        int code = fontInfo.f;
                        if (code != 0) {
                            // Example: codes {0, 3, -1} give 3, codes {0, -5} give -3, and all
                            // zeros give 0.
                            resultCode = code < 0 ? -3 : code;
                            break;
                        }
                    }
                }
            } else if (statusCode == 1) {
                // Status 1 maps to -2; any status other than 0 or 1 maps to -3.
                resultCode = -2;
            } else {
                resultCode = -3;
            }

            if (resultCode != 0) {
                e result = new e(resultCode);
                return result;
            }

            Typeface typeface1;
            // Every font list is used only from API 29 on; otherwise only the first list builds
            // the typeface.
            if (fonts.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                T6_2 compat = l0.d_2.a;
                I_2.a("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface1 = compat.c(ctx, fonts, textSize);
                } finally {
                    Trace.endSection();
                }
            } else {
                g_2[] fontInfoArr2 = (g_2[]) fonts.get(0);
                T6_2 compat = l0.d_2.a;
                I_2.a("TypefaceCompat.createFromFontInfo");
                try {
                    typeface1 = compat.b(ctx, fontInfoArr2, textSize);
                } finally {
                    Trace.endSection();
                }
            }

            // A null typeface is reported as -3 and not cached, so the next call tries again.
            if (typeface1 == null) {
                e result = new e(-3);
                return result;
            }

            // Only successfully built typefaces are stored under the key.
            cache.b(key, typeface1);
            e result = new e(typeface1);
            return result;
        } finally {
            Trace.endSection();
        }
    }

}
