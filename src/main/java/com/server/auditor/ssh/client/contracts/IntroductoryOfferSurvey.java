package com.server.auditor.ssh.client.contracts;

/**
 * The answers of the introductory offer survey, one type per stage.
 */
public final class IntroductoryOfferSurvey {

    /** The way the app is used, picked on the first stage. */
    public static final class AppUsageType {
    }

    /** The kinds of devices checked on the devices stage. */
    public static final class ManageDevices {
    }

    /** The tools checked on the tools stage. */
    public static final class NeededTools {
    }

    private IntroductoryOfferSurvey() {
    }
}
