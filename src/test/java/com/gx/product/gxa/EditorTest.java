/*
 * Tests the editor screen through GxDriver: selecting, moving, slicing, duplicating, deleting and
 * setting the volume of a clip, clearing, the ruler's scroll, zoom and double tap, the time header
 * and preview, and the project that is saved and loaded again. Clips are added by posting the add
 * event with a file from the temporary folder rather than through the menus. project() reads the
 * saved project file, which the tests expect to hold one line per clip with tab-separated fields,
 * the global offset first.
 */
package com.gx.product.gxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.gx.engine.audio.GxAudioClipInterface;
import com.gx.product.common.GxUtility;
import com.gx.product.gxa.biz.GxApplication;
import android.view.MotionEvent;

import com.gx.product.gxa.ui.GxEditorClip;
import com.gx.product.gxa.ui.GxRulerViewport;
import com.gx.product.gxa.ui.GxTimeHeader;

import java.io.File;

import org.junit.Test;

/** The editor's screen, the clip control, the timeline and the saved project. */
public class EditorTest extends GxAppBase {

    /**
     * Path of the song added by addSong, set anew in each test.
     */
    private String song;

    private String project() {
        return GxUtility.readFileContent(GxApplication.instance().getProjectPathFile());
    }

    private GxAudioClipInterface clip(int i) {
        return app.clips().get(i).getAudioClip();
    }

    private void addSong() throws Exception {
        song = tmp.newFile("song.mp3").getPath();
        // Goes straight to the add event, skipping the menus that AddAudioTest covers.
        app.addClip(song);
    }

    @Test
    public void startShowsTheEditorWithTheMainControl() {
        for (String id : new String[] {"editor_ruler", "editor_header", "editor_clip_list",
                "ctrl_main_add", "ctrl_main_clear", "ctrl_main_preview", "ctrl_main_render", "ctrl_main_help"})
            assertTrue(id, app.isShown(id));
        assertEquals(0, app.clips().size());
    }

    @Test
    public void tappingAClipSelectsItAndTappingAgainReturnsToTheMainControl() throws Exception {
        addSong();
        // 10,5 lands inside the first clip's row; the first tap selects it and swaps in the clip
        // control.
        app.tap(app.clips().get(0), 10, 5);
        assertTrue(app.clips().get(0).getActivate());
        assertTrue(app.isShown("ctrl_clip_slice"));
        assertFalse(app.isShown("ctrl_main_add"));

        app.tap(app.clips().get(0), 10, 5);
        assertFalse(app.clips().get(0).getActivate());
        assertTrue(app.isShown("ctrl_main_add"));
    }

    @Test
    public void draggingASelectedClipMovesItAndSavesTheProject() throws Exception {
        addSong();
        GxEditorClip row = app.clips().get(0);
        app.tap(row, 10, 5);
        // 60 px are a second on the ruler at this density
        app.drag(row, 10, 5, 120);
        // 120 px at 60 px a second is 2000 ms.
        assertEquals(2000, row.getAudioClip().getOffsetGlobalMS());
        // The saved line begins with the offset 2000, then 0, then the length 50000.
        assertTrue(project(), project().startsWith("2000\t0\t50000\t"));
        // a slow finger, a pixel a move, keeps the parts of a ms that each move cuts off
        app.tap(row, 200, 5);
        // 60 moves of 1 px make 1000 ms, about 16.67 ms each; the test expects 3000, not the 2960
        // that dropping 0.67 ms on each move would give.
        app.drag(row, 200, 5, 60, 60);
        assertEquals(3000, row.getAudioClip().getOffsetGlobalMS());
    }

    @Test
    public void sliceCutsTheSelectedClipInTwoAtTheHeader() throws Exception {
        addSong();
        app.tap(app.clips().get(0), 10, 5);
        // 20000 ms lies inside the clip's 0 to 50000, so the cut gives parts of 20000 and 30000.
        app.header().setPosition(20000);
        app.click("ctrl_clip_slice");
        assertEquals(2, app.clips().size());
        assertEquals(0, clip(0).getOffsetGlobalMS());
        assertEquals(20000, clip(0).getLengthMS());
        assertEquals(20000, clip(1).getOffsetGlobalMS());
        // The second part starts 20000 ms into the same file.
        assertEquals(20000, clip(1).getOffsetStageMS());
        assertEquals(30000, clip(1).getLengthMS());
        assertEquals(song, clip(1).getFile());
    }

    @Test
    public void sliceOutsideTheClipOrWithoutOneChangesNothing() throws Exception {
        addSong();
        app.click("ctrl_main_add");
        app.activity.onBackPressed();
        app.tap(app.clips().get(0), 10, 5);
        // 60000 ms is past the clip's end, so slice leaves the clip whole.
        app.header().setPosition(60000);
        app.click("ctrl_clip_slice");
        assertEquals(1, app.clips().size());
        assertEquals(50000, clip(0).getLengthMS());
        // the duplicate's refresh leaves no clip selected
        app.click("ctrl_clip_duplicate");
        app.click("ctrl_clip_slice");
        // Slice with no clip selected shows the s8 toast.
        assertEquals(app.s(R.string.s8), app.toast());
    }

    @Test
    public void duplicateAddsASecondClipLikeTheSelectedOne() throws Exception {
        addSong();
        app.tap(app.clips().get(0), 10, 5);
        app.click("ctrl_clip_duplicate");
        assertEquals(2, app.clips().size());
        assertEquals(song, clip(1).getFile());
        assertEquals(50000, clip(1).getLengthMS());
        // The saved project has one line per clip.
        assertEquals(2, project().split("\n").length);
    }

    @Test
    public void deleteRemovesTheSelectedClip() throws Exception {
        addSong();
        // The same file twice; the second row is the one selected and deleted.
        app.addClip(song);
        app.tap(app.clips().get(1), 10, 5);
        app.click("ctrl_clip_delete");
        assertEquals(1, app.clips().size());
        assertEquals(1, project().split("\n").length);
    }

    @Test
    public void settingShowsTheVolumeAndOkSetsAndSavesIt() throws Exception {
        addSong();
        app.tap(app.clips().get(0), 10, 5);
        app.click("ctrl_clip_setting");
        // volume 1.0 stands at 163 of 200, above 100: the louder text
        assertEquals(String.format(app.s(R.string.s7), 163), ((android.widget.TextView) app.find("clip_setting_vol_text")).getText().toString());
        assertEquals(163, ((android.widget.SeekBar) app.find("clip_setting_vol_seekbar")).getProgress());
        // 50 is not above 100, so the quieter s6 text is shown.
        app.seek(50);
        assertEquals(String.format(app.s(R.string.s6), 50), ((android.widget.TextView) app.find("clip_setting_vol_text")).getText().toString());
        app.click("clip_setting_ok");
        assertFalse(app.isShown("clip_setting_ok"));
        // The volume expected for 50 is -π/4, saved as float text in the project line.
        assertEquals(-Math.PI / 4, clip(0).getVolume(), 1e-6);
        assertTrue(project(), project().contains("\t-0.7853982\t"));
    }

    @Test
    public void clearRemovesEveryClip() throws Exception {
        addSong();
        app.addClip(song);
        app.click("ctrl_main_clear");
        assertEquals(0, app.clips().size());
        // Clear leaves an empty project file and a total length of 0.
        assertEquals("", project());
        assertEquals(0, GxApplication.instance().getAudioEditor().getTotalMS());
    }

    @Test
    public void theRulerScrollsZoomsAndJumps() throws Exception {
        addSong();
        GxRulerViewport ruler = (GxRulerViewport) app.find("editor_ruler");
        int w = ruler.getWidth();
        // Dragging the content 120 px to the left scrolls the view by 120 px.
        app.drag(ruler, 200, 10, -120);
        assertEquals(120, ruler.getOffsetPixel());

        app.pinch(ruler, w / 4, 10, 60, 2);
        // Spreading the fingers to twice their distance doubles 60 px a second to 120.
        assertEquals(120, (int) ruler.getTimeRuler().getPPU());

        app.doubleTap(ruler, w - 5, 10);
        // the end of the project, in the middle of the view
        assertEquals((int) ruler.getTimeRuler().getPixelByMS(50000) - w / 2, ruler.getOffsetPixel());
        // Near the left edge, 0 ms is centred, so the offset goes negative by half the width.
        app.doubleTap(ruler, 5, 10);
        assertEquals(-w / 2, ruler.getOffsetPixel());
        // The middle of the view is now 0 ms, and a double tap there moves the header to it.
        app.doubleTap(ruler, w / 2, 10);
        assertEquals(0, app.header().getPosition());
    }

    @Test
    public void draggingTheHeaderSetsWherePreviewBegins() throws Exception {
        addSong();
        // The pixel of 0 ms, where the header stands; x + 2 grabs it.
        int x = (int) ((GxRulerViewport) app.find("editor_ruler")).getTimeRuler().getPixelByMS(0);
        // 300 px at 60 px a second moves the header to 5000 ms.
        app.drag(app.header(), x + 2, 5, 300);
        assertEquals(5000, app.header().getPosition());
        app.click("ctrl_main_preview");
        assertTrue(app.waitUntil(() -> app.header().getPosition() >= 6000, 3000));
        // Expects the first step of preview past 5000 to land exactly on 6000.
        assertEquals(6000, app.header().getPosition());
        app.click("ctrl_preview_stop");
    }

    @Test
    public void aSlowCancelledDragAndADropAtTheStartSetWherePreviewBegins() throws Exception {
        addSong();
        GxTimeHeader h = app.header();
        GxRulerViewport ruler = (GxRulerViewport) app.find("editor_ruler");
        int x = (int) ruler.getTimeRuler().getPixelByMS(0) + 2;
        // a pixel a move, then the parent takes the gesture over
        app.touch(h, MotionEvent.ACTION_DOWN, x, 5);
        for (int i = 1; i <= 120; i++)
            app.touch(h, MotionEvent.ACTION_MOVE, x + i, 5);
        // 120 moves of 1 px add up to 2000 ms, with nothing lost per move.
        assertEquals(2000, h.getPosition());
        // The cancel keeps 2000 as where preview begins, so its first step is 3000.
        app.touch(h, MotionEvent.ACTION_CANCEL, x + 120, 5);
        app.click("ctrl_main_preview");
        assertTrue(app.waitUntil(() -> h.getPosition() != 2000, 3000));
        assertEquals(3000, h.getPosition());
        app.click("ctrl_preview_stop");

        // to 2000 ms, then back to the very start
        int at = (int) ruler.getTimeRuler().getPixelByMS(h.getPosition()) + 2;
        // dx is measured from the header's current pixel, so the drop lands on x + 120.
        app.drag(h, at, 5, x + 120 - at);
        app.drag(h, x + 120, 5, -120);
        assertEquals(0, h.getPosition());
        app.click("ctrl_main_preview");
        assertTrue(app.waitUntil(() -> h.getPosition() != 0, 3000));
        // Preview from 0 takes its first step to 1000.
        assertEquals(1000, h.getPosition());
        app.click("ctrl_preview_stop");
    }

    @Test
    public void aRestartLoadsTheSavedProject() throws Exception {
        addSong();
        app.tap(app.clips().get(0), 10, 5);
        // 60 px moves the clip to 1000 ms, which the restart must load back.
        app.drag(app.clips().get(0), 10, 5, 60);
        app.restart();
        assertEquals(1, app.clips().size());
        assertEquals(song, clip(0).getFile());
        assertEquals(1000, clip(0).getOffsetGlobalMS());
        assertEquals("song.mp3", app.clips().get(0).getTitle());
        // an editor made anew after a close loads the saved project and reports its clips again
        GxApplication.instance().close();
        assertEquals(1, GxApplication.instance().getAudioEditor().getClipList().size());
        app.addClip(song);
        // The loaded clip and the added one are both shown.
        assertEquals(2, app.clips().size());
    }

    @Test
    public void theRecentProjectIsKeptUntilItsFileIsGone() throws Exception {
        GxApplication gx = GxApplication.instance();
        File f = tmp.newFile("other.gxp");
        gx.setRecentProjectFile(f.getPath());
        assertEquals(f, gx.getRecentProjectFile());
        f.delete();
        // Once the file is gone, the recent project reads as null, yet recent.txt under the data
        // root still exists.
        assertEquals(null, gx.getRecentProjectFile());
        assertNotEquals(null, GxUtility.readFileContent(gx.getDataRoot() + "/recent.txt"));
    }
}
