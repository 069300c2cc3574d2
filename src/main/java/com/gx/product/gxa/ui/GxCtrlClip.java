/*
 * Shows the clip toolbar and turns each of its five buttons into one EventBus post: preview start,
 * slice, duplicate, delete and settings. It only sends events and never registers on the bus, so
 * subscribers elsewhere do the actual work. The preview button posts the same start event as the
 * start button of the clip preview controls.
 */
package com.gx.product.gxa.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.product.gxa.R;
import com.gx.product.gxa.event.GxEventCtrlClipDelete;
import com.gx.product.gxa.event.GxEventCtrlClipDuplicate;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerStart;
import com.gx.product.gxa.event.GxEventCtrlClipSetting;
import com.gx.product.gxa.event.GxEventCtrlClipSlice;

import de.greenrobot.event.EventBus;

public class GxCtrlClip extends Fragment {
    /**
     * Button views looked up in onCreateView; each one only posts an event when tapped.
     */
    private View        mCtrlPreview = null;
    private View        mCtrlSlice = null;
    private View        mCtrlDuplicate = null;
    private View        mCtrlDelete = null;
    private View        mCtrlSetting = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ctrl_clip, container, false);

        // All five ids must exist in ctrl_clip, since setOnClickListener below fails on a null
        // view.
        mCtrlPreview = v.findViewById(R.id.ctrl_clip_preview);
        mCtrlSlice = v.findViewById(R.id.ctrl_clip_slice);
        mCtrlDuplicate = v.findViewById(R.id.ctrl_clip_duplicate);
        mCtrlDelete = v.findViewById(R.id.ctrl_clip_delete);
        mCtrlSetting = v.findViewById(R.id.ctrl_clip_setting);

        mCtrlPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same event as the preview fragment's start button, so subscribers cannot tell
                // the two taps apart.
                EventBus.getDefault().post(new GxEventCtrlClipPlayerStart());
            }
        });

        mCtrlSlice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap posts a fresh instance with no data; the event type alone tells
                // subscribers which button was used.
                EventBus.getDefault().post(new GxEventCtrlClipSlice());
            }
        });

        mCtrlDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlClipDuplicate());
            }
        });

        mCtrlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlClipDelete());
            }
        });

        mCtrlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlClipSetting());
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
