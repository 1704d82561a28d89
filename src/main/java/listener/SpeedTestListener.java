package listener;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import model.SpeedReport;

/**
 * The app's form of jspeedtest's socket listener: each jspeedtest call is handed on with its
 * report as a SpeedReport.
 */
public interface SpeedTestListener extends ISpeedTestListener {

    void onCompleted(SpeedReport report);

    void onProgress(SpeedReport report);

    void onError();

    @Override
    default void onCompletion(SpeedTestReport report) {
        onCompleted(new SpeedReport(report));
    }

    @Override
    default void onProgress(float percent, SpeedTestReport report) {
        onProgress(new SpeedReport(report));
    }

    @Override
    default void onError(SpeedTestError speedTestError, String errorMessage) {
        onError();
    }
}
