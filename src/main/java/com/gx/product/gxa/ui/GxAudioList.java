/*
 * Lists the music files found on the SD card and hands the chosen file's path to a listener. init,
 * run from onCreateView, builds the list and starts a background thread that walks the card with
 * scanDir and reports through EventBus events: card not found, scan start, one per file, and scan
 * end. The onEventMainThread handlers receive those on the main thread, so only they touch the
 * dialog, the adapter and its data list. The fragment is subscribed from onCreate to onDestroy,
 * while the scan thread and dialog live only from init to onDestroyView.
 */
package com.gx.product.gxa.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gx.product.common.GxUtility;
import com.gx.product.gxa.R;
import com.gx.product.gxa.biz.GxApplication;
import com.gx.product.gxa.event.GxEventAudioFileSDCardNotFound;
import com.gx.product.gxa.event.GxEventAudioFileScanEnd;
import com.gx.product.gxa.event.GxEventAudioFileScanFound;
import com.gx.product.gxa.event.GxEventAudioFileScanStart;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GxAudioList extends Fragment {
    /**
     * Called by the Open button with the selected file's path, never with an empty one.
     */
    public interface onOpenListener {
        void onOpen(String file);
    }

    /**
     * Null until setOnOpenListener is called; while null, tapping Open with a selection does
     * nothing.
     */
    onOpenListener                          listener = null;

    public void setOnOpenListener(onOpenListener l) {
        listener = l;
    }

    ProgressDialog                          progressDialog = null;

    ListView                                listView;
    TextView                                textView;
    Button                                  button;

    SimpleAdapter                           adapter;

    /**
     * Backing list of the adapter; each row maps "name" to the shown file name and "file" to its
     * File, and rows are added only on the main thread.
     */
    private List<HashMap<String, Object>>   data;

    Thread                                  scanThread = null;

    /**
     * Path of the row last tapped; empty means nothing chosen yet, and init does not clear it, so
     * a selection survives a recreated view.
     */
    String                                  fileSelect = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes the onEventMainThread handlers below; they stay subscribed until the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.audio_list, container, false);
        init(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (scanThread != null) {
            // Ends the scan of this view, which keeps running while the screen is only stopped.
            // Drops the reference so the next init starts a fresh scan thread.
            scanThread.interrupt();
            scanThread = null;
        }

        // Hides and dismisses the dialog so it does not outlive the view's window; nulling it
        // makes the ScanEnd handler skip it.
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroyView();
    }

    private void init(View v) {
        listView = (ListView)v.findViewById(R.id.audio_list);
        textView = (TextView)v.findViewById(R.id.audio_list_text);
        button = (Button)v.findViewById(R.id.audio_list_open);

        // One dialog per view; the ScanStart handler reuses it and only builds a new one when this
        // field is null.
        progressDialog = new ProgressDialog(getActivity());

        data = new ArrayList<HashMap<String, Object>>();
        // Restarts the per-scan file counter that the progress message shows.
        count = 0;

        // Binds each row's "name" entry to the item text view; the list starts empty and grows as
        // found-file events arrive.
        adapter = new SimpleAdapter(getActivity(),
                data,
                R.layout.audio_list_item,
                new String[]{"name"},
                new int[]{R.id.audio_list_item_text});

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly because the adapter shows data in the same order.
                File f = (File)data.get(position).get("file");
                fileSelect = f.getPath();
                textView.setText(fileSelect);
            }
        });

        listView.setAdapter(adapter);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No row tapped yet, so an alert is shown instead of calling the listener.
                if (fileSelect.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(GxApplication.instance().getApplicationInfo().labelRes);
                    builder.setIcon(GxApplication.instance().getApplicationInfo().icon);
                    builder.setMessage(R.string.s29);
                    builder.create().show();
                } else {
                    if (listener != null) {
                        listener.onOpen(fileSelect);
                    }
                }
            }
        });

        // Stops a scan thread left from an earlier view before the new one starts.
        if (scanThread != null) {
            scanThread.interrupt();
            scanThread = null;
        }

        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null root means no card; only the not-found event is posted and no progress
                // dialog appears.
                File rootDir = GxApplication.instance().getSDCard();
                if (rootDir == null) {
                    EventBus.getDefault().post(new GxEventAudioFileSDCardNotFound());
                } else {
                    // Posted before the walk, so the dialog is shown before the first found-file
                    // event is handled.
                    EventBus.getDefault().post(new GxEventAudioFileScanStart());

                    scanDir(rootDir);

                    // an interrupted scan ends in silence, so it doesn't close a later scan's dialog
                    if (!Thread.currentThread().isInterrupted())
                        EventBus.getDefault().post(new GxEventAudioFileScanEnd());
                }
            }
        });

        scanThread.start();
    }

    // Recursively walks the directory and posts every music file found, until the thread is
    // interrupted
    private void scanDir(File f) {
        if (f == null) return;

        try {
            File flist[] = f.listFiles();
            // listFiles gives null for an entry that is not a directory or cannot be read, which
            // simply ends this branch.
            if (flist == null) return;

            // Every recursion level checks the interrupt flag, so the whole walk unwinds soon
            // after an interrupt.
            for (int i=0; i < flist.length && !Thread.currentThread().isInterrupted(); i++) {
                File fchld = flist[i];
                // Anything that is not a plain file is recursed into; non-directories then stop at
                // the null check above.
                if (fchld.isFile()) {
                    if (GxUtility.isMusicFile(fchld.getName())) {
                        EventBus.getDefault().post(new GxEventAudioFileScanFound(fchld));
                    }
                } else {
                    scanDir(fchld);
                }
            }
        } catch (Exception err) {
            // An exception ends the walk of this directory only; the caller's loop goes on with
            // its next entry.
            err.printStackTrace();
        }
    }

    /**
     * Alert for a missing card root; no scan and no progress dialog follow it.
     */
    public void onEventMainThread(GxEventAudioFileSDCardNotFound event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(GxApplication.instance().getApplicationInfo().labelRes);
        builder.setIcon(GxApplication.instance().getApplicationInfo().icon);
        builder.setMessage(R.string.s28);

        builder.create().show();
    }

    /**
     * Recreates the dialog if onDestroyView cleared it; not cancelable, so only ScanEnd or view
     * teardown closes it.
     */
    public void onEventMainThread(GxEventAudioFileScanStart event) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.s27));
        progressDialog.show();
    }

    /**
     * Number of files reported so far in this scan, appended to the progress message.
     */
    int count = 0;
    public void onEventMainThread(GxEventAudioFileScanFound event) {
        adapter.notifyDataSetInvalidated();

        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("name", event.file.getName());
        temp.put("file", event.file);

        // Appends, then notifies so the new row appears; data changes only here and in init, both
        // on the main thread.
        data.add(temp);
        adapter.notifyDataSetChanged();

        if (progressDialog != null) {
            // Postfix increment: the first file shows the message followed by 0, the third by 2.
            progressDialog.setMessage(getResources().getString(R.string.s27) + count++);
        }
    }

    /**
     * Dismisses without nulling, so a later ScanStart can show this same dialog again.
     */
    public void onEventMainThread(GxEventAudioFileScanEnd event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
