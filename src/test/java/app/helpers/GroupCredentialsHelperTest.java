/*
 * Checks that a host's credentials mode is read from the group the host belongs to, and that a
 * host without a group, or no host at all, gives null.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupCredentialsHelperTest {

    @Test
    public void hostModeComesFromItsGroup() {
        GroupCredentialsHelper helper = new GroupCredentialsHelper();
        // The fifth constructor argument carries the mode string that the host in this group must
        // report.
        GroupDBModel group = new GroupDBModel("Prod", null, null, null, "credentials_sharing", false);

        assertEquals("credentials_sharing",
                helper.getCredentialsModeForHost(new Host("h", "h", null, null, null, group, null)));
        // Neither a groupless host nor a null host throws; both give null.
        assertNull(helper.getCredentialsModeForHost(new Host("h", "h", null, null, null, null, null)));
        assertNull(helper.getCredentialsModeForHost(null));
    }
}
