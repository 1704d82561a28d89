package com.zennora.cellular.speedtest;

import android.util.Log;

import java.math.BigDecimal;

import model.SpeedReport;

/**
 * Handles one upload progress report on the UI thread.
 */
public final class UploadSampleRunnable implements Runnable {
        public final UploadListener listener;
        public final SpeedReport result;

        @Override
        public final void run() {
            SpeedReport result = this.result;
            UploadListener listener = this.listener;
            BigDecimal bigdecimal = result.transferRate;
            BigDecimal dd = result.transferRate;
            float f = (Float.valueOf((new StringBuilder()).append(bigdecimal).append("").toString()).floatValue()) / 131072F;

            try {
                // Scaled rates of 100 or more are neither recorded nor shown, but they still
                // advance the arc. For example, 13107200 / 131072 = 100 is skipped.
                if (f < 100F) {
                    // dd and bigdecimal are the same field, so this tests the raw rate for zero.
                    if (Float.valueOf((new StringBuilder()).append(dd).append("").toString()).floatValue() != 0.0F) {
                        listener.owner.speedTest.uploadSamples.add(Float.valueOf((new StringBuilder())
                                .append(dd).append("")
                                .toString()));
                        listener.owner.speedTest.uploadValueView.setText((new StringBuilder())
                                .append(String.format("%.2f", new Object[]{
                                        Float.valueOf(f)
                                })).append("")
                                .toString());
                    } else {
                        // No transfer measured, as at the start or in a stall: the zero is
                        // recorded and shown as it is, in the same raw unit as other samples
                        listener.owner.speedTest.uploadSamples.add(Float.valueOf(0F));
                        listener.owner.speedTest.uploadValueView.setText(String.format("%.2f", new Object[]{
                                Float.valueOf(0F)
                        }));
                    }
                }

                // The arc steps once per report up to 75, the value upload completion sets.
                if (listener.owner.speedTest.progressLevel < 75) {
                    listener.owner.speedTest.progressLevel++;
                    listener.owner.speedTest.speedArcBar.setCurrentValues(Float.valueOf((new StringBuilder())
                            .append(listener.owner.speedTest.progressLevel)
                            .append("")
                            .toString()));
                }
            } catch (Exception exception) {

                Log.v("speedtest", (new StringBuilder())
                        .append("Mobile upload er : ")
                        .append(exception.toString()).toString());
            }
        }

    public UploadSampleRunnable(UploadListener uploadlistener, SpeedReport result1) {
        listener = uploadlistener;
        result = result1;
    }
}
