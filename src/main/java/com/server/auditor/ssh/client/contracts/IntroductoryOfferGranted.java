package com.server.auditor.ssh.client.contracts;

/**
 * Which introductory offer was granted: the education offer or the free trial.
 */
public enum IntroductoryOfferGranted {
    Education,
    FreeTrial
}
