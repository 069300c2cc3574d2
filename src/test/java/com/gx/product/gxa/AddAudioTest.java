/*
 * Tests adding clips as a user would, through GxDriver on a fresh storage folder: files made under
 * Music, the add menu, the audio list that scans storage, the file dialog, and the recorder. In
 * these tests, item 0 then item 0 of the add menu opens the scan list, item 0 then item 1 opens
 * the file dialog, and item 1 alone starts the recorder. Hold is an EventBus subscriber that
 * pauses the scan thread, so a test can change the screen in the middle of a scan.
 */
package com.gx.product.gxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.gx.engine.audio.GxAudioClipInterface;
import com.gx.product.gxa.event.GxEventAudioFileScanFound;
import com.gx.product.gxa.ui.GxAudioList;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Adding a clip: by scanning the storage, by choosing a file, by recording. */
public class AddAudioTest extends GxAppBase {

    /**
     * An empty file under Music, with its folders made as needed.
     */
    private File music(String name) throws Exception {
        File f = new File(sdcard, "Music/" + name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    @Test
    public void scanListsTheAudioFilesAndOpenAddsThePickedOne() throws Exception {
        music("song.mp3");
        music("voice.wav");
        music("notes.txt");
        app.click("ctrl_main_add");
        app.item(0);
        app.item(0);
        // The scan runs off the main thread, so the test polls; notes.txt is not an audio file,
        // which leaves two rows.
        assertTrue(app.waitUntil(() -> app.rows().size() == 2, 5000));
        // Compared as sets, since the order of the rows is not fixed.
        assertEquals(new HashSet<Object>(Arrays.asList("song.mp3", "voice.wav")), new HashSet<>(app.rows()));

        app.row("voice.wav");
        app.click("audio_list_open");
        // Open closes the list once the clip is added.
        assertFalse(app.isShown("audio_list_open"));
        assertEquals(1, app.clips().size());
        assertEquals("voice.wav", app.clips().get(0).getTitle());
        assertEquals(new File(sdcard, "Music/voice.wav").getPath(), app.clips().get(0).getAudioClip().getFile());
    }

    /** Holds the scan thread at the first file it finds until go, and keeps an interrupt for it. */
    public static class Hold {
        /**
         * held is released when the first file event arrives; go is released by the test.
         */
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);

        /**
         * greenrobot EventBus 2 calls onEvent on the posting thread, so waiting here holds the
         * scan thread itself.
         */
        public void onEvent(GxEventAudioFileScanFound event) {
            // Only the first file is held; later ones pass straight through.
            if (held.getCount() == 0)
                return;
            held.countDown();
            boolean interrupted = false;
            // Keeps waiting even when interrupted, then sets the interrupt flag again so the scan
            // thread still sees it.
            while (go.getCount() > 0) {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    @Test
    public void aListShownAnewDuringItsScanListsEachFileOnce() throws Exception {
        music("song.mp3");
        music("voice.wav");
        Hold hold = new Hold();
        // after the list's own handler, so the first file reaches the first view
        EventBus.getDefault().register(hold, -1);
        try {
            app.click("ctrl_main_add");
            app.item(0);
            app.item(0);
            // At this point the scan is paused just after reporting its first file.
            assertTrue(hold.held.await(5, TimeUnit.SECONDS));
            app.idle();
            FragmentManager fm = ((FragmentActivity) app.activity).getSupportFragmentManager();
            GxAudioList list = (GxAudioList) fm.findFragmentById(R.id.editor_top);
            // Detaching and attaching the list destroys and recreates its view while the scan is
            // still paused; executePendingTransactions makes each step happen at once.
            fm.beginTransaction().detach(list).commit();
            fm.executePendingTransactions();
            fm.beginTransaction().attach(list).commit();
            fm.executePendingTransactions();
        } finally {
            // Released in finally so that a failed step cannot leave the scan thread waiting;
            // unregistering keeps Hold out of later tests.
            hold.go.countDown();
            EventBus.getDefault().unregister(hold);
        }
        assertTrue(app.waitUntil(() -> app.rows().size() >= 2, 5000));
        // Gives any row reported twice time to appear before the count is checked.
        app.sleep(500);
        assertEquals(new HashSet<Object>(Arrays.asList("song.mp3", "voice.wav")), new HashSet<>(app.rows()));
        assertEquals(2, app.rows().size());
    }

    @Test
    public void scanSaysWhenNothingIsPickedOrThereIsNoStorage() throws Exception {
        app.click("ctrl_main_add");
        app.item(0);
        app.item(0);
        // The storage is empty, so the scan finds nothing; pressing open with no row picked shows
        // the s29 message.
        app.sleep(200);
        app.click("audio_list_open");
        assertEquals(app.s(R.string.s29), shadowOf(app.dialog()).getMessage());
        app.dialog().dismiss();
        // Back closes the list before the next try.
        app.activity.onBackPressed();

        // With the storage reported as removed, the scan shows s28 instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.click("ctrl_main_add");
        app.item(0);
        app.item(0);
        assertTrue(app.waitUntil(() -> app.dialog() != null && shadowOf(app.dialog()).getMessage() != null, 5000));
        assertEquals(app.s(R.string.s28), shadowOf(app.dialog()).getMessage());
    }

    @Test
    public void choosingAFileByHandAddsItsClip() throws Exception {
        File song = music("song.mp3");
        new File(sdcard, "Music/more").mkdirs();
        app.click("ctrl_main_add");
        app.item(0);
        app.item(1);
        // the dialog opens on the storage
        assertEquals("..", app.rows().get(0));
        assertTrue(app.rows().toString(), app.rows().contains("Music"));
        app.row("Music");
        app.row("song.mp3");
        // a folder opened after the pick leaves the picked file
        app.row("more");
        app.click("gxapp_file_dialog_button_open");
        assertFalse(app.isShown("gxapp_file_dialog_button_open"));
        assertEquals(1, app.clips().size());
        assertEquals(song.getPath(), app.clips().get(0).getAudioClip().getFile());
        assertEquals(50000, app.clips().get(0).getAudioClip().getLengthMS());
    }

    @Test
    public void recordingAddsAClipAsLongAsTheTimeRecorded() throws Exception {
        app.click("ctrl_main_add");
        app.item(1);
        // The suggested name is 14 digits followed by .mp3.
        String name = ((TextView) app.find("gxapp_file_dialog_filename_text")).getText().toString();
        assertTrue(name, name.matches("\\d{14}\\.mp3"));
        // Picks the storage root as the folder, then saves to start recording.
        app.browse(sdcard);
        app.click("gxapp_file_dialog_button_save");

        assertTrue(app.isShown("ctrl_record_pause"));
        // The header moves with the recording; the test allows 3 s of real time for it to pass
        // 2000 ms.
        assertTrue(app.waitUntil(() -> app.header().getPosition() >= 2000, 3000));
        app.click("ctrl_record_pause");
        assertTrue(app.isShown("ctrl_record_start"));
        int paused = app.header().getPosition();
        app.sleep(1500);
        // While paused, the position stays where it was.
        assertEquals(paused, app.header().getPosition());

        app.click("ctrl_record_start");
        assertTrue(app.isShown("ctrl_record_pause"));
        assertTrue(app.waitUntil(() -> app.header().getPosition() > paused, 3000));
        app.click("ctrl_record_stop");
        assertTrue(app.isShown("ctrl_main_add"));
        assertEquals(1, app.clips().size());
        GxAudioClipInterface clip = app.clips().get(0).getAudioClip();
        assertEquals(new File(sdcard, name).getPath(), clip.getFile());
        assertEquals(0, clip.getOffsetGlobalMS());
        // The new clip starts at 0 and is as long as the time the header shows.
        assertEquals(app.header().getPosition(), clip.getLengthMS());
    }

    @Test
    public void theRecordDialogWantsANameAndAFolder() throws Exception {
        app.click("ctrl_main_add");
        app.item(1);
        // This first save has the suggested name but no folder chosen and is refused with s24; the
        // second has a folder but an empty name and gets s23.
        app.click("gxapp_file_dialog_button_save");
        assertEquals(app.s(R.string.s24), app.toast());
        ((TextView) app.find("gxapp_file_dialog_filename_text")).setText("");
        app.browse(sdcard);
        app.click("gxapp_file_dialog_button_save");
        assertEquals(app.s(R.string.s23), app.toast());
        // The dialog stays open after a refusal.
        assertTrue(app.isShown("gxapp_file_dialog_button_save"));
    }
}
