/*
 * Receives upload test callbacks from a background task and posts all UI work with runOnUiThread.
 * Progress reports go to UploadSampleRunnable. Completion and error both average the collected raw
 * samples, store the result in speedValue, reset the arc to 75 and start a TimedDownloadTask, so
 * the download phase follows either outcome.
 */
package com.zennora.cellular.speedtest;

import android.util.Log;
import android.view.View;

import listener.SpeedTestListener;
import model.SpeedReport;

public final class UploadListener implements SpeedTestListener
{

    public final I_SpeedTest.MobileUploadTask owner;

    public UploadListener(I_SpeedTest.MobileUploadTask task)
    {
        owner = task;
    }

    @Override
    public final void onCompleted(SpeedReport report)
    {
        owner.speedTest.runOnUiThread(
                new Runnable()
                {
                    @Override
                    public final void run() {
                        try {
                            float f = 0.0F;
                            // Sums the raw samples; for example 131072 and 393216 total 524288,
                            // which averages 262144 and is shown as 2.00.
                            for (int i = 0; i < owner.speedTest.uploadSamples.size(); i++) {
                                f += owner.speedTest.uploadSamples.get(i);
                            }

                            // An empty history leaves 0 rather than dividing 0 by 0.
                            if (owner.speedTest.uploadSamples.size() > 0) {
                                f = (f / owner.speedTest.uploadSamples.size()) / 131072F;
                            }

                            // speedValue holds the upload mean. The download zero-result and
                            // error paths scale it by 1.2.
                            owner.speedTest.speedValue = f;

                            owner.speedTest.uploadValueView.setText(String.format("%.2f", f));

                            // The samples are cleared so a later upload run does not average them
                            // in.
                            owner.speedTest.uploadSamples.clear();
                        } catch (Exception exception) {
                            Log.v("speedtest", "Mobile upload er : " + exception.toString());
                        }

                        // These steps are placed after the try so the download still starts if
                        // averaging throws.
                        owner.speedTest.uploadProgressBar.setVisibility(View.INVISIBLE);
                        owner.speedTest.speedArcBar.setCurrentValues(75F);
                        // The start button comes back here, while the download test is still
                        // starting.
                        owner.speedTest.startButton.setEnabled(true);
                        owner.speedTest.progressLevel = 75;
                        I_SpeedTest.TimedDownloadTask timedDownloadTask = owner.speedTest.new TimedDownloadTask();
                        timedDownloadTask.execute();
                    }
                }

        );
    }

    @Override
    public final void onError() {
        // The try guards only the posting; exceptions thrown while the posted runnable runs are
        // not caught here.
        try {
            owner.speedTest.runOnUiThread(
                    new UploadErrorRunnable(UploadListener.this)
            );
        } catch (Exception exception) {
            Log.v("speedtest", "Mobile upload er : " + exception.toString());
        }
    }

    @Override
    public final void onProgress(SpeedReport report) {
        owner.speedTest.runOnUiThread(
                new UploadSampleRunnable(UploadListener.this, report)
        );
    }
}
