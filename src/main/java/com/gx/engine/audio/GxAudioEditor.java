/*
 * Editor whose editing, project, playback, recording and rendering methods are all native; only
 * setCallback and handleCallback are Java. The static native create returns an instance and
 * destroy takes one, and events reach the last Callback set through handleCallback.
 */
package com.gx.engine.audio;

import java.util.List;

public class GxAudioEditor implements GxAudioEditorInterface {

	/**
	 * The single listener; setCallback replaces it, and setting null turns forwarding off.
	 */
	private Callback mCallback = null;

	/**
	 * Protected, so outside this package only subclasses can construct an editor directly.
	 */
	protected GxAudioEditor() {
	}

	public static native GxAudioEditor create(int lengthMS, int channels, int bits, int freq);

	public static native void destroy(GxAudioEditor audioEditor);

	@Override
	public native boolean startup(String dataRoot, int maxTrackCount);

	@Override
	public native void close();

	@Override
	public native boolean isReady();

	@Override
	public native boolean isClosed();

	@Override
	public native boolean loadProject(String projectFile);

	@Override
	public native boolean saveProject(String projectFile);

	@Override
	public native boolean createProject(String projectFile);

	@Override
	public native boolean closeProject();

	@Override
	public native void startRecord();

	@Override
	public native void createRecordClip(String clipFile);

	@Override
	public native void stopRecord();

	@Override
	public native void pauseRecord();

	@Override
	public native boolean isRecording();

	@Override
	public native void play();

	@Override
	public native void stop();

	@Override
	public native boolean isPlaying();

	@Override
	public native void resume();

	@Override
	public native void pause();

	@Override
	public native void setVolume(float volume);

	@Override
	public native int getTotalMS();

	@Override
	public native void setBeginMS(int ms);

	@Override
	public native void startRender(String file);

	@Override
	public native void pauseRender();

	@Override
	public native void resumeRender();

	@Override
	public native void cancelRender();

	@Override
	public native boolean isEncoding();

	@Override
	public native void save(String path);

	@Override
	public native String getProjectFile();

	@Override
	public native GxAudioClipInterface createClip(String file, int globalStartMS, int offsetStageMS, int lengthMS);

	@Override
	public native void destroyClip(GxAudioClipInterface clip);

	@Override
	public native void sliceClip(GxAudioClipInterface clip, int posMS);

	@Override
	public native List<GxAudioClipInterface> getClipList();

	@Override
	public void setCallback(Callback cb) {
		mCallback = cb;
	}

	@Override
	public void handleCallback(final int msgType, final Object data) {
		if (mCallback != null)
			mCallback.handleCallback(msgType, data);
	}
}
