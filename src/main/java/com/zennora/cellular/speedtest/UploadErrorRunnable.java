/*
 * Handles a failed upload on the UI thread the same way as a completed one. It averages the upload
 * samples into speedValue and the display and clears them. It then resets the arc and progress to
 * 75, enables the start button again and starts the download test, so an upload error does not end
 * the run.
 */
package com.zennora.cellular.speedtest;

import android.util.Log;
import android.view.View;

public final class UploadErrorRunnable implements Runnable {
        public final UploadListener listener;

        @Override
        public final void run() {
            try {
                float f = 0.0F;
                for (int i = 0; i < listener.owner.speedTest.uploadSamples.size(); i++) {
                    f += listener.owner.speedTest.uploadSamples.get(i);
                }

                // For example, samples 262144 and 524288 give a mean of 393216, and 393216 /
                // 131072 = 3.00. An empty history gives 0.
                if (listener.owner.speedTest.uploadSamples.size() > 0) {
                    f = (f / listener.owner.speedTest.uploadSamples.size()) / 131072F;
                }

                listener.owner.speedTest.speedValue = f;

                listener.owner.speedTest.uploadValueView.setText(String.format("%.2f", f));

                listener.owner.speedTest.uploadSamples.clear();
            } catch (Exception exception) {
                Log.v("speedtest", "Mobile upload er : " + exception.toString());
            }

            // These steps sit outside the try, so the download still starts if averaging throws.
            listener.owner.speedTest.uploadProgressBar.setVisibility(View.INVISIBLE);
            listener.owner.speedTest.speedArcBar.setCurrentValues(75F);
            listener.owner.speedTest.startButton.setEnabled(true);
            // progressLevel matches the arc, so download samples step on from 75.
            listener.owner.speedTest.progressLevel = 75;
            I_SpeedTest.TimedDownloadTask timedDownloadTask = listener.owner.speedTest.new TimedDownloadTask();
            timedDownloadTask.execute();
        }

    public UploadErrorRunnable(UploadListener listener) {
        this.listener = listener;
    }
}
