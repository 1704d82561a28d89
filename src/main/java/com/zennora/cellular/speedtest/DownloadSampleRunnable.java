/*
 * Records one download progress report on the UI thread: keeps the raw rate for the completion
 * average, shows it scaled, and steps the arc.
 */
package com.zennora.cellular.speedtest;

import android.util.Log;

import model.SpeedReport;

public final class DownloadSampleRunnable implements Runnable {
        public final DownloadListener listener;
        public final SpeedReport result;

        @Override
        public final void run() {
            // For example, 2621440 / 131072 = 20.00.
            float f = result.transferRate.floatValue() / 131072F;

            try {
                // The rate is stored unscaled; DownloadListener divides the mean by 131072 at
                // completion.
                listener.owner.speedTest.downloadSamples.add(result.transferRate.floatValue());

                listener.owner.speedTest.downloadValueView.setText(String.format("%.2f", f));


                // The arc stops at 98 so that only completion shows 100; starting from the 75 left
                // by the upload handlers, 23 samples reach that cap.
                if (listener.owner.speedTest.progressLevel < 98) {
                    listener.owner.speedTest.progressLevel++;
                    listener.owner.speedTest.speedArcBar.setCurrentValues(listener.owner.speedTest.progressLevel);
                }

            } catch (Exception e) {
                Log.v("speedtest", "Mobile download er : " + e.toString());
            }
        }

    public DownloadSampleRunnable(DownloadListener downloadListener, SpeedReport result) {
        this.listener = downloadListener;
        this.result = result;
    }
}
