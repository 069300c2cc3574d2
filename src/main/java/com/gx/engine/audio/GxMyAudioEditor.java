package com.gx.engine.audio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer-driven simulation. One Timer thread runs the play, record and render tasks, each ticking
 * once a second. mState holds exactly one STATE_ value, and pausing drops only the task, not the
 * state.
 */
public class GxMyAudioEditor implements GxAudioEditorInterface {
	public static final int STATE_READY = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_RECORDING = 2;
	public static final int STATE_CLOSED = 3;
	public static final int STATE_ENCODING = 4;

	private String mFile = "";
	private List<GxAudioClipInterface> mClipList = new ArrayList<GxAudioClipInterface>();
	private int mPositionMS = 0;
	private int mTotalMS = 0;
	private int mState = STATE_READY;
	private int mRenderPercent = 0;

	private Timer mTimer = new Timer();
	private TimerTask mPlayTimerTask = null;
	private TimerTask mRecordTimerTask = null;
	private TimerTask mRenderTimerTask = null;
	private Callback mCallback = null;

	/**
	 * Starts closed. startup must run first, because play, startRecord and startRender all require
	 * STATE_READY.
	 */
	protected GxMyAudioEditor() {
		mState = STATE_CLOSED;
	}

	public static GxMyAudioEditor create(int lengthMS, int channels, int bits, int freq) {
		return new GxMyAudioEditor();
	}

	public static void destroy(GxMyAudioEditor audioEditor) {

	}

	@Override
	public GxAudioClipInterface createClip(String file, int globalStartMS, int offsetStageMS, int lengthMS) {
		GxAudioClipInterface clip = new GxMyAudioClip(file, 0, 0, 50000);
		mClipList.add(clip);
		this.update();
		return clip;
	}

	@Override
	public void destroyClip(GxAudioClipInterface clip) {
		Iterator<GxAudioClipInterface> it = mClipList.iterator();
		while (it.hasNext()) {
			GxAudioClipInterface o = it.next();
			// Removes only the first clip that matches by equals. An unknown clip leaves the list
			// as it was, but the total is still recomputed.
			if (o.equals(clip)) {
				it.remove();
				break;
			}
		}
		this.update();
	}

	@Override
	public void sliceClip(GxAudioClipInterface clip, int posMS) {

	}

	/**
	 * The total is the latest clip end, and an empty list gives 0. Example: clips 0+50000 and
	 * 20000+50000 give 70000.
	 */
	void update() {
		int rm = 0;
		Iterator<GxAudioClipInterface> it = mClipList.iterator();
		while (it.hasNext()) {
			GxAudioClipInterface o = it.next();
			int l = o.getOffsetGlobalMS();
			int r = l + o.getLengthMS();
			if (r > rm) {
				rm = r;
			}
		}

		if (rm <= 0)
			rm = 0;

		mTotalMS = rm;
	}

	@Override
	public void play() {
		if (this.isReady()) {
			mPlayTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The first tick runs at once and advances before comparing. With a total of
					// 50000, progress reports 1000 to 49000, then completes on the 50th tick.
					mPositionMS += 1000;
					if (mPositionMS >= mTotalMS) {
						handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerComplete, null);
						stop();
					} else {
						Map<String, Integer> map = new HashMap<String, Integer>();
						map.put("curMS", mPositionMS);
						map.put("totalMS", mTotalMS);
						handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerProgress, map);
					}
				}
			};
			mTimer.schedule(mPlayTimerTask, 0, 1000);
			mState = STATE_PLAYING;
		}
	}

	@Override
	public boolean closeProject() {
		return true;
	}

	@Override
	public String getProjectFile() {
		return "";
	}

	@Override
	public void save(String file) {

	}

	@Override
	public void resume() {
		if (this.isPlaying()) {
			mPlayTimerTask = new TimerTask() {
				@Override
				public void run() {
					mPositionMS += 1000;
					if (mPositionMS >= mTotalMS) {
						handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerComplete, null);
						stop();
					} else {
						Map<String, Integer> map = new HashMap<String, Integer>();
						map.put("curMS", mPositionMS);
						map.put("totalMS", mTotalMS);
						handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerProgress, map);
					}
				}
			};
			mTimer.schedule(mPlayTimerTask, 0, 1000);
			mState = STATE_PLAYING;
		}
	}

	@Override
	public void pause() {
		if (this.isPlaying()) {
			// The state stays STATE_PLAYING, so resume and stop still apply after a pause.
			mPlayTimerTask.cancel();
			mTimer.purge();
			mPlayTimerTask = null;
		}
	}

	@Override
	public void stop() {
		if (this.isPlaying()) {
			// the task is already gone when playback was paused
			if (mPlayTimerTask != null) {
				mPlayTimerTask.cancel();
				mTimer.purge();
			}
			mState = STATE_READY;
			// Stopping always rewinds to the start.
			mPositionMS = 0;
			mPlayTimerTask = null;
		}
	}

	@Override
	public void setBeginMS(int ms) {
		// Clamped to 0..mTotalMS. With a total of 70000, 90000 becomes 70000 and -5 becomes 0.
		mPositionMS = ms;
		if (ms < 0) {
			mPositionMS = 0;
		} else if (ms > mTotalMS) {
			mPositionMS = mTotalMS;
		}
	}

	@Override
	public void setVolume(float volume) {

	}

	@Override
	public int getTotalMS() {
		return mTotalMS;
	}

	@Override
	public boolean startup(String dataRoot, int maxTrackCount) {
		mState = STATE_READY;
		return true;
	}

	@Override
	public void close() {
		if (mRecordTimerTask != null) {
			mRecordTimerTask.cancel();
			mRecordTimerTask = null;
		}

		if (mPlayTimerTask != null) {
			mPlayTimerTask.cancel();
			mPlayTimerTask = null;
		}

		if (mTimer != null) {
			// Cancelling the Timer also discards the render task, which is not cancelled on its
			// own here.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		mState = STATE_CLOSED;
	}

	@Override
	public boolean isReady() {
		return mState == STATE_READY ? true : false;
	}

	@Override
	public boolean isClosed() {
		return mState == STATE_CLOSED ? true : false;
	}

	@Override
	public boolean loadProject(String projectFile) {
		return true;
	}

	@Override
	public boolean saveProject(String projectFile) {
		return true;
	}

	@Override
	public boolean createProject(String projectFile) {
		return true;
	}

	@Override
	public void startRender(String file) {
		if (this.isReady()) {
			// Sent before the state becomes STATE_ENCODING.
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderRendering, null);
			mRenderPercent = 0;
			do_render();
		}
	}

	/**
	 * Counts on from the stored mRenderPercent, so a resume continues where the pause stopped.
	 * Because the first tick is immediate, completion comes about 99 seconds after a fresh start.
	 */
	private void do_render() {
		mRenderTimerTask = new TimerTask() {
			@Override
			public void run() {
				mRenderPercent++;
				if (mRenderPercent >= 100) {
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderComplete, null);
					// Reset to 0 so the next render starts from zero, and the state returns to
					// STATE_READY.
					mRenderPercent = 0;
					mRenderTimerTask.cancel();
					mTimer.purge();
					mState = STATE_READY;
				} else {
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put("percent", mRenderPercent);
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderProgress, map);
				}
			}
		};
		mTimer.schedule(mRenderTimerTask, 0, 1000);
		mState = STATE_ENCODING;
	}

	@Override
	public void pauseRender() {
		if (this.isEncoding()) {
			// The state stays STATE_ENCODING, so resumeRender and cancelRender still apply.
			mRenderTimerTask.cancel();
			mTimer.purge();
			mRenderTimerTask = null;
		}
	}

	@Override
	public void resumeRender() {
		if (this.isEncoding()) {
			do_render();
		}
	}

	@Override
	public void cancelRender() {
		if (this.isEncoding()) {
			// the task is already gone when rendering was paused
			if (mRenderTimerTask != null) {
				mRenderTimerTask.cancel();
				mTimer.purge();
			}
			mRenderTimerTask = null;
			mState = STATE_READY;
			// Sent only after the state is back to STATE_READY.
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderCancel, null);
		}
	}

	@Override
	public void createRecordClip(String file) {
	}

	@Override
	public void startRecord() {
		if (this.isReady()) {
			mState = STATE_RECORDING;
			mRecordTimerTask = new TimerTask() {
				@Override
				public void run() {
					mPositionMS += 1000;
					// Recording only grows the total; it never shrinks it.
					if (mPositionMS > mTotalMS) {// 更新修改编辑轨道总时长
						mTotalMS = mPositionMS;
					}
				}
			};

			mTimer.schedule(mRecordTimerTask, 0, 1000);
		}
	}

	@Override
	public void pauseRecord() {
		if (this.isRecording()) {
			mRecordTimerTask.cancel();
			mTimer.purge();
			mRecordTimerTask = null;
		}
	}

	@Override
	public void stopRecord() {
		if (this.isRecording()) {
			// Rewinds the position, while mTotalMS keeps the recorded length.
			mPositionMS = 0;
			mState = STATE_READY;
			if (mRecordTimerTask != null) {
				mRecordTimerTask.cancel();
				mTimer.purge();
				mRecordTimerTask = null;
			}
		}
	}

	@Override
	public boolean isPlaying() {
		return mState == STATE_PLAYING ? true : false;
	}

	@Override
	public boolean isRecording() {
		return mState == STATE_RECORDING ? true : false;
	}

	@Override
	public boolean isEncoding() {
		return mState == STATE_ENCODING ? true : false;
	}

	@Override
	public List<GxAudioClipInterface> getClipList() {
		// Returns the live list, not a copy. Changes made through it reach mTotalMS only at the
		// next createClip or destroyClip.
		return mClipList;
	}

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
