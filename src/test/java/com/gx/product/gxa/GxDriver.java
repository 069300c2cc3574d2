package com.gx.product.gxa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gx.product.common.GxTasksCompletedView;
import com.gx.product.gxa.biz.GxApplication;
import com.gx.product.gxa.event.GxEventCtrlAddAudioClip;
import com.gx.product.gxa.ui.GxEditorClip;
import com.gx.product.gxa.ui.GxTimeHeader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does: it starts the manifest's launcher activity with the real
 * application on a storage folder, taps what the screen shows and reads it back. Used by the tests
 * and by GxStart. Needs Robolectric's lazy application, so the storage is set before onCreate.
 */
public class GxDriver {
    public ActivityController<? extends Activity> controller;
    public Activity activity;
    private long mTime = SystemClock.uptimeMillis();

    public GxDriver(File sdcard) throws ClassNotFoundException {
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        launch(RuntimeEnvironment.getApplication());
    }

    private void launch(Application app) throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(cls, launch).setup();
        activity = controller.get();
        idle();
    }

    /** Ends the app and starts it again, as a new process would, on the same storage. */
    public void restart() throws ClassNotFoundException {
        close();
        GxApplication.instance().onCreate();
        launch(GxApplication.instance());
    }

    /** Adds a clip for the file as the audio list and the file dialog do, through their event. */
    public void addClip(String path) {
        EventBus.getDefault().post(new GxEventCtrlAddAudioClip(path));
        idle();
    }

    /** Ends the run as Android ends the process: the activity, then the application. */
    public void close() {
        controller.pause().stop().destroy();
        GxApplication.instance().onTerminate();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until cond holds, at most timeoutMs of real time. */
    public boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (cond.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public void sleep(long ms) {
        waitUntil(() -> false, ms);
    }

    public View root() {
        return activity.getWindow().getDecorView();
    }

    /** The shown view with this id name, the last one in drawing order, or null. */
    public View find(String idName) {
        View found = null;
        for (View v : shown(root(), new ArrayList<View>())) {
            if (idName.equals(idName(v)))
                found = v;
        }
        return found;
    }

    public boolean isShown(String idName) {
        return find(idName) != null;
    }

    public void click(String idName) {
        View v = find(idName);
        if (v == null)
            throw new AssertionError("not on screen: " + idName + "\n" + String.join("\n", screen()));
        v.performClick();
        idle();
    }

    public List<GxEditorClip> clips() {
        List<GxEditorClip> clips = new ArrayList<>();
        for (View v : shown(root(), new ArrayList<View>())) {
            if (v instanceof GxEditorClip)
                clips.add((GxEditorClip) v);
        }
        return clips;
    }

    public GxTimeHeader header() {
        return (GxTimeHeader) find("editor_header");
    }

    public AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Picks item n of the dialog's list, as the add and help menus show it. */
    public void item(int n) {
        shadowOf(dialog()).clickOnItem(n);
        idle();
    }

    /** Taps row n of the list on top, the audio list or a file explorer. */
    public void row(int n) {
        AbsListView list = top(AbsListView.class);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, n);
        idle();
    }

    /** The names in the rows of the list on top. */
    public List<Object> rows() {
        AbsListView list = top(AbsListView.class);
        List<Object> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
            names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"));
        return names;
    }

    /** Taps the row whose text is name. */
    public void row(String name) {
        int i = rows().indexOf(name);
        if (i < 0)
            throw new AssertionError("no row " + name + " in " + rows());
        row(i);
    }

    /** Walks a file dialog up its ".." rows to "/", then down to the file or folder f. */
    public void browse(File f) {
        while (rows().contains(".."))
            row("..");
        for (java.nio.file.Path part : f.getAbsoluteFile().toPath())
            row(part.toString());
    }

    /** Moves the shown seek bar to pos and lets go of it. */
    public void seek(int pos) {
        SeekBar bar = top(SeekBar.class);
        bar.setProgress(pos);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
    }

    /** The shown view of this type that is drawn last, on top, or null. */
    private <T> T top(Class<T> type) {
        T found = null;
        for (View v : shown(root(), new ArrayList<View>())) {
            if (type.isInstance(v))
                found = type.cast(v);
        }
        return found;
    }

    /** A finger that goes down at x,y on v, moves dx to the right and lifts. */
    public void drag(View v, float x, float y, float dx) {
        drag(v, x, y, dx, 4);
    }

    /** The same drag in the given number of moves, many for a slow finger. */
    public void drag(View v, float x, float y, float dx, int moves) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= moves; i++)
            touch(v, MotionEvent.ACTION_MOVE, x + dx * i / moves, y);
        touch(v, MotionEvent.ACTION_UP, x + dx, y);
    }

    public void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** A tap at x,y on v that goes through the window, so what lies over v takes it. */
    public void tapInWindow(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        tap(root(), at[0] + x, at[1] + y);
    }

    public void doubleTap(View v, float x, float y) {
        tap(v, x, y);
        mTime += 100;
        tap(v, x, y);
    }

    /** Two fingers on v, d apart from x,y on, that spread to d * scale apart in one move and hold there for another. */
    public void pinch(View v, float x, float y, float d, float scale) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        float[] spans = {d, d * scale, d * scale, d * scale};
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = x;
            coords[0].y = y;
            coords[1].x = x + spans[i];
            coords[1].y = y;
            mTime += 10;
            MotionEvent e = MotionEvent.obtain(mTime, mTime, actions[i], 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    public void touch(View v, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) // as on a screen, the finger lands on what was drawn
            v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        mTime += 10;
        MotionEvent e = MotionEvent.obtain(mTime, mTime, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String s(int id) {
        return activity.getString(id);
    }

    /** What the screen shows: each shown view with an id or text, then a shown dialog. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        for (View v : shown(root(), new ArrayList<View>())) {
            String line = idName(v);
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                line += " \"" + ((TextView) v).getText() + "\"";
            if (v instanceof GxEditorClip) {
                GxEditorClip c = (GxEditorClip) v;
                line += "clip \"" + c.getTitle() + "\" at " + c.getAudioClip().getOffsetGlobalMS() + " ms, "
                        + c.getAudioClip().getLengthMS() + " ms" + (c.getActivate() ? ", selected" : "");
            }
            if (v instanceof GxTimeHeader)
                line += " at " + ((GxTimeHeader) v).getPosition() + " ms";
            if (v instanceof GxTasksCompletedView)
                line += " " + ((GxTasksCompletedView) v).getProgress() + "%";
            if (!line.isEmpty())
                lines.add(line.trim());
        }
        AlertDialog d = dialog();
        if (d != null) {
            lines.add("dialog: " + (shadowOf(d).getMessage() != null ? shadowOf(d).getMessage() : ""));
            CharSequence[] items = d.getListView() != null ? shadowOf(d).getItems() : null;
            for (int i = 0; items != null && i < items.length; i++)
                lines.add("  item " + i + ": " + items[i]);
        }
        return lines;
    }

    /** The id's name, for the app's own ids only. */
    private String idName(View v) {
        if (v.getId() >>> 24 != 0x7f)
            return "";
        return v.getResources().getResourceEntryName(v.getId());
    }

    private static List<View> shown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE)
            return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                shown(g.getChildAt(i), out);
        }
        return out;
    }
}
