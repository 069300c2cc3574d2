package com.gx.engine.audio;

/**
 * Java-only clip. Timing, color and selection are kept in fields; volume always reads 0, and name
 * and file are fixed strings.
 */
public class GxMyAudioClip implements GxAudioClipInterface {

	private String mFile = "";
	private int mGlobalStartMS = 0;
	private int mOffsetStageMS = 0;
	private int mLengthMS = 0;
	private int mColor = 0;
	private boolean mSelected = false;

	/**
	 * The three times are stored exactly as given, in milliseconds, with no range check.
	 */
	public GxMyAudioClip(String file, int globalStartMS, int offsetStageMS, int lengthMS) {
		mGlobalStartMS = globalStartMS;
		mOffsetStageMS = offsetStageMS;
		mLengthMS = lengthMS;
	}

	@Override
	public int getOffsetGlobalMS() {
		return mGlobalStartMS;
	}

	@Override
	public void setOffsetGlobalMS(int ms) {
		mGlobalStartMS = ms;
	}

	@Override
	public int getLengthMS() {
		return mLengthMS;
	}

	@Override
	public void setLengthMS(int ms) {
		mLengthMS = ms;
	}

	@Override
	public void setVolume(float volume) {

	}

	@Override
	public float getVolume() {
		return 0;
	}

	@Override
	public int getOffsetStageMS() {
		return mOffsetStageMS;
	}

	@Override
	public void setOffsetStageMS(int ms) {
		mOffsetStageMS = ms;
	}

	@Override
	public void setColor(int color) {
		mColor = color;
	}

	@Override
	public int getColor() {
		return mColor;
	}

	@Override
	public void setSelected(boolean b) {
		mSelected = b;
	}

	@Override
	public boolean getSelected() {
		return mSelected;
	}

	@Override
	public String getName() {
		return "noname";
	}

	@Override
	public String getFile() {
		return "nofile";
	}

	/**
	 * Ignored: getName keeps returning the fixed string.
	 */
	@Override
	public void setName(String file) {

	}

}
