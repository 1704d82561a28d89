/*
 * Collects stateless static helpers and two interface methods on a shared instance: two name
 * tables built once at class load, binary searches over sorted primitive arrays, a clamp, builders
 * that nest values into play_billing objects, hint copying for text input, fixed-width hex
 * formatting, a main-thread check and an HTTP body length rule. None of the static methods depends
 * on another having been called first.
 */
package analytics.util;

import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import c9.k_2;
import c9.p_2;
import c9.u_2;

import com.android.billingclient.api.c_2;
import com.google.android.gms.internal.measurement.v9;
import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.h3_2;
import com.google.android.gms.internal.play_billing.k3_2;
import com.google.android.gms.internal.play_billing.n0_2;

import j5.o1_2;
import j5.q1_2;

import java.util.List;

import p9.d_2;

public final class AnalyticsHelper implements o1_2, d_2 {
    public static AnalyticsHelper cachedInstance;
    public static final AnalyticsHelper INSTANCE = new AnalyticsHelper();
    public static final String[] RESERVED_NAMES_FULL;
    public static final String[] RESERVED_NAMES_SHORT;
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    static {
        // The tables pair by position, 15 entries each. The short forms _sno and _sid each occur
        // twice, so ga_session_number and session_number both pair with _sno, and ga_session_id
        // and session_id both pair with _sid.
        String[] RESERVED_ARR1 = new String[]{
                "firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads",
                "ga_session_number", "ga_session_id", "last_gclid", "session_number", "session_id"
        };
        RESERVED_NAMES_FULL = RESERVED_ARR1;
        String[] RESERVED_ARR2 = new String[]{
                "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa",
                "_sno", "_sid", "_lgclid", "_sno", "_sid"
        };
        RESERVED_NAMES_SHORT = RESERVED_ARR2;
    }

    public AnalyticsHelper() {
    }

    public AnalyticsHelper(int n) {
    }

    /**
     * Searches the first n entries of ascending nArray for n2 and returns its index, or the
     * complement of the insertion point when it is absent. Example: {1, 3, 5}, n 3, key 4: mid 1
     * holds 3 so low becomes 2, mid 2 holds 5 so high becomes 1, and ~2 = -3 is returned.
     */
    public static int binarySearchInts(int n, int n2, int[] nArray) {
        int n3 = n - 1;
        int n4 = 0;
        while (n4 <= n3) {
            // The unsigned shift keeps the midpoint right even if low plus high overflows.
            int n5 = n4 + n3 >>> 1;
            int n6 = nArray[n5];
            if (n6 >= n2) {
                if (n6 <= n2) return n5;
                n3 = n5 - 1;
                continue;
            }
            n4 = n5 + 1;
        }
        return ~n4;
    }
    /**
     * Same search over longs, taking array, length and key in that order.
     */
    public static int binarySearchLongs(long[] longArray, int n, long l) {
        int n2 = n - 1;
        int n3 = 0;
        while (n3 <= n2) {
            int n4 = n3 + n2 >>> 1;
            long l2 = longArray[n4];
            if (l2 >= l) {
                if (l2 <= l) return n4;
                n2 = n4 - 1;
                continue;
            }
            n3 = n4 + 1;
        }
        return ~n3;
    }
    /**
     * The lower bound is tested first, so when n2 exceeds n3, clamp(5, 10, 3) returns 10.
     */
    public static int clamp(int n, int n2, int n3) {
        if (n < n2) {
            return n2;
        }
        if (n <= n3) return n;
        return n3;
    }
    /**
     * Sets billingResult's a and b, and then n, on a k3_2 builder, nests the built k3_2 in an e3_2
     * builder along with n2, and returns that; e() is called before each setter.
     */
    public static e3_2 createEventProto(int n, int n2, c_2 billingResult) {
        n0_2 eventBuilder = e3_2.p();
        n0_2 resultBuilder = k3_2.p();
        int n3 = billingResult.a;
        resultBuilder.e();
        k3_2.r((k3_2) resultBuilder.p, n3);
        String string = billingResult.b;
        resultBuilder.e();
        k3_2.s((k3_2) resultBuilder.p, string);
        resultBuilder.e();
        k3_2.t((k3_2) resultBuilder.p, n);
        eventBuilder.e();
        e3_2.s((e3_2) eventBuilder.p, (k3_2) resultBuilder.a());
        eventBuilder.e();
        e3_2.t((e3_2) eventBuilder.p, n2);
        return (e3_2) eventBuilder.a();
    }
    /**
     * Walks up the parents while they are Views and copies the hint of the first WithHint it
     * meets; it does nothing without an input connection or when a hint is already set.
     */
    public static void copyHintFromParent(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection == null) return;
        if (editorInfo.hintText != null) return;
        ViewParent viewParent = view.getParent();
        while (viewParent instanceof View) {
            if (viewParent instanceof WithHint) {
                editorInfo.hintText = ((WithHint) viewParent).getHint();
                return;
            }
            viewParent = viewParent.getParent();
        }
        return;
    }
    public static h3_2 createCodeProto(int n) {
        n0_2 codeBuilder = h3_2.p();
        codeBuilder.e();
        h3_2.r((h3_2) codeBuilder.p, n);
        return (h3_2) codeBuilder.a();
    }
    /**
     * Fills from the right with the low nibble at each step, so only the low 8 bits show: 0x1AB
     * gives "ab" and -1 gives "ff".
     */
    public static String byteToHex(int n) {
        char[] cArray = new char[2];
        for (int i = 0; i < 2; ++i) {
            cArray[1 - i] = Character.forDigit(n & 0xF, 16);
            n >>= 4;
        }
        return new String(cArray);
    }
    public static String shortToHex(int n) {
        char[] cArray = new char[4];
        for (int i = 0; i < 4; ++i) {
            cArray[3 - i] = Character.forDigit(n & 0xF, 16);
            n >>= 4;
        }
        return new String(cArray);
    }
    /**
     * Uses four digits when s fits in a char, 0 to 65535, and eight otherwise: 255 gives "00ff"
     * and 65536 gives "00010000".
     */
    public static String intToCompactHex(int s) {
        if (s != (int) ((char) s)) return intToHex32(s);
        return shortToHex(s);
    }
    public static String intToHex32(int n) {
        char[] cArray = new char[8];
        for (int i = 0; i < 8; ++i) {
            cArray[7 - i] = Character.forDigit(n & 0xF, 16);
            n >>= 4;
        }
        return new String(cArray);
    }
    public static String longToHex64(long j) {
        char[] cArray = new char[16];
        for (int i = 0; i < 16; ++i) {
            cArray[15 - i] = Character.forDigit((int) j & 0xF, 16);
            j >>= 4;
        }
        return new String(cArray);
    }
    @Override
    public Object a_6() {
        List registeredFlags = q1_2.a;
        Object object = v9.p.a_6().k();
        return object;
    }
    /**
     * A thread with no Looper gets null here, so it reads as not main.
     */
    public static final boolean isMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) return false;
        return true;
    }
    @Override
    public long b(k_2 message) throws u_2 {
        if (message == null) throw new IllegalArgumentException("HTTP message may not be null");
        c9.c_2 transferEncoding = message.j("Transfer-Encoding");
        c9.c_2 contentLength = message.j("Content-Length");
        if (transferEncoding != null) {
            String string = transferEncoding.getValue();
            if ("chunked".equalsIgnoreCase(string)) {
                if (!message.o().b(p_2.s)) return -2L;
                throw new u_2(new StringBuffer().append("Chunked transfer encoding not allowed for ").append(message.o()).toString());
            }
            if ("identity".equalsIgnoreCase(string)) return -1L;
            throw new u_2(new StringBuffer().append("Unsupported transfer encoding: ").append(string).toString());
        }
        if (contentLength != null) {
            String string = contentLength.getValue();
            try {
                return Long.parseLong(string);
            }
            catch (NumberFormatException numberFormatException) {
                throw new u_2(new StringBuffer().append("Invalid content length: ").append(string).toString());
            }
        }
        return -1L;
    }
}
