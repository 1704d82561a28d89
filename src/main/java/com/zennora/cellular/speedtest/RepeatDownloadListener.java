package com.zennora.cellular.speedtest;

import listener.SpeedTestCallback;

/**
 * The timed download's repeat listener: it implements SpeedTestCallback and declares no members
 * of its own.
 */
public final class RepeatDownloadListener implements SpeedTestCallback {
}
