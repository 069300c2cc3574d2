/*
 * Clip split between Java and native code: color and selection live in Java fields, while timing,
 * volume, name and file are read and written through native methods with no Java field behind
 * them.
 */
package com.gx.engine.audio;

public class GxAudioClip implements GxAudioClipInterface {
	private int mColor = 0;
	private boolean mSelected = false;

	/**
	 * Only this package and subclasses can call this constructor.
	 */
	protected GxAudioClip() {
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
	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	@Override
	public boolean getSelected() {
		return mSelected;
	}

	@Override
	public native int getOffsetGlobalMS();

	@Override
	public native void setOffsetGlobalMS(int ms);

	@Override
	public native int getLengthMS();

	@Override
	public native void setLengthMS(int ms);

	@Override
	public native void setVolume(float volume);

	@Override
	public native float getVolume();

	@Override
	public native int getOffsetStageMS();

	@Override
	public native void setOffsetStageMS(int ms);

	@Override
	public native String getName();

	@Override
	public native String getFile();

	@Override
	public native void setName(String name);
}
