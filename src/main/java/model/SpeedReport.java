package model;

import fr.bmartel.speedtest.SpeedTestReport;

import java.math.BigDecimal;

/**
 * A jspeedtest report as the listeners read it.
 */
public final class SpeedReport {
    /**
     * Octets per second.
     */
    public final BigDecimal transferRate;

    public SpeedReport(SpeedTestReport report) {
        this.transferRate = report.getTransferRateOctet();
    }
}
