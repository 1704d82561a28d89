/*
 * Receives download test callbacks from a background task and posts every UI change with
 * runOnUiThread. Progress goes to DownloadSampleRunnable, errors go to DownloadErrorRunnable, and
 * completion averages the collected samples. The samples list and speedValue are shared with the
 * upload handlers, which leave speedValue holding the upload mean.
 */
package com.zennora.cellular.speedtest;

import android.view.View;

import listener.SpeedTestListener;
import model.SpeedReport;

public final class DownloadListener implements SpeedTestListener
{

    public final I_SpeedTest.TimedDownloadTask owner;

    public DownloadListener(I_SpeedTest.TimedDownloadTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(SpeedReport report)
    {
        owner.speedTest.runOnUiThread(
                new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        // This is the mean of the raw samples divided by 131072; for example
                        // 1310720 and 2621440 average 1966080, shown as 15.00.
                        float f = 0.0F;
                        if(owner.speedTest.downloadSamples.size() > 0)
                        {
                            float f1 = 0.0F;
                            for (int i = 0; i < owner.speedTest.downloadSamples.size(); i++)
                            {
                                f1 += owner.speedTest.downloadSamples.get(i);
                            }

                            f = (f1 / owner.speedTest.downloadSamples.size()) / 131072F;

                        }
                        // A zero mean, or one below speedValue, is replaced by speedValue times
                        // 1.2: with speedValue 20 and a mean of 15, 24.00 is shown and speedValue
                        // becomes 24.
                        if(f == 0.0F)
                        {
                            owner.speedTest.speedValue *= 1.2F;
                            owner.speedTest.downloadValueView.setText(String.format("%.2f", owner.speedTest.speedValue));

                        } else
                        if(owner.speedTest.speedValue > f)
                        {
                            owner.speedTest.speedValue *= 1.2F;
                            owner.speedTest.downloadValueView.setText(String.format("%.2f", owner.speedTest.speedValue));
                        } else
                        {
                            owner.speedTest.downloadValueView.setText(String.format("%.2f", f));
                        }

                        // Upload leaves the arc at 75, download samples step it to 98, and
                        // completion sets 100.
                        owner.speedTest.downloadProgressBar.setVisibility(View.INVISIBLE);
                        owner.speedTest.speedArcBar.setCurrentValues(100.0F);
                        // Clearing the samples lets the next run start its average from empty.
                        owner.speedTest.downloadSamples.clear();
                    }
                }
        );
    }

    @Override
    public final void onError()
    {
        owner.speedTest.runOnUiThread(
                new DownloadErrorRunnable( this)
        );
    }

    @Override
    public final void onProgress(SpeedReport report)
    {
        // One runnable is posted per report, so each progress report adds one sample and at most
        // one arc step.
        owner.speedTest.runOnUiThread(
                new DownloadSampleRunnable(this, report)
        );
    }

}
