package c.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the older ad library's AdSize: a blank banner has no size to keep.
 */
public final class f {

    public static f a(Context context, int width) {
        return new f();
    }
}
