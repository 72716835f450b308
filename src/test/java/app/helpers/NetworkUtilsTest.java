/*
 * Pins down how connection addresses are printed: the user@host form, which ports add a ":port"
 * tail, when the user part is dropped, and how a password is masked.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void formatConnectionAddressLeavesOutDefaultPorts() {
        // Ports 22 and 0 and a null port all count as default and add nothing; only 2222 below
        // gives the ":2222" tail.
        assertEquals("u@h", NetworkUtils.formatConnectionAddress("h", "u", 22));
        assertEquals("u@h", NetworkUtils.formatConnectionAddress("h", "u", 0));
        assertEquals("u@h", NetworkUtils.formatConnectionAddress("h", "u", null));
        assertEquals("u@h:2222", NetworkUtils.formatConnectionAddress("h", "u", 2222));
        assertEquals("u@h", NetworkUtils.formatUriAddress(URI.create("ssh://u@h")));
    }

    @Test
    public void formatConnectionAddressWithoutUserInfoGivesBareHost() {
        // A null or empty user drops the at sign, and the port goes too, even the non-default
        // 2222.
        assertEquals("h", NetworkUtils.formatConnectionAddress("h", null, 22));
        assertEquals("h", NetworkUtils.formatConnectionAddress("h", "", 2222));
    }

    @Test
    public void maskPasswordKeepsLengthAndPassesNull() {
        // Each of the four input characters becomes one mask character, so the length is kept but
        // the content is not.
        assertEquals("\u2022\u2022\u2022\u2022", NetworkUtils.maskPassword("abcd"));
        assertNull(NetworkUtils.maskPassword(null));
    }
}
