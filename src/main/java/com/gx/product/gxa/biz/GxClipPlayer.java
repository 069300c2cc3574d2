/*
 * Plays one audio clip, a stretch of a file given by a start offset and a length, through a single
 * MediaPlayer and reports its state on the default EventBus. setClip resets the player, loads the
 * file, prepares it synchronously and seeks to the offset. start then begins playback and, once
 * the player reports playing, runs a 50 ms timer that posts progress and calls stop at the clip
 * end. stop, a pause while playing, errors and completion all cancel that timer, and stop and
 * onCompletion reload the clip so the next start begins at its offset again. Call release when
 * done.
 */
package com.gx.product.gxa.biz;

import android.media.MediaPlayer;

import com.gx.engine.audio.GxAudioClipInterface;
import com.gx.product.gxa.R;
import com.gx.product.gxa.event.GxEventErrorMessage;
import com.gx.product.gxa.event.GxEventOnClipPlayerCompletion;
import com.gx.product.gxa.event.GxEventOnClipPlayerPaused;
import com.gx.product.gxa.event.GxEventOnClipPlayerPlaying;
import com.gx.product.gxa.event.GxEventOnClipPlayerProgress;
import com.gx.product.gxa.event.GxEventOnClipPlayerStopped;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放控制类
 * @remark 待播放对象为音频片段(GxAudioClipInterface)
 */
public class GxClipPlayer
		implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener
{
	/**
	 * Single player reused for every clip; the constructor registers this object as each of its
	 * listeners.
	 */
	private MediaPlayer 			m_MediaPlayer;

    private GxAudioClipInterface    m_clip;
	private Timer 					m_Timer;

	/**
	 * Position in the file, in ms, where the clip begins; setClip seeks here and progress is
	 * reported relative to it.
	 */
	private int						m_offsetStageMS=0;
	/**
	 * Clip length in ms; the timer calls stop once the position reaches the offset plus this
	 * length.
	 */
	private int						m_lengthMS=0;



	/**
	 * 构造函数
	 */
	public GxClipPlayer() {

		m_MediaPlayer = new MediaPlayer();

		m_MediaPlayer.setOnErrorListener(this);
		m_MediaPlayer.setOnInfoListener(this);
		m_MediaPlayer.setOnCompletionListener(this);
		m_MediaPlayer.setOnSeekCompleteListener(this);
		m_MediaPlayer.setOnPreparedListener(this);
	}

	/**
	 * 释放资源
	 *
	 * @see GxClipPlayer#stop()
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			m_MediaPlayer.reset();
			m_MediaPlayer.release();
		} catch (Exception e) {
		}
		super.finalize();
	}

	/**
	 *
	 * @return MediaPlayer
	 */
	public MediaPlayer getMediaPlayer() {
		return m_MediaPlayer;
	}

	/**
	 * 准备就绪，可开始播放
	 *
	 * @param clip
	 * @return true 设置成功
     *         false 设置失败
	 * @see GxClipPlayer#start()
	 *
	 */
	public boolean setClip(GxAudioClipInterface clip) {

		boolean	ret=false;

		try {
			// reset returns the player to the Idle state, the only state that allows
			// setDataSource, so a clip can be loaded whatever the player was doing.
			m_MediaPlayer.reset();
			m_MediaPlayer.setDataSource(clip.getFile());
			// prepare blocks until the file is ready; m_clip and both offsets are assigned only
			// after it succeeds.
			m_MediaPlayer.prepare();

			m_clip = clip;

			m_offsetStageMS=clip.getOffsetStageMS();
			m_lengthMS=clip.getLengthMS();

			m_MediaPlayer.seekTo(m_offsetStageMS);

			ret=true;

		} catch (Exception e) {

            // Any failure posts an error text and leaves ret false.
            EventBus.getDefault().post(new GxEventErrorMessage( GxApplication.instance().s( R.string.s19 )));
		}

		return ret;
	}

	/**
	 * 开始播放
	 *
	 * @see GxClipPlayer#pause()
	 * @see GxClipPlayer#stop()
	 *
	 */
	public synchronized void start() {
		
        try {
            m_MediaPlayer.start();

            // The playing event and the progress timer follow only when the player really started.
            if ( m_MediaPlayer.isPlaying() )
            {
                onStarted();
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new GxEventErrorMessage(GxApplication.instance().s( R.string.s20 )));
        }
	}

	/**
	 * 停止播放，再次start后将重新播放
	 *
	 * @see GxClipPlayer#start()
	 * @see GxClipPlayer#pause()
	 * @see GxClipPlayer#release()
	 *
	 * @remark 注意调用 release 以释放资源。
	 *
	 */
	public synchronized void stop() {
		if ( m_Timer!=null ) {
            m_Timer.cancel();
            m_Timer=null;
        }

		try {
			// MediaPlayer.stop leaves the Stopped state, where start needs a new prepare; the
			// setClip call below prepares again and seeks back to the offset.
			m_MediaPlayer.stop();
		} catch (Exception e) {}
		
		try {
			if (m_clip != null)
				setClip(m_clip);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		onStopped();
	}

	/**
	 * 暂停播放，再次start后将从暂停处继续播放
	 *
	 * @see GxClipPlayer#start()
	 * @see GxClipPlayer#stop()
	 *
	 */
	public synchronized void pause() {
		if (m_MediaPlayer.isPlaying()) {
			m_MediaPlayer.pause();
			onPaused();
		}
	}

	/**
	 * 释放资源，不再需要时可调用此方法
	 *
	 * @see GxClipPlayer#setClip(GxAudioClipInterface)
	 * @see GxClipPlayer#stop()
	 *
	 */
	public void release() {
        stopProgressTimer();
		// After release this MediaPlayer cannot be used again, so no other method should be called
		// afterwards.
		m_MediaPlayer.release();
	}

    private void onPaused(){
        stopProgressTimer();
        EventBus.getDefault().post(new GxEventOnClipPlayerPaused());
    }

    /**
     *	开场
     */
    private void onStarted()
    {
        EventBus.getDefault().post(new GxEventOnClipPlayerPlaying());

        // Cancels any earlier timer so only one progress task runs at a time.
        stopProgressTimer();
        m_Timer = new Timer();

        // 每50毫秒报告进度，到达片段末尾时停止
        m_Timer.schedule(new TimerTask(){
            @Override
            public synchronized void run() {

                int pos = m_MediaPlayer.getCurrentPosition();

                // Example: with offset 2000, length 5000 and the player at 3500, this posts
                // duration 5000 and position 1500.
                EventBus.getDefault().post(new GxEventOnClipPlayerProgress(m_lengthMS, pos-m_offsetStageMS));

                // With those numbers the check passes at any position of 7000 or more.
                if(pos>=(m_offsetStageMS+m_lengthMS)){
                    // stop() loads the clip again, so a later start() plays it from its start.
                    stop();
                }
            }

        }, 0, 50);
    }

    /**
     *	关场
     */
    private void onStopped(){
        stopProgressTimer();
        EventBus.getDefault().post(new GxEventOnClipPlayerStopped());
    }

	@Override
	public void onPrepared(MediaPlayer player) {
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		// false tells MediaPlayer the info was not handled here.
		return false;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
        stopProgressTimer();
		EventBus.getDefault().post(new GxEventErrorMessage(GxApplication.instance().s( R.string.s20 )));

		// reset puts the player back to Idle; it cannot play until a clip is loaded again.
		player.reset();
		
		// Returning false makes MediaPlayer call onCompletion next, which reloads m_clip.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
        stopProgressTimer();
        // Fires at the end of the file; the clip end is caught by the timer. The clip is loaded
        // again, so a later start() plays it from the clip offset, not from the file's start.
        if (m_clip != null)
            setClip(m_clip);
        // Posted after the reload attempt, so subscribers get a player set back to the clip
        // offset.
        EventBus.getDefault().post(new GxEventOnClipPlayerCompletion( this, m_clip ));
	}

	@Override
	public void onSeekComplete(MediaPlayer player) {
	}

    /**
     * 停止进度检测
     */
    private synchronized void stopProgressTimer(){
        // cancel stops future runs, purge drops the cancelled task, and null lets onStarted and
        // stop test for a live timer.
        if (m_Timer != null) {
            m_Timer.cancel();
            m_Timer.purge();
            m_Timer=null;
        }
    }
}
