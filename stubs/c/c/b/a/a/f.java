package c.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the older ad library's AdSize: a banner of the given width in dp, 50 dp high.
 */
public final class f {
    final int widthDp;

    private f(int widthDp) {
        this.widthDp = widthDp;
    }

    public static f a(Context context, int width) {
        return new f(width);
    }
}
