package com.gx.product.gxa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The editor's screen and its timeline. */
public class EditorTest extends GxAppBase {

    @Test
    public void startShowsTheEditorWithTheMainControl() {
        for (String id : new String[] {"editor_ruler", "editor_header", "editor_clip_list",
                "ctrl_main_add", "ctrl_main_clear", "ctrl_main_preview", "ctrl_main_render", "ctrl_main_help"})
            assertTrue(id, app.isShown(id));
        assertEquals(0, app.clips().size());
    }
}
