/*
 * Editor that works without native code: clips are kept in a list, update derives the total length
 * from the furthest clip end, and playback, recording and rendering are driven by TimerTasks on
 * one Timer that tick every 1000 ms and report through the callback. mState gates playback,
 * recording and rendering: a new editor stays closed until startup, and each running mode goes
 * back to ready when it stops, completes or is cancelled. Pausing keeps the mode but drops its
 * task, and a null task is how each resume tells a paused mode from a running one.
 */
package com.gx.engine.audio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GxMyAudioEditor implements GxAudioEditorInterface {
	/**
	 * The values mState can take, one at a time; each of the is methods compares mState with one
	 * of them.
	 */
	public static final int STATE_READY = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_RECORDING = 2;
	public static final int STATE_CLOSED = 3;
	public static final int STATE_ENCODING = 4;

	private String mFile = "";
	private List<GxAudioClipInterface> mClipList = new ArrayList<GxAudioClipInterface>();
	/**
	 * Playhead in ms: each playing or recording tick adds 1000, setBeginMS clamps it, and stop and
	 * stopRecord put it back to 0.
	 */
	private int mPositionMS = 0;
	/**
	 * Furthest clip end as of the last update; recording ticks also push it forward when the
	 * playhead passes it.
	 */
	private int mTotalMS = 0;
	private int mState = STATE_READY;
	private int mRenderPercent = 0;
	private int mPlayBeginMS = 0;
	/**
	 * Playhead at createRecordClip; stopRecord places the new clip here and measures its length
	 * from it.
	 */
	private int mRecordBeginMS = 0;
	private String mRecordFile = "";

	private Timer mTimer = new Timer();
	private TimerTask mPlayTimerTask = null;
	private TimerTask mRecordTimerTask = null;
	private TimerTask mRenderTimerTask = null;
	private Callback mCallback = null;

	protected GxMyAudioEditor() {
		// A new editor is closed, so play, recording and rendering, all gated on isReady, wait for
		// startup.
		mState = STATE_CLOSED;
	}

	public static GxMyAudioEditor create(int lengthMS, int channels, int bits, int freq) {
		return new GxMyAudioEditor();
	}

	public static void destroy(GxMyAudioEditor audioEditor) {

	}

	@Override
	public GxAudioClipInterface createClip(String file, int globalStartMS, int offsetStageMS, int lengthMS) {
		// No audio is decoded here, so a length of 0, the whole file, is taken as 50000.
		GxAudioClipInterface clip = new GxMyAudioClip(file, globalStartMS, offsetStageMS, lengthMS == 0 ? 50000 : lengthMS);
		mClipList.add(clip);
		// update runs before the callback, so a listener reading getTotalMS already sees the new
		// end.
		this.update();
		this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onEditorNewClipCreate, clip);
		return clip;
	}

	@Override
	public void destroyClip(GxAudioClipInterface clip) {
		// Matches with equals, which GxMyAudioClip leaves as identity, and removes only the first
		// match; update and the callback run even when the clip was not in the list.
		Iterator<GxAudioClipInterface> it = mClipList.iterator();
		while (it.hasNext()) {
			GxAudioClipInterface o = it.next();
			if (o.equals(clip)) {
				it.remove();
				break;
			}
		}
		this.update();
		this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onEditorClipDestroyed, clip);
	}

	/**
	 * posMS is a time on the timeline inside the clip. The clip keeps the part before it, and a new
	 * clip of the same file holds the rest: clip 1000+5000 at 4000 gives 1000+3000 and 4000+2000,
	 * whose stage offset is 3000 further on.
	 */
	@Override
	public void sliceClip(GxAudioClipInterface clip, int posMS) {
		// cut is where posMS falls inside the clip; both ends are excluded, so a posMS at the
		// clip's start, at its end or outside it changes nothing and sends no callback.
		int cut = posMS - clip.getOffsetGlobalMS();
		if (cut > 0 && cut < clip.getLengthMS()) {
			int rest = clip.getLengthMS() - cut;
			clip.setLengthMS(cut);
			// Only volume is copied: color, selection and a name from setName are not, so the new
			// clip is named after its file.
			GxAudioClipInterface second = new GxMyAudioClip(clip.getFile(), posMS, clip.getOffsetStageMS() + cut, rest);
			second.setVolume(clip.getVolume());
			mClipList.add(second);
			this.update();
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onEditorNewClipCreate, second);
		}
	}

	/**
	 * Package-private; takes the largest start plus length over all clips, e.g. 1000+5000 and
	 * 8000+2000 give 10000, and an empty list gives 0.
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

	/**
	 * Starts from the begin position, or resumes a paused preview.
	 */
	@Override
	public synchronized void play() {
		// In any other state resume is tried, and it acts only on a paused preview, so while
		// recording, rendering or closed nothing happens.
		if (this.isReady()) {
			// clips moved through getClipList change the end too
			this.update();
			mPlayBeginMS = mPositionMS;
			mState = STATE_PLAYING;
			do_play();
		} else {
			resume();
		}
	}

	private void do_play() {
		// Each tick adds 1000 before testing the end, and the first tick runs at once: from 0 with
		// a total of 3500, progress reports 1000, 2000 and 3000, then 4000 reaches the end and
		// stop sends MSG_onPlayerComplete.
		mPlayTimerTask = new TimerTask() {
			@Override
			public void run() {
				mPositionMS += 1000;
				if (mPositionMS >= mTotalMS) {
					stop();
				} else {
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put("curMS", mPositionMS);
					map.put("totalMS", mTotalMS);
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerProgress, map);
					// the range composed since play began
					map = new HashMap<String, Integer>();
					map.put("startMS", mPlayBeginMS);
					map.put("lengthMS", mPositionMS - mPlayBeginMS);
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onCompositorCacheChange, map);
				}
			}
		};
		this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerPlaying, null);
		mTimer.schedule(mPlayTimerTask, 0, 1000);
	}

	@Override
	public boolean closeProject() {
		return true;
	}

	@Override
	public String getProjectFile() {
		return mFile;
	}

	@Override
	public void save(String file) {
		saveProject(file);
	}

	@Override
	public synchronized void resume() {
		// only a paused preview has no task
		if (this.isPlaying() && mPlayTimerTask == null) {
			do_play();
		}
	}

	@Override
	public synchronized void pause() {
		// The playhead is kept, so resume goes on from it; the new task's first tick comes at once
		// and adds another 1000.
		if (this.isPlaying() && mPlayTimerTask != null) {
			mPlayTimerTask.cancel();
			mTimer.purge();
			mPlayTimerTask = null;
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerPaused, null);
		}
	}

	@Override
	public synchronized void stop() {
		if (this.isPlaying()) {
			// the task is already gone when playback was paused
			if (mPlayTimerTask != null) {
				mPlayTimerTask.cancel();
				mTimer.purge();
			}
			mState = STATE_READY;
			// Stopping rewinds to 0, so the next play starts at the beginning unless setBeginMS
			// moves it first.
			mPositionMS = 0;
			mPlayTimerTask = null;
			// the one end of every preview, stopped or played through
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onPlayerComplete, null);
		}
	}

	@Override
	public void setBeginMS(int ms) {
		// Clamped to 0..mTotalMS as of the last update: with a total of 10000, 12000 becomes 10000
		// and -5 becomes 0.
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
		// close() cancels the timer, so a startup after it needs a new one
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mState = STATE_READY;
		this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onEditorReady, null);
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

		// Timer.cancel also discards a render task still scheduled; with the timer null, no task
		// gets scheduled, since each scheduling path needs a state other than closed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		mState = STATE_CLOSED;
	}

	@Override
	public boolean isReady() {
		return mState == STATE_READY;
	}

	@Override
	public boolean isClosed() {
		return mState == STATE_CLOSED;
	}

	/**
	 * Reads the clips that saveProject wrote, in place of the ones there are. A missing or
	 * unreadable file leaves them as they are.
	 */
	@Override
	public boolean loadProject(String projectFile) {
		List<GxAudioClipInterface> list = new ArrayList<GxAudioClipInterface>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(projectFile), "utf-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// The limit of 5 keeps any tab in the file name inside the last field; lines
					// with fewer fields, blank ones included, are skipped.
					String[] f = line.split("\t", 5);
					if (f.length == 5) {
						GxAudioClipInterface clip = new GxMyAudioClip(f[4], Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
						clip.setVolume(Float.parseFloat(f[3]));
						list.add(clip);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException | NumberFormatException e) {
			return false;
		}
		mClipList.clear();
		mClipList.addAll(list);
		mFile = projectFile;
		this.update();
		return true;
	}

	/**
	 * One line a clip: start, stage offset, length, volume and file, separated by tabs.
	 */
	@Override
	public boolean saveProject(String projectFile) {
		try {
			new File(projectFile).getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(projectFile), "utf-8");
			try {
				for (GxAudioClipInterface clip : mClipList) {
					// Color, selection and name are not written, so after loadProject each clip is
					// named after its file and has the default color.
					writer.write(clip.getOffsetGlobalMS() + "\t" + clip.getOffsetStageMS() + "\t" + clip.getLengthMS()
							+ "\t" + clip.getVolume() + "\t" + clip.getFile() + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			return false;
		}
		mFile = projectFile;
		return true;
	}

	@Override
	public boolean createProject(String projectFile) {
		return true;
	}

	@Override
	public void startRender(String file) {
		if (this.isReady()) {
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderRendering, null);
			mRenderPercent = 0;
			do_render();
		}
	}

	private void do_render() {
		mRenderTimerTask = new TimerTask() {
			@Override
			public void run() {
				// One percent a tick, so a render ends after about 100 ticks; pauseRender keeps
				// the percent, and resumeRender carries on from it.
				mRenderPercent++;
				if (mRenderPercent >= 100) {
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderComplete, null);
					mRenderPercent = 0;
					mRenderTimerTask.cancel();
					mTimer.purge();
					// Listeners get MSG_onRenderComplete while the state is still encoding; only
					// then does it return to ready.
					mState = STATE_READY;
					// the editor takes its clips back
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onEditorReady, null);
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
		// only a running render has a task
		if (this.isEncoding() && mRenderTimerTask != null) {
			mRenderTimerTask.cancel();
			mTimer.purge();
			mRenderTimerTask = null;
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderPaused, null);
		}
	}

	@Override
	public void resumeRender() {
		// only a paused render has no task
		if (this.isEncoding() && mRenderTimerTask == null) {
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderResume, null);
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
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRenderCancel, null);
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onEditorReady, null);
		}
	}

	/**
	 * Records a clip for the file from the current position on.
	 */
	@Override
	public void createRecordClip(String file) {
		// Only from ready; the file and the current playhead are kept for stopRecord, which builds
		// the clip from them.
		if (this.isReady()) {
			mRecordFile = file;
			mRecordBeginMS = mPositionMS;
			startRecord();
		}
	}

	/**
	 * Starts recording, or resumes a paused one.
	 */
	@Override
	public void startRecord() {
		// When called directly, it uses whatever file and begin position the last createRecordClip
		// left.
		if (this.isReady() || (this.isRecording() && mRecordTimerTask == null)) {
			mState = STATE_RECORDING;
			mRecordTimerTask = new TimerTask() {
				@Override
				public void run() {
					// A paused recording keeps its playhead, and resuming adds 1000 at once, since
					// each new task's first tick has no delay.
					mPositionMS += 1000;
					if (mPositionMS > mTotalMS) {// 更新修改编辑轨道总时长
						mTotalMS = mPositionMS;
					}
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put("curMS", mPositionMS);
					handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRecorderProgress, map);
				}
			};

			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRecorderRecording, null);
			mTimer.schedule(mRecordTimerTask, 0, 1000);
		}
	}

	@Override
	public void pauseRecord() {
		if (this.isRecording() && mRecordTimerTask != null) {
			mRecordTimerTask.cancel();
			mTimer.purge();
			mRecordTimerTask = null;
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRecorderPaused, null);
		}
	}

	/**
	 * Adds the recorded clip, as long as the time recorded.
	 */
	@Override
	public void stopRecord() {
		if (this.isRecording()) {
			mState = STATE_READY;
			if (mRecordTimerTask != null) {
				mRecordTimerTask.cancel();
				mTimer.purge();
				mRecordTimerTask = null;
			}
			// E.g. begun at 2000 and stopped at 7000 gives a 5000 ms clip starting at 2000 with
			// stage offset 0; a length of 0 would become 50000 in createClip.
			int lengthMS = mPositionMS - mRecordBeginMS;
			mPositionMS = 0;
			createClip(mRecordFile, mRecordBeginMS, 0, lengthMS);
			this.handleCallback(GxAudioEditorInterface.CallbackMessage.MSG_onRecorderComplete, null);
		}
	}

	@Override
	public boolean isPlaying() {
		return mState == STATE_PLAYING;
	}

	@Override
	public boolean isRecording() {
		return mState == STATE_RECORDING;
	}

	@Override
	public boolean isEncoding() {
		return mState == STATE_ENCODING;
	}

	@Override
	public List<GxAudioClipInterface> getClipList() {
		// Returns the live list, not a copy. Changes made through it reach mTotalMS at the next
		// createClip, destroyClip or play.
		return mClipList;
	}

	@Override
	public void setCallback(Callback cb) {
		mCallback = cb;
	}

	@Override
	public void handleCallback(final int msgType, final Object data) {
		// Runs on the caller's thread, which for tick messages is the Timer's thread, so a
		// listener that needs another thread must hand the work over itself.
		if (mCallback != null)
			mCallback.handleCallback(msgType, data);
	}
}
