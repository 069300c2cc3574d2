/*
 * Fragment for a render job: resume, pause and cancel taps post control events on the default
 * EventBus, and render state events from the bus set which of resume and pause is shown. Progress
 * events also carry untyped data in event.data, which getNativeMsgData turns into a map so the
 * percent can be passed to the progress view. The fragment is registered from onCreate to
 * onDestroy, and EventBus calls the onEventMainThread handlers on the main thread.
 */
package com.gx.product.gxa.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.product.common.GxTasksCompletedView;
import com.gx.product.gxa.R;
import com.gx.product.gxa.biz.GxApplication;
import com.gx.product.gxa.event.GxEventCtrlRenderCancel;
import com.gx.product.gxa.event.GxEventCtrlRenderPause;
import com.gx.product.gxa.event.GxEventCtrlRenderResume;
import com.gx.product.gxa.event.GxEventOnRenderCancel;
import com.gx.product.gxa.event.GxEventOnRenderComplete;
import com.gx.product.gxa.event.GxEventOnRenderPaused;
import com.gx.product.gxa.event.GxEventOnRenderProgress;
import com.gx.product.gxa.event.GxEventOnRenderResume;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/** 渲染控制 */
public class GxCtrlRender extends Fragment {
    /**
     * Shows the percent taken from progress events; the other fields are the three buttons.
     */
    private GxTasksCompletedView mProgressView = null;
    private View mCtrlResume = null;
    private View mCtrlPause = null;
    private View mCtrlCancel = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ctrl_render, container, false);
        // The lookups in init must come before any event handler runs, since the handlers use the
        // views it sets.
        init(v);
        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init(View v) {
        mProgressView = (GxTasksCompletedView) v.findViewById(R.id.ctrl_render_progress);
        mCtrlResume = v.findViewById(R.id.ctrl_render_resume);
        mCtrlPause = v.findViewById(R.id.ctrl_render_pause);
        mCtrlCancel = v.findViewById(R.id.ctrl_render_cancel);

        mCtrlResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlRenderResume());
            }
        });

        mCtrlPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlRenderPause());
            }
        });

        mCtrlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel changes no button here; the cancel event posted back switches to resume.
                EventBus.getDefault().post(new GxEventCtrlRenderCancel());
            }
        });
    }

    /**
     * Null data gives null without a message; any non-Map value gives null after an error message
     * through GxApplication. A Map is cast straight to HashMap with String keys, so it has to be
     * one.
     */
    private HashMap<String,Object> getNativeMsgData(Object data) {
        if(data != null) {
            if(data instanceof Map) {
                return (HashMap<String,Object>)data;
            } else {
                GxApplication.instance().showErrorMessage("can not get data obj");
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // EventProc
    public void onEventMainThread(GxEventOnRenderProgress event) {
        // A progress event means the render is running, so pause is shown even without a resume
        // event before it.
        mCtrlResume.setVisibility(View.INVISIBLE);
        mCtrlPause.setVisibility(View.VISIBLE);
        HashMap<String,Object> datas = getNativeMsgData(event.data);
        if(datas != null) {
            // Expects an Integer under "percent"; unboxing fails if the key is absent or holds
            // another number type.
            mProgressView.setProgress((Integer)datas.get("percent"));
        }
    }

    public void onEventMainThread(GxEventOnRenderPaused event) {
        mCtrlResume.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

    public void onEventMainThread(GxEventOnRenderResume event) {
        mCtrlResume.setVisibility(View.INVISIBLE);
        mCtrlPause.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(GxEventOnRenderComplete event) {
        // Complete and cancel both end with resume shown, the same as paused.
        mCtrlResume.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

    public void onEventMainThread(GxEventOnRenderCancel event) {
        mCtrlResume.setVisibility(View.VISIBLE);
        mCtrlPause.setVisibility(View.INVISIBLE);
    }

}
