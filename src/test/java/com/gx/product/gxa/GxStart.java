package com.gx.product.gxa;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start: the launcher activity with the real application under Robolectric, the
 * storage in target/sdcard, kept from one start to the next. It prints what the screen shows, then
 * for each of the comma-separated taps (-Dtaps=...) does it and prints the screen again, and ends.
 * A tap is a view's id name, item:N (a dialog's list), row:N or row:NAME (the list on top),
 * clip:N (a clip row), seek:N (the volume bar), back, or wait:MS.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GxStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GxStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the device's player, a stand-in: it plays every file that exists as a minute of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new File((String) ReflectionHelpers.getField(source, "dataSource")).isFile()
                ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null);
        GxDriver app = new GxDriver(new File("target/sdcard").getAbsoluteFile());
        print("start", app);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            String[] t = tap.split(":", 2);
            if (t[0].equals("item"))
                app.item(Integer.parseInt(t[1]));
            else if (t[0].equals("row") && t[1].matches("\\d+"))
                app.row(Integer.parseInt(t[1]));
            else if (t[0].equals("row"))
                app.row(t[1]);
            else if (t[0].equals("clip"))
                app.tapInWindow(app.clips().get(Integer.parseInt(t[1])), 1, 1);
            else if (t[0].equals("seek"))
                app.seek(Integer.parseInt(t[1]));
            else if (t[0].equals("back"))
                app.activity.onBackPressed();
            else if (t[0].equals("wait"))
                app.sleep(Long.parseLong(t[1]));
            else
                app.click(tap);
            app.sleep(100);
            print(tap, app);
        }
        app.close();
    }

    private static void print(String step, GxDriver app) {
        System.out.println("== " + step);
        app.screen().forEach(System.out::println);
        if (app.toast() != null)
            System.out.println("toast: " + app.toast());
    }
}
