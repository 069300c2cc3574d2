/*
 * Contract for one timeline clip: global start, stage offset and length in milliseconds, volume,
 * color, selection, name and source file.
 */
package com.gx.engine.audio;

public interface GxAudioClipInterface {
	int getOffsetGlobalMS();

	void setOffsetGlobalMS(int ms);

	int getLengthMS();

	void setLengthMS(int ms);

	void setVolume(float volume);

	float getVolume();

	int getOffsetStageMS();

	void setOffsetStageMS(int ms);

	void setColor(int color);

	int getColor();

	void setSelected(boolean b);

	boolean getSelected();

	String getName();

	String getFile();

	void setName(String name);
}
