package com.zennora.cellular.speedtest;

import android.util.Log;

import java.math.BigDecimal;

import model.SpeedReport;

/**
 * Handles one download progress report on the UI thread.
 */
public final class DownloadSampleRunnable implements Runnable {
        public final DownloadListener listener;
        public final SpeedReport result;

        @Override
        public final void run() {
            SpeedReport result = this.result;
            DownloadListener listener = this.listener;
            BigDecimal bigdecimal = result.transferRate;
            // The BigDecimal goes through its string form to a float. For example, 2621440 /
            // 131072 = 20.00.
            float f = (Float.valueOf((new StringBuilder()).append(bigdecimal).append("").toString()).floatValue()) / 131072F;

            try {
                // The raw rate is stored, not f. The completion handler divides the mean by
                // 131072.
                listener.owner.speedTest.downloadSamples.add(Float.valueOf((new StringBuilder()).append(result.transferRate).append("").toString()));

                listener.owner.speedTest.downloadValueView.setText((new StringBuilder())
                        .append(String.format("%.2f", new Object[]{
                                Float.valueOf(f)
                        })).append("")
                        .toString());


                // The arc advances one step per report and stops at 98. That leaves 100 for
                // completion or error.
                if (listener.owner.speedTest.progressLevel < 98) {
                    listener.owner.speedTest.progressLevel++;
                    listener.owner.speedTest.speedArcBar.setCurrentValues(Float.valueOf((new StringBuilder())
                            .append(listener.owner.speedTest.progressLevel)
                            .append("")
                            .toString()));
                }

            } catch (Exception e) {
                Log.v("speedtest", (new StringBuilder())
                        .append("Mobile download er : ")
                        .append(e.toString()).toString());
            }
        }

    public DownloadSampleRunnable(DownloadListener downloadListener, SpeedReport result) {
        this.listener = downloadListener;
        this.result = result;
    }
}
