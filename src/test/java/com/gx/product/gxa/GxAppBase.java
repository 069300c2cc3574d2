package com.gx.product.gxa;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Each test starts the app on a storage folder of its own and ends it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class GxAppBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected GxDriver app;
    protected java.io.File sdcard;

    @Before
    public void startApp() throws Exception {
        sdcard = tmp.newFolder("sdcard");
        app = new GxDriver(sdcard);
    }

    @After
    public void endApp() {
        app.close();
    }
}
