/*
 * Provides start, pause and stop buttons for clip playback and keeps the start and pause buttons
 * in step with the player's reported state. Taps are only posted on EventBus; the player's state
 * events come back to the onEventMainThread handlers, which show start after a pause or completion
 * and show pause while playing or on progress. The fragment is registered from onCreate to
 * onDestroy, and the handlers use the button views looked up in onCreateView.
 */
package com.gx.product.gxa.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.product.gxa.R;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerPause;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerStart;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerStop;
import com.gx.product.gxa.event.GxEventOnClipPlayerCompletion;
import com.gx.product.gxa.event.GxEventOnClipPlayerPaused;
import com.gx.product.gxa.event.GxEventOnClipPlayerPlaying;
import com.gx.product.gxa.event.GxEventOnClipPlayerProgress;

import de.greenrobot.event.EventBus;

public class GxCtrlClipPreview extends Fragment {
    private View        mCtrlStart = null;
    private View        mCtrlPause = null;
    private View        mCtrlStop = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view exists; the handlers need onCreateView to have run, because
        // they use the button fields it sets.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ctrl_clip_preview, container, false);

        mCtrlStart = v.findViewById(R.id.ctrl_clip_preview_start);
        mCtrlPause = v.findViewById(R.id.ctrl_clip_preview_pause);
        mCtrlStop = v.findViewById(R.id.ctrl_clip_preview_stop);

        // Tapping start only posts the request; the button swap waits for the player's playing or
        // progress event.
        mCtrlStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlClipPlayerStart());
            }
        });

        mCtrlPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlClipPlayerPause());
            }
        });

        mCtrlStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop changes no visibility here; the buttons follow only the player's events.
                EventBus.getDefault().post(new GxEventCtrlClipPlayerStop());
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * INVISIBLE keeps each button's layout space, so swapping start and pause does not shift the
     * other controls.
     */
    public void onEventMainThread(GxEventOnClipPlayerPaused event) {
        mCtrlStart.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

    public void onEventMainThread(GxEventOnClipPlayerCompletion event) {
        mCtrlStart.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

    /**
     * Same result as the playing event, so any progress report shows the pause button and hides
     * start.
     */
    public void onEventMainThread(GxEventOnClipPlayerProgress event) {
        mCtrlStart.setVisibility(View.INVISIBLE);
        mCtrlPause.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(GxEventOnClipPlayerPlaying event) {
        mCtrlStart.setVisibility(View.INVISIBLE);
        mCtrlPause.setVisibility(View.VISIBLE);
    }
}
