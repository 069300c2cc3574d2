/*
 * Main control panel: inflates the ctrl_main layout, looks up its five buttons and gives each a
 * click listener that posts a new event object of its own type to the default EventBus. What each
 * action does is left to whatever has subscribed to that event type. The fragment keeps no state
 * beyond the button views.
 */
package com.gx.product.gxa.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.product.gxa.R;
import com.gx.product.gxa.event.GxEventCtrlHelp;
import com.gx.product.gxa.event.GxEventCtrlProAdd;
import com.gx.product.gxa.event.GxEventCtrlProClear;
import com.gx.product.gxa.event.GxEventCtrlProPreview;
import com.gx.product.gxa.event.GxEventCtrlProRender;

import de.greenrobot.event.EventBus;

/** 主控制: each button only posts an event, so this fragment never registers with the bus. */
public class GxCtrlMain extends Fragment {
    /**
     * Views of the most recently inflated layout, set in onCreateView and set again each time the
     * view is recreated.
     */
    private View        mCtrlAdd = null;
    private View        mCtrlClear = null;
    private View        mCtrlPreview = null;
    private View        mCtrlRender = null;
    private View        mCtrlHelp = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.ctrl_main, container, false);

        // findViewById gives null for an id missing from the layout, and the setOnClickListener
        // calls below would then throw.
        mCtrlAdd = v.findViewById(R.id.ctrl_main_add);
        mCtrlClear = v.findViewById(R.id.ctrl_main_clear);
        mCtrlPreview = v.findViewById(R.id.ctrl_main_preview);
        mCtrlRender = v.findViewById(R.id.ctrl_main_render);
        mCtrlHelp = v.findViewById(R.id.ctrl_main_help);

        mCtrlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh event per click; if nothing has subscribed to this type, the post
                // reaches no handler.
                EventBus.getDefault().post(new GxEventCtrlProAdd());
            }
        });

        mCtrlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlProClear());
            }
        });

        mCtrlPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlProPreview());
            }
        });

        mCtrlRender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlProRender());
            }
        });

        mCtrlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GxEventCtrlHelp());
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
