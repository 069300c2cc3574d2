/*
 * Plain data holder that lets GxMyAudioEditor keep clips without native code; each getter returns
 * the field's initial value or what the constructor or matching setter stored.
 */
package com.gx.engine.audio;

/**
 * Java-only clip. Timing, color, selection, volume, name and file are kept in fields; the volume
 * starts at 1.0 and the name is the file's until setName.
 */
public class GxMyAudioClip implements GxAudioClipInterface {

	/**
	 * Set only by the constructor, with no setter; sliceClip and saveProject read it to copy or
	 * store the clip.
	 */
	private String mFile = "";
	private String mName = "";
	private float mVolume = 1.0f;
	private int mGlobalStartMS = 0;
	private int mOffsetStageMS = 0;
	private int mLengthMS = 0;
	private int mColor = 0;
	private boolean mSelected = false;

	/**
	 * Values are stored as given with no range checks, so a negative start or length stays as
	 * passed.
	 */
	public GxMyAudioClip(String file, int globalStartMS, int offsetStageMS, int lengthMS) {
		mFile = file;
		mName = file;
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
		mVolume = volume;
	}

	@Override
	public float getVolume() {
		return mVolume;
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
		return mName;
	}

	@Override
	public String getFile() {
		return mFile;
	}

	/**
	 * Changes only the display name; getFile still returns the original file, and saveProject does
	 * not write the name.
	 */
	@Override
	public void setName(String name) {
		mName = name;
	}

}
