package c.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the older ad library's banner AdView: a blank view, which measures to the size it
 * is given (its width, 50 dp high) and to nothing before; each load answers with one blank ad,
 * posted to the main thread after the call, so a listener set after loading hears it.
 */
public final class g extends View {
    public c_2 listener;
    private f size;

    public g(Context context) {
        super(context);
    }

    public final void setAdSize(f size) {
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = size == null ? 0 : Math.round(size.widthDp * density);
        int height = size == null ? 0 : Math.round(50 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public final void setAdUnitId(String adUnitId) {
    }

    public final void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public final void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.f();
                }
            }
        });
    }

    /**
     * Destroy, pause and resume: a blank ad holds nothing to release or refresh.
     */
    public final void a() {
    }

    public final void b() {
    }

    public final void c() {
    }
}
