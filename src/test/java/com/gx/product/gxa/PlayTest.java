/*
 * Tests clip preview, project preview and render by driving the activity through the app helper
 * and watching the greenrobot EventBus. Reports is registered before each test and unregistered
 * after it, and collects the cache bands and the player-complete and render-complete counts that
 * the assertions read. song() makes an empty temp file and registers it with ShadowMediaPlayer as
 * 60000 ms of media so the app's player can open it. Clips are added either by posting
 * GxEventCtrlClipCreate and idling, or through app.addClip. Timing checks use waitUntil with
 * bounds, or fixed sleeps longer than a one-second step.
 */
package com.gx.product.gxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gx.product.common.GxTasksCompletedView;
import com.gx.product.gxa.biz.GxApplication;
import com.gx.product.gxa.biz.GxClipPlayer;
import com.gx.product.gxa.event.GxEventCtrlClipCreate;
import com.gx.product.gxa.event.GxEventOnCompositorCacheChange;
import com.gx.product.gxa.event.GxEventOnPlayerComplete;
import com.gx.product.gxa.event.GxEventOnRenderComplete;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Clip preview, project preview and render. */
public class PlayTest extends GxAppBase {

    /** What the engine reports, as the app's events carry it. */
    public static class Reports {
        /**
         * One entry per cache change, in arrival order; the preview test reads the first entry's
         * startMS and lengthMS.
         */
        public final List<Map<?, ?>> bands = new ArrayList<>();
        public int completes = 0;
        public int renders = 0;

        /**
         * EventBus finds these handlers by their onEventMainThread name and delivers each event on
         * the main thread.
         */
        public void onEventMainThread(GxEventOnCompositorCacheChange event) {
            bands.add((Map<?, ?>) event.data);
        }

        public void onEventMainThread(GxEventOnPlayerComplete event) {
            completes++;
        }

        public void onEventMainThread(GxEventOnRenderComplete event) {
            renders++;
        }
    }

    private final Reports reports = new Reports();

    @Before
    public void listen() {
        // Registering before the test acts lets the first event count. Unregistering afterwards
        // keeps a finished test's Reports off the shared default bus.
        EventBus.getDefault().register(reports);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(reports);
    }

    private String song() throws Exception {
        // The new file is empty, so only the MediaInfo registered next lets the player open it and
        // give it a length.
        String song = tmp.newFile("song.mp3").getPath();
        // the device's player knows the file as a minute of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return song;
    }

    @Test
    public void clipPreviewPlaysTheSelectedClipFromTheHeader() throws Exception {
        // By the next test's comments, the third and fourth values are the clip's start in the
        // file and its length.
        EventBus.getDefault().post(new GxEventCtrlClipCreate(song(), 5000, 2000, 10000));
        app.idle();
        app.tap(app.clips().get(0), 200, 5);
        app.header().setPosition(7000);
        app.click("ctrl_clip_preview");
        assertTrue(app.isShown("ctrl_clip_preview_pause"));
        // A header past 7000 shows that playback is moving the header forward.
        assertTrue(app.waitUntil(() -> app.header().getPosition() > 7000, 3000));

        app.click("ctrl_clip_preview_pause");
        assertTrue(app.isShown("ctrl_clip_preview_start"));
        app.click("ctrl_clip_preview_stop");
        // back to the clip control, the header where the preview began
        assertTrue(app.waitUntil(() -> app.isShown("ctrl_clip_slice"), 2000));
        assertEquals(7000, app.header().getPosition());
    }

    @Test
    public void aClipPlayedToItsEndOrToItsFilesEndStartsAgainFromItsStart() throws Exception {
        // a second of a minute's file, from 2000 on
        EventBus.getDefault().post(new GxEventCtrlClipCreate(song(), 0, 2000, 1000));
        app.idle();
        app.tap(app.clips().get(0), 10, 5);
        app.click("ctrl_clip_preview");
        // The 1000 ms clip ends on its own, which returns to clip control within the 4000 ms
        // bound.
        assertTrue(app.waitUntil(() -> app.isShown("ctrl_clip_slice"), 4000));
        GxClipPlayer player = GxApplication.instance().getClipPlayer();
        // Starting the player again after it ended must seek back to the clip's start, 2000,
        // within 100 ms.
        player.start();
        assertTrue(player.getMediaPlayer().isPlaying());
        assertEquals(2000, player.getMediaPlayer().getCurrentPosition(), 100);
        player.stop();
        app.tap(app.clips().get(0), 10, 5);

        // a clip longer than what is left of its two seconds' file
        String short_ = tmp.newFile("short.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(short_), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // From 1000 in a 2000 ms file only 1000 ms is left of the 50000 asked for, so the file's
        // end comes first and stops playback.
        EventBus.getDefault().post(new GxEventCtrlClipCreate(short_, 0, 1000, 50000));
        app.idle();
        // Index 1 is the second clip added.
        app.tap(app.clips().get(1), 10, 5);
        app.click("ctrl_clip_preview");
        assertTrue(app.waitUntil(() -> app.isShown("ctrl_clip_slice"), 4000));
        player.start();
        assertEquals(1000, player.getMediaPlayer().getCurrentPosition(), 100);
        player.stop();
    }

    @Test
    public void clipPreviewOfAFileThatCannotBeOpenedSaysSo() throws Exception {
        // No MediaInfo is registered for this missing path, so the player cannot open it; the test
        // expects toast s19 and to stay on clip control.
        app.addClip(tmp.getRoot() + "/missing.mp3");
        app.tap(app.clips().get(0), 10, 5);
        app.click("ctrl_clip_preview");
        assertEquals(app.s(R.string.s19), app.toast());
        assertTrue(app.isShown("ctrl_clip_slice"));
    }

    @Test
    public void previewPlaysPausesResumesAndEndsOnTheMainControl() throws Exception {
        EventBus.getDefault().post(new GxEventCtrlClipCreate(song(), 0, 0, 3000));
        app.idle();
        app.click("ctrl_main_preview");
        assertEquals(app.s(R.string.s21), app.toast());
        assertTrue(app.isShown("ctrl_preview_pause"));
        assertFalse(app.isShown("ctrl_main_add"));
        // Playback moves in 1000 ms bands: the header reaches 1000, and the first band reported
        // starts at 0 and runs 1000 ms.
        assertTrue(app.waitUntil(() -> app.header().getPosition() == 1000, 2000));
        Map<?, ?> band = reports.bands.get(0);
        assertEquals(0, band.get("startMS"));
        assertEquals(1000, band.get("lengthMS"));

        app.click("ctrl_preview_pause");
        assertTrue(app.isShown("ctrl_preview_start"));
        int paused = app.header().getPosition();
        // 1200 ms is more than one 1000 ms band, so a paused header that still advanced would show
        // here.
        app.sleep(1200);
        assertEquals(paused, app.header().getPosition());
        app.click("ctrl_preview_start");
        assertTrue(app.isShown("ctrl_preview_pause"));
        assertTrue(app.waitUntil(() -> app.isShown("ctrl_main_add"), 4000));
        // the last second before the end of the 3000 ms project
        assertEquals(2000, app.header().getPosition());
        // Exactly one complete event arrives for a preview that ran to its end.
        assertEquals(1, reports.completes);
    }

    @Test
    public void stoppingThePreviewEndsItOnceOnTheMainControl() throws Exception {
        app.addClip(song());
        app.click("ctrl_main_preview");
        assertTrue(app.waitUntil(() -> app.header().getPosition() >= 1000, 2000));
        app.click("ctrl_preview_stop");
        // Waiting longer than a band lets any second completion after stop arrive, so the count of
        // 1 shows that stop ends the preview once.
        app.sleep(1200);
        assertTrue(app.isShown("ctrl_main_add"));
        assertEquals(1, reports.completes);
    }

    /**
     * Adds a one-minute clip, asks for a render, saves into the sdcard folder in the file dialog
     * and returns the progress ring shown for the render.
     */
    private GxTasksCompletedView startRender() throws Exception {
        app.addClip(song());
        app.click("ctrl_main_render");
        app.browse(sdcard);
        app.click("gxapp_file_dialog_button_save");
        return (GxTasksCompletedView) app.find("ctrl_render_progress");
    }

    @Test
    public void renderShowsItsProgressAndPausesResumesAndCancels() throws Exception {
        GxTasksCompletedView ring = startRender();
        assertTrue(app.isShown("ctrl_render_pause"));
        // At one percent a second, the ring shows at least 1 within the 2000 ms bound.
        assertTrue(app.waitUntil(() -> ring.getProgress() >= 1, 2000));

        app.click("ctrl_render_pause");
        // a second pause, as a late progress report's button sends it, does nothing
        GxApplication.instance().getAudioEditor().pauseRender();
        assertTrue(app.isShown("ctrl_render_resume"));
        assertFalse(app.isShown("ctrl_render_pause"));
        app.click("ctrl_render_resume");
        assertTrue(app.isShown("ctrl_render_pause"));
        assertFalse(app.isShown("ctrl_render_resume"));
        // a second resume while it runs starts no second count, so a pause holds the ring
        GxApplication.instance().getAudioEditor().resumeRender();
        app.click("ctrl_render_pause");
        int held = ring.getProgress();
        // 1500 ms spans more than one step, so a second count started by the extra resume would
        // move the ring.
        app.sleep(1500);
        assertEquals(held, ring.getProgress());

        app.click("ctrl_render_cancel");
        assertFalse(app.isShown("ctrl_render_progress"));
        assertTrue(app.isShown("ctrl_main_add"));
        // the clips are uncovered: a finger on one selects it
        app.tapInWindow(app.clips().get(0), 200, 5);
        // getActivate true shows that the tap reached the clip and no render view was left over
        // it.
        assertTrue(app.clips().get(0).getActivate());
    }

    @Test
    public void renderCompletesAtAHundredPercent() throws Exception {
        // the engine counts a percent a second
        GxTasksCompletedView ring = startRender();
        // 100 one-second steps take about 100000 ms; the 110000 bound leaves room for delays.
        assertTrue(app.waitUntil(() -> reports.renders == 1, 110000));
        // The ring's last value is 99 when the completion event has arrived and the progress view
        // is gone.
        assertEquals(99, ring.getProgress());
        assertFalse(app.isShown("ctrl_render_progress"));
        app.tapInWindow(app.clips().get(0), 200, 5);
        assertTrue(app.clips().get(0).getActivate());
    }
}
