/*
 * Drives the student offer and AI promotion screens with Robolectric against a local account
 * server, checking which screen each server answer leads to and what result code closes it. Before
 * each test the server is started on a free port, its URL is written to the app's storage under
 * "sync_base_url" and credentials are stored so the app counts as signed in; after each test it is
 * stopped. Screens started by an activity are read back from the shadow and built by hand, and
 * results are passed back with receiveResult, so each hop of the flow is explicit. Network answers
 * arrive on the main looper, so every wait loops the looper until a condition holds.
 */
package com.server.auditor.ssh.client.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.HostEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import account.AccountServer;

/** The student offer and the AI promotion, reached from onboarding, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class OfferScreensTest {

    private final App app = App.getInstance();
    /**
     * Replaced in the network-error test, which stops this server and starts a new one on the same
     * port.
     */
    private AccountServer server;

    @Before
    public void startServerAndSignIn() throws Exception {
        // Port 0 lets the server pick its port; the network-error test later reads it back from
        // getUrl.
        server = new AccountServer(0);
        // The app sends its requests to whatever URL is stored here, so it must be written before
        // any offer screen sends its first request.
        app.getStorage().edit().putString("sync_base_url", server.getUrl()).commit();
        // Username, API key and encryption key together make the app signed in; the AI promotion
        // test clears them to check the signed-out text.
        app.getCredentials().edit().putString("username", "alice").putString("api_key", "key")
                .putString("encryption_key", Base64.getEncoder().encodeToString(new byte[32])).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshAccountFromOnboardingIsSentToTheLinkPageWithItsUserName() throws Exception {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Onboarding only starts the offer screen here; the started intent is taken from the
        // shadow to build the offer activity, so any extras onboarding sets reach it.
        onboarding.findViewById(R.id.onboarding_student_offer).performClick();
        Activity offer = Robolectric.buildActivity(IntroductoryOfferFreeForStudentsActivity.class,
                shadowOf(onboarding).getNextStartedActivity()).setup().get();

        offer.findViewById(R.id.student_offer_link_account).performClick();

        // With no student account linked on the server, linking opens an ACTION_VIEW page whose
        // URL carries the signed-in user name as the "username" query parameter.
        Intent page = awaitStarted(offer);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("alice", page.getData().getQueryParameter("username"));
    }

    @Test
    public void linkedStudentAccountClosesWith102WhichUnlocksProOnTheLauncherAndOnboardingNoLongerOffersIt() throws Exception {
        // Marks the account as a linked student on the server, so the same click now closes the
        // offer with result 102 instead of opening the link page.
        server.linkStudentAccount("alice");
        // The launcher is created before pro mode turns on, so the pause and resume below must
        // refresh its editor lock.
        ActivityController<HostEditActivity> launcher = Robolectric.buildActivity(HostEditActivity.class).setup();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.onboarding_student_offer).performClick();
        Intent offerIntent = shadowOf(onboarding).getNextStartedActivity();
        Activity offer = launch(IntroductoryOfferFreeForStudentsActivity.class, offerIntent);
        offer.findViewById(R.id.student_offer_link_account).performClick();

        await(offer::isFinishing);
        assertEquals(102, shadowOf(offer).getResultCode());
        // Robolectric does not deliver the finished offer's result to onboarding on its own, so it
        // is handed over here by the same intent onboarding started.
        shadowOf(onboarding).receiveResult(offerIntent, 102, null);
        await(app::isProModeActive);
        // Pausing and resuming the launcher makes it rebuild its state; the proxy editor's lock
        // view is then gone because pro mode is active.
        View proxyLock = launcher.pause().resume().get().findViewById(R.id.ssh_proxy_editor_layout).findViewById(R.id.editor_item_lock);
        assertEquals(View.GONE, proxyLock.getVisibility());
        // A newly built onboarding reads the pro state at creation and hides the student offer
        // entry.
        onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertEquals(View.GONE, onboarding.findViewById(R.id.onboarding_student_offer).getVisibility());
    }

    @Test
    public void educationDeniedClosesWith103AskingOnceAndGrantedSyncsAndShowsCongratulations() throws Exception {
        Activity denied = launch(IntroductoryOfferFreeForStudentsActivity.class, null);
        // The second click sends no new request: the server count stays at 1 and the screen still
        // closes with 103.
        denied.findViewById(R.id.student_offer_school_email).performClick();
        denied.findViewById(R.id.student_offer_school_email).performClick();
        await(denied::isFinishing);
        assertEquals(103, shadowOf(denied).getResultCode());
        assertEquals(1, server.getRequestCount());

        // The same click with the account now eligible opens the congratulations screen and, after
        // the sync, pro mode.
        server.setEducationEligible("alice", true);
        Activity granted = launch(IntroductoryOfferFreeForStudentsActivity.class, null);
        granted.findViewById(R.id.student_offer_school_email).performClick();
        Intent congratulations = awaitStarted(granted);
        assertEquals(IntroductoryOfferCongratulationsActivity.class.getName(), congratulations.getComponent().getClassName());
        await(app::isProModeActive);
    }

    @Test
    public void stoppedServerLeadsToTheNetworkErrorScreenWhoseRetryRepeatsTheLastRequest() throws Exception {
        // Kept so the restarted server listens at the URL already stored in the app's settings.
        int port = URI.create(server.getUrl()).getPort();
        Activity offer = launch(IntroductoryOfferFreeForStudentsActivity.class, null);
        server.stop();
        offer.findViewById(R.id.student_offer_school_email).performClick();
        Intent errorScreen = awaitStarted(offer);
        // Built from the started intent, so the retry button sees what the offer put in it.
        Activity error = launch(IntroductoryOfferNetworkErrorActivity.class, errorScreen);
        error.findViewById(R.id.offer_error_retry).performClick();
        await(error::isFinishing);

        // Started again before the retry's result reaches the offer, so the repeated request gets
        // an answer.
        server = new AccountServer(port);
        shadowOf(offer).receiveResult(errorScreen, shadowOf(error).getResultCode(), null);
        // The education request again: denied, where a repeated free-trial check would open the link page.
        await(offer::isFinishing);
        assertEquals(103, shadowOf(offer).getResultCode());
    }

    @Test
    public void serverErrorLeadsToTheServiceScreenWhoseCloseEndsTheFlow() throws Exception {
        // Every request now fails with 503, which the offer answers with the service-unavailable
        // screen.
        server.failWith(503);
        Activity offer = launch(IntroductoryOfferFreeForStudentsActivity.class, null);
        offer.findViewById(R.id.student_offer_link_account).performClick();
        Intent errorScreen = awaitStarted(offer);
        Activity error = launch(IntroductoryOfferServiceUnavailableActivity.class, errorScreen);
        error.findViewById(R.id.offer_error_close).performClick();
        await(error::isFinishing);

        // The close button's result code, handed back to the offer, makes the offer finish too.
        shadowOf(offer).receiveResult(errorScreen, shadowOf(error).getResultCode(), null);
        assertTrue(offer.isFinishing());
    }

    @Test
    public void aiPromotionOffers14DaysToAnAccountWithoutProKeepsItsAcceptanceOnRecreateAndIsUnavailableSignedOut() throws Exception {
        ActivityController<FreeOpenAiPromotionActivity> controller =
                Robolectric.buildActivity(FreeOpenAiPromotionActivity.class).setup();
        Activity promotion = controller.get();
        // Loading the promotion state finishes on the main looper; until then the text and spinner
        // do not show the final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Free for 14 days", text(promotion, R.id.ai_promotion_text));
        assertEquals(View.GONE, promotion.findViewById(R.id.ai_promotion_spinner).getVisibility());
        promotion.findViewById(R.id.ai_promotion_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Promotion accepted.", text(promotion, R.id.ai_promotion_text));

        // recreate destroys and rebuilds the activity, so the accepted text has to come from
        // stored state rather than from the old instance.
        Activity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Promotion accepted.", text(recreated, R.id.ai_promotion_text));
        assertFalse(recreated.findViewById(R.id.ai_promotion_accept).isShown());

        // With credentials cleared, a fresh promotion screen reports the promotion as unavailable
        // and hides the accept button.
        app.getCredentials().edit().clear().commit();
        Activity signedOut = launch(FreeOpenAiPromotionActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This promotion is not available for your account.", text(signedOut, R.id.ai_promotion_text));
        assertFalse(signedOut.findViewById(R.id.ai_promotion_accept).isShown());
    }

    private static Activity launch(Class<? extends Activity> screen, Intent intent) {
        // setup runs the activity through create, start and resume, so its views and first
        // requests exist when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the activity has started another screen; that screen's intent. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // peek leaves the started intent queued for the get that follows; getNextStartedActivity
        // removes it, so one wait returns one screen.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, where the offer's requests answer, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of idling the looper with a 10 ms pause, about ten seconds in all; a
        // condition that holds at once skips the loop.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the wait ran out without the condition holding.
        assertTrue(done.getAsBoolean());
    }
}
