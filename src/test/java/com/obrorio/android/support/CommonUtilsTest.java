/*
 * Checks safeFileName. A name such as event_handler_js comes back unchanged; other names become
 * their 40-digit SHA-1 hex, an underscore, and the name with each other character turned into an
 * underscore.
 */
package com.obrorio.android.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Asset and partial file names come from safeFileName. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {
    @Test
    public void safeNamesStayAndOthersGetTheirHashPrefix() {
        assertEquals("event_handler_js", CommonUtils.safeFileName("event_handler_js"));
        String url = "http://h:1/a?b=c";
        String name = CommonUtils.safeFileName(url);
        // Here each colon, slash, question mark and equals sign becomes _, giving http___h_1_a_b_c
        // after the hash.
        assertEquals(CommonUtils.sha1Hex(url) + "_http___h_1_a_b_c", name);
    }

    @Test
    public void longNamesAreCutAroundTheMiddle() {
        StringBuilder url = new StringBuilder("http://h/");
        for (int i = 0; i < 20; i++) {
            url.append("abcdefghij");
        }
        String name = CommonUtils.safeFileName(url.toString());
        assertTrue(name.startsWith(CommonUtils.sha1Hex(url.toString()) + "_http___h_abcdefghij"));
        // The url is 9 + 200 = 209 characters, yet after the hash and underscore only 30 + 2 + 40
        // = 72 remain, 113 in all.
        assertEquals(40 + 1 + 30 + 2 + 40, name.length());
    }
}
