package a0;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: the permission check, handed on to the
 * framework's.
 */
public final class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
