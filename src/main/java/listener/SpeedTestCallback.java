package listener;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.IRepeatListener;

/**
 * The app's form of jspeedtest's repeat listener. The socket listener already shows every
 * download, so the repeat's own report and completion need nothing more.
 */
public interface SpeedTestCallback extends IRepeatListener {

    @Override
    default void onCompletion(SpeedTestReport report) {
    }

    @Override
    default void onReport(SpeedTestReport report) {
    }
}
