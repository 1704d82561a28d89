package com.zennora.cellular.speedtest;

import listener.SpeedTestCallback;

/**
 * Implements SpeedTestCallback and declares no members of its own.
 */
public final class FinishTestTask implements SpeedTestCallback {
}
