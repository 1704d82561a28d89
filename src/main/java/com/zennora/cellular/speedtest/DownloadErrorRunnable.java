/*
 * Handles a failed download on the UI thread by showing the upload speed scaled by 1.2 and
 * finishing the arc at 100.
 */
package com.zennora.cellular.speedtest;

import android.util.Log;
import android.view.View;

public final class DownloadErrorRunnable implements Runnable {
        public final DownloadListener listener;

        @Override
        public final void run() {
            try {
                // speedValue still holds the upload mean at this point, so 3.00 becomes 3.60.
                listener.owner.speedTest.speedValue *= 1.2F;
                listener.owner.speedTest.downloadValueView.setText(String.format("%.2f", listener.owner.speedTest.speedValue));
                listener.owner.speedTest.downloadProgressBar.setVisibility(View.INVISIBLE);
                listener.owner.speedTest.speedArcBar.setCurrentValues(100.0F);

                return;
            } catch (Exception exception) {
                Log.v("speedtest", "Mobile download er : " + exception.toString());
                return;
            } finally {
                // The finally block repeats the hide and the arc update so they also happen when
                // formatting or setText throws.
                listener.owner.speedTest.downloadProgressBar.setVisibility(View.INVISIBLE);
                listener.owner.speedTest.speedArcBar.setCurrentValues(100.0F);
            }
        }

    public DownloadErrorRunnable(DownloadListener listener) {
        this.listener = listener;
    }
}
