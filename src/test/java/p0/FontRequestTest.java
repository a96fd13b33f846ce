/*
 * Builds two font requests and checks the cache key formed from them, a lookup that finds neither
 * cache entry nor provider, and a lookup served from the cache after a typeface is stored under
 * that key.
 */
package p0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Font request by query (K1): cache key, cache hit, provider not found. */
@RunWith(RobolectricTestRunner.class)
public class FontRequestTest {
    @Test
    public void keyCacheAndMissingProvider() {
        Context context = RuntimeEnvironment.getApplication();
        List<c_2> requests = List.of(new c_2("com.example.fonts", "com.example", "Noto Sans"), new c_2("com.example.fonts", "com.example", "Roboto"));
        assertEquals("", f_2.a(24, List.of()));
        String key = f_2.a(24, requests);
        // Worked key: each request's three strings and the size 24 are joined by "-", and the
        // requests are joined by ";"; an empty list gives an empty key.
        assertEquals("com.example.fonts-com.example-Noto Sans-24;com.example.fonts-com.example-Roboto-24", key);
        assertEquals(-1, f_2.getFontSync(key, context, requests, 24).b);
        f_2.a.b(key, Typeface.SERIF);
        assertSame(Typeface.SERIF, f_2.getFontSync(key, context, requests, 24).a);
    }
}
