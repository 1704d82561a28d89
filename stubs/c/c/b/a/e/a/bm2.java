package c.c.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for an internal of the ad library that the hotspot screen calls as it shows its
 * buttons; there is nothing behind it here.
 */
public final class bm2 {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
