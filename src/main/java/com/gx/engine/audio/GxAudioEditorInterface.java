/*
 * Contract for an audio editor: lifecycle through startup and close, project files, recording,
 * preview playback, rendering to a file and clip editing. Implementations report events through a
 * Callback as an int message type plus an untyped data object. CallbackMessage holds the codes, 1
 * to 49 with no duplicates, grouped by the part that sends them: player, recorder, compositor,
 * encoder, editor and render. The data object's type depends on the message, so a callback has to
 * switch on msgType before casting it.
 */
package com.gx.engine.audio;

import java.util.List;

public interface GxAudioEditorInterface {

	/**
	 * Receiver of editor events; one instance is registered through setCallback.
	 */
	public static interface Callback {
		void handleCallback(final int msgType, final Object data);
	}

	class CallbackMessage {
		public static final int MSG_ON_PROGRESS = 1;
		public static final int MSG_ON_COMPLETE = 2;

		public static final int MSG_onPlayerStarting = 3;
		public static final int MSG_onPlayerReady = 4;
		public static final int MSG_onPlayerClosing = 5;
		public static final int MSG_onPlayerClosed = 6;
		public static final int MSG_onPlayerPlaying = 7;
		public static final int MSG_onPlayerPaused = 8;
		public static final int MSG_onPlayerWaittingData = 9;
		/**
		 * GxMyAudioEditor sends a Map<String, Integer> with curMS and totalMS.
		 */
		public static final int MSG_onPlayerProgress = 10;
		/**
		 * GxMyAudioEditor sends this with null data once a preview stops, at its end or on stop.
		 */
		public static final int MSG_onPlayerComplete = 11;

		public static final int MSG_onRecorderStarting = 12;
		public static final int MSG_onRecorderReady = 13;
		public static final int MSG_onRecorderClosing = 14;
		public static final int MSG_onRecorderClosed = 15;
		public static final int MSG_onRecorderPaused = 16;
		public static final int MSG_onRecorderRecording = 17;
		/**
		 * GxMyAudioEditor sends a Map<String, Integer> with curMS only.
		 */
		public static final int MSG_onRecorderProgress = 18;
		public static final int MSG_onRecorderComplete = 19;

		public static final int MSG_onCompositorStarting = 20;
		public static final int MSG_onCompositorReady = 21;
		public static final int MSG_onCompositorClosing = 22;
		public static final int MSG_onCompositorClosed = 23;
		/**
		 * GxMyAudioEditor sends a Map<String, Integer> with startMS and lengthMS on each playback
		 * tick.
		 */
		public static final int MSG_onCompositorCacheChange = 24;

		public static final int MSG_onEncoderStarting = 25;
		public static final int MSG_onEncoderReady = 26;
		public static final int MSG_onEncoderClosing = 27;
		public static final int MSG_onEncoderClosed = 28;
		public static final int MSG_onEncoderEncoding = 29;
		public static final int MSG_onEncoderProgress = 30;
		public static final int MSG_onEncoderComplete = 31;

		public static final int MSG_onEditorStarting = 32;
		public static final int MSG_onEditorReady = 33;
		public static final int MSG_onEditorClosing = 34;
		public static final int MSG_onEditorClosed = 35;
		public static final int MSG_onEditorPlaying = 36;
		public static final int MSG_onEditorRecording = 37;
		public static final int MSG_onEditorRendering = 38;
		/**
		 * GxMyAudioEditor sends the new clip itself as data, after createClip, sliceClip and
		 * stopRecord.
		 */
		public static final int MSG_onEditorNewClipCreate = 39;
		/**
		 * Data is the clip passed to destroyClip, sent whether or not it was found in the list.
		 */
		public static final int MSG_onEditorClipDestroyed = 40;
		public static final int MSG_onEditorModified = 41;

		/**
		 * GxMyAudioEditor sends Rendering, Paused, Resume, Progress, Complete and Cancel, all with
		 * null data except Progress.
		 */
		public static final int MSG_onRenderStarted = 42;
		public static final int MSG_onRenderClosed = 43;
		public static final int MSG_onRenderRendering = 44;
		public static final int MSG_onRenderPaused = 45;
		public static final int MSG_onRenderResume = 46;
		/**
		 * Data is a Map<String, Integer> whose percent runs from 1 to 99; reaching 100 sends
		 * MSG_onRenderComplete instead.
		 */
		public static final int MSG_onRenderProgress = 47;
		public static final int MSG_onRenderCancel = 48;
		public static final int MSG_onRenderComplete = 49;
	}

	void setCallback(Callback cb);

	void handleCallback(final int msgType, final Object data);

	boolean startup(String dataRoot, int maxTrackCount);

	void close();

	boolean isReady();

	boolean isClosed();

	boolean createProject(String projectFile);

	boolean loadProject(String projectFile);

	boolean closeProject();

	void startRecord();

	void createRecordClip(String clipFile);

	void stopRecord();

	void pauseRecord();

	boolean isRecording();

	void play();

	void stop();

	boolean isPlaying();

	void resume();

	void pause();

	void setVolume(float volume);

	int getTotalMS();

	void setBeginMS(int ms);

	boolean saveProject(String projectFile);

	String getProjectFile();

	void startRender(String file);

	void pauseRender();

	void resumeRender();

	void cancelRender();

	boolean isEncoding();

	void save(String path);

	/**
	 * In GxMyAudioEditor a lengthMS of 0 becomes 50000, and the clip is added to the editor's
	 * list.
	 */
	GxAudioClipInterface createClip(String file, int globalStartMS, int offsetStageMS, int lengthMS);

	void destroyClip(GxAudioClipInterface clip);

	void sliceClip(GxAudioClipInterface clip, int posMS);

	List<GxAudioClipInterface> getClipList();
}
