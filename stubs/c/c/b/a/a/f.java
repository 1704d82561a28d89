package c.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the older ad library's AdSize: an adaptive banner as wide as asked, in dp.
 */
public final class f {
    public final int width;

    public f(int width) {
        this.width = width;
    }

    public static f a(Context context, int width) {
        return new f(width);
    }
}
