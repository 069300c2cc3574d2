/*
 * Fragment with start, pause and stop buttons for the player. A tap only posts a control event on
 * the default EventBus; the buttons change only when player state events come back. The fragment
 * is registered with the bus from onCreate to onDestroy, and EventBus calls the onEventMainThread
 * handlers on the main thread, where they swap which of start and pause is shown. No handler
 * touches the stop button.
 */
package com.gx.product.gxa.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.product.gxa.R;
import com.gx.product.gxa.event.GxEventCtrlPlayerPause;
import com.gx.product.gxa.event.GxEventCtrlPlayerStart;
import com.gx.product.gxa.event.GxEventCtrlPlayerStop;
import com.gx.product.gxa.event.GxEventOnPlayerComplete;
import com.gx.product.gxa.event.GxEventOnPlayerPaused;
import com.gx.product.gxa.event.GxEventOnPlayerPlaying;
import com.gx.product.gxa.event.GxEventOnPlayerProgress;

import de.greenrobot.event.EventBus;

/** 预览控制*/
public class GxCtrlPreview extends Fragment {
    private View mCtrlStart = null;
    private View mCtrlPause = null;
    private View mCtrlStop  = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment's life, not its view's; the handlers use the buttons
        // found in onCreateView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ctrl_preview, container, false);
        mCtrlStart = v.findViewById(R.id.ctrl_preview_start);
        mCtrlPause = v.findViewById(R.id.ctrl_preview_pause);
        mCtrlStop = v.findViewById(R.id.ctrl_preview_stop);

        mCtrlStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No visibility change here: the switch to pause waits for a playing or progress
                // event from the player.
                EventBus.getDefault().post(new GxEventCtrlPlayerStart());
            }
        });

        mCtrlPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlPlayerPause());
            }
        });

        mCtrlStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlPlayerStop());
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * INVISIBLE keeps the hidden button's layout space, so the other buttons do not move.
     */
    public void onEventMainThread(GxEventOnPlayerPaused event) {
        mCtrlStart.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

    public void onEventMainThread(GxEventOnPlayerComplete event) {
        mCtrlStart.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

    /**
     * A progress event counts as playing too, so pause is shown even when no playing event came
     * first.
     */
    public void onEventMainThread(GxEventOnPlayerProgress event) {
        mCtrlStart.setVisibility(View.INVISIBLE);
        mCtrlPause.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(GxEventOnPlayerPlaying event) {
        mCtrlStart.setVisibility(View.INVISIBLE);
        mCtrlPause.setVisibility(View.VISIBLE);
    }

}
