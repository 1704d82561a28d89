package com.zennora.cellular.speedtest;

import android.util.Log;

/**
 * Runs on the UI thread when the download fails. It closes the download stage without a measured
 * value.
 */
public final class DownloadErrorRunnable implements Runnable {
        public final DownloadListener listener;

        @Override
        public final void run() {
            DownloadListener listener = this.listener;
            float f = 0.0F;
            try {
                I_SpeedTest i_SpeedTest = listener.owner.speedTest;
                float f1 = i_SpeedTest.speedValue;
                // Shows the last value scaled by 1.2, so 5.00 becomes 6.00.
                f = f1 * 1.2F;
                i_SpeedTest.speedValue = f;
                listener.owner.speedTest.downloadValueView.setText((new StringBuilder())
                        .append(String.format("%.2f", new Object[]{
                                Float.valueOf(listener.owner.speedTest.speedValue)
                        })).append("")
                        .toString());
                listener.owner.speedTest.downloadProgressBar.setVisibility(4);
                listener.owner.speedTest.speedArcBar.setCurrentValues(100.0F);

                return;
            } catch (Exception exception) {
                Log.v("speedtest", (new StringBuilder())
                        .append("Mobile download er : ")
                        .append(exception.toString())
                        .toString());
                return;
            } finally {
                // The finally block hides the bar and sets the arc to 100 even when updating the
                // label threw.
                listener.owner.speedTest.downloadProgressBar.setVisibility(4);
                listener.owner.speedTest.speedArcBar.setCurrentValues(100.0F);
            }
        }

    public DownloadErrorRunnable(DownloadListener listener) {
        this.listener = listener;
    }
}
