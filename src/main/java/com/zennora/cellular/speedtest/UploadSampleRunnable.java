package com.zennora.cellular.speedtest;

import android.util.Log;

import model.SpeedReport;

/**
 * Handles one upload progress report on the UI thread.
 */
public final class UploadSampleRunnable implements Runnable {
        public final UploadListener listener;
        public final SpeedReport result;

        @Override
        public final void run() {
            float f = result.transferRate.floatValue() / 131072F;

            try {
                // Scaled rates of 100 or more are neither recorded nor shown, but they still
                // advance the arc. For example, 13107200 / 131072 = 100 is skipped.
                if (f < 100F) {
                    // This tests the raw rate for zero.
                    if (result.transferRate.floatValue() != 0.0F) {
                        listener.owner.speedTest.uploadSamples.add(result.transferRate.floatValue());
                        listener.owner.speedTest.uploadValueView.setText(String.format("%.2f", f));
                    } else {
                        // No transfer measured, as at the start or in a stall: the zero is
                        // recorded and shown as it is, in the same raw unit as other samples
                        listener.owner.speedTest.uploadSamples.add(0F);
                        listener.owner.speedTest.uploadValueView.setText(String.format("%.2f", 0F));
                    }
                }

                // The arc steps once per report up to 75, the value upload completion sets.
                if (listener.owner.speedTest.progressLevel < 75) {
                    listener.owner.speedTest.progressLevel++;
                    listener.owner.speedTest.speedArcBar.setCurrentValues(listener.owner.speedTest.progressLevel);
                }
            } catch (Exception exception) {

                Log.v("speedtest", "Mobile upload er : " + exception.toString());
            }
        }

    public UploadSampleRunnable(UploadListener listener, SpeedReport result) {
        this.listener = listener;
        this.result = result;
    }
}
