/*
 * Mixer whose playback and saving are native, with Java progress reporting: onProgress and
 * onComplete forward to the listener set by setProgressListner.
 */
package com.gx.engine.audio;

public class GxAudioMixer {
	private ProgressListener mProgressListener = null;

	/**
	 * Private, so from Java a mixer can only come from the native create.
	 */
	private GxAudioMixer() {

	}

	/**
	 * Returns the listener's answer unchanged, or true when no listener is set.
	 */
	protected boolean onProgress(int curMS, int totalMS) {
		if (mProgressListener != null) {
			return mProgressListener.onProgress(curMS, totalMS);
		}

		return true;
	}

	/**
	 * With no listener the completion is not reported.
	 */
	protected void onComplete(int totalMS) {
		if (mProgressListener != null) {
			mProgressListener.onComplete(totalMS);
		}
	}

	public interface ProgressListener {
		boolean onProgress(int curMS, int totalMS);

		void onComplete(int totalMS);
	}

	public void setProgressListner(ProgressListener listener) {
		mProgressListener = listener;
	}

	public static native GxAudioMixer create(int lengthMS, int channels, int bits, int freq);

	public static native void destroy(GxAudioMixer mixer);

	public native void setVolume(float volume);

	public native boolean isPaused();

	public native boolean isStoped();

	public native boolean isRunning();

	public native int getTotalMS();

	public native void setBeginMS(int ms);

	public native void play();

	public native void resume();

	public native void pause();

	public native void stop();

	public native void save(String path);

	public native GxAudioClip createClip(String file, int globalStartMS, int offsetStageMS, int lengthMS);

	public native void destroyClip(GxAudioClip clip);
}
