package com.garrezo.lib.callrecorder;

import android.media.MediaRecorder;

/**
 * The recording solution: the recording switch, the mode (1 ACR, 3 the chosen channel, 4 record
 * all, 5 no recording), the channel, auto or manual mode, and the versions of the solution the
 * server issued.
 */
public class SolutionConfig {

	/** All selectable channels, in the order the settings screen shows them. */
	public static final RecordChannel[] CHANNELS = {
			new RecordChannel(MediaRecorder.AudioSource.VOICE_CALL),
			new RecordChannel(MediaRecorder.AudioSource.VOICE_UPLINK),
			new RecordChannel(MediaRecorder.AudioSource.VOICE_DOWNLINK),
			new RecordChannel(MediaRecorder.AudioSource.VOICE_COMMUNICATION),
			new RecordChannel(MediaRecorder.AudioSource.MIC) };

	private int mode;
	private int channelId;
	private boolean enabled;
	private boolean autoMode;
	private int version;
	private int modelVersion;
	private int minorVersion;
	private int blacklistVersion;

	public SolutionConfig(int mode, int channelId, boolean enabled, boolean autoMode, int version,
			int modelVersion, int minorVersion, int blacklistVersion) {
		this.mode = mode;
		this.channelId = channelId;
		this.enabled = enabled;
		this.autoMode = autoMode;
		this.version = version;
		this.modelVersion = modelVersion;
		this.minorVersion = minorVersion;
		this.blacklistVersion = blacklistVersion;
	}

	/**
	 * Used when nothing is stored: recording on, record all, on the first channel, auto mode.
	 */
	public static SolutionConfig createDefault() {
		return new SolutionConfig(4, CHANNELS[0].getId(), true, true, 0, 0, 0, 0);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isAutoMode() {
		return autoMode;
	}

	public void setAutoMode(boolean autoMode) {
		this.autoMode = autoMode;
	}

	public int getVersion() {
		return version;
	}

	public int getModelVersion() {
		return modelVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public int getBlacklistVersion() {
		return blacklistVersion;
	}
}
