/*
 * Checks that JumpHosts, a singleton Parcelable, comes back from a Parcel round trip as the same
 * INSTANCE rather than as a new object.
 */
package com.server.auditor.ssh.client.contracts;

import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroductoryOfferSurveyTunnellingToolsTest {

    @Test
    public void parcelRoundTripGivesBackTheSameInstance() {
        Parcel parcel = Parcel.obtain();
        IntroductoryOfferSurveyTunnellingTools.JumpHosts.INSTANCE.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound before
        // createFromParcel reads.
        parcel.setDataPosition(0);

        Object read = IntroductoryOfferSurveyTunnellingTools.JumpHosts.CREATOR.createFromParcel(parcel);

        assertSame(IntroductoryOfferSurveyTunnellingTools.JumpHosts.INSTANCE, read);
        parcel.recycle();
    }
}
