/*
 * Runs a two-step student offer screen. The first attempt checks the free-trial endpoint, and once
 * the flow reaches the education step, later attempts call the education endpoint instead. The
 * private state field records which request onAttemptOffer repeats: checkFreeTrialAvailability
 * resets it to the GitHub step, and startOfferRequest moves it to the subscription step. Each
 * request disables one button and puts the other into Loading. It then maps the interactor result
 * to a navigation, a flow close or the link page, and finally restores both buttons. presenterJob
 * lets only one education request run at a time.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.app.App
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.LinkGitHubAccountView
import com.server.auditor.ssh.client.widget.ProgressButton

import core.AppContainer
import di.SyncComponents

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.presenterScope

import analytics.Analytics
import analytics.AnalyticsEvents as AnalyticsEvent

import freetrial.FreeTrialApi

import ui.EducationApi

import interactors.EducationInteractor
import interactors.FreeTrialInteractor
import offers.OfferStateStore

class IntroductoryOfferFreeForStudentsPresenter : MvpPresenter<LinkGitHubAccountView>() {

    /**
     * Set while an education request runs and cleared at the end of that coroutine.
     */
    private var presenterJob: Job? = null
    private val termiusStorage = App.getInstance()
    /**
     * Read once at construction; it is null when no API key is stored and is then passed on as
     * null.
     */
    private val username = termiusStorage.apiKey?.username
    /**
     * Starts at the GitHub step, so an onAttemptOffer call before any request runs the free-trial
     * check.
     */
    private var state: OfferStep = OfferStep.LinkGitHubStudentAccount
    private val analytics = Analytics.getInstance()

    private sealed class OfferStep {

        data object LinkGitHubStudentAccount : OfferStep() {
            override fun toString(): String = "LinkGitHubStudentAccount"
        }

        data object ObtainFreeTrialSubscription : OfferStep() {
            override fun toString(): String = "ObtainFreeTrialSubscription"
        }
    }

    private val offerStateStore = OfferStateStore(termiusStorage)
    private val syncServiceHelper = AppContainer.instance().syncServiceHelper()
    private val freeTrialInteractor = FreeTrialInteractor(
        FreeTrialApi(SyncComponents.syncRestApiClientFactory(), SyncComponents.syncStorage())
    )

    private val educationInteractor = EducationInteractor(
        EducationApi(SyncComponents.syncRestApiClientFactory(), SyncComponents.syncStorage())
    )

    /**
     * Moxy calls this only for the first attached view, so initView and the analytics event run
     * once per presenter.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        analytics.trackFirstViewAttach()
    }

    fun onObtainTrialClick() {
        presenterScope.launch {
            // The click is tracked before the request, so it is recorded whatever the result.
            analytics.trackObtainTrialClick()
            checkFreeTrialAvailability()
        }
    }

    fun setButtonReady() {
        viewState.setSkipButtonEnabled(true)
        viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Idle)
    }

    fun skipOffer() {
    }

    /**
     * Sends the same free-trial request as checkFreeTrialAvailability. A Granted result here syncs
     * and shows the education congratulations screen instead of closing the flow, and an unlinked
     * account leaves the screen as it is.
     */
    fun onEducationOffer() {

        presenterScope.launch {
            viewState.setSkipButtonEnabled(false)
            viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Loading)

            when (val result = freeTrialInteractor.checkFreeTrial()) {

                is FreeTrialInteractor.Result.Granted -> {
                    syncServiceHelper.startProfileAndBulkSync()
                    viewState.navigateToCongratulationsScreen(
                        IntroductoryOfferGranted.Education
                    )
                }

                FreeTrialInteractor.Result.AccountNotLinked -> {
                    //ничего - как будто и не нажимал
                }


                FreeTrialInteractor.Result.Error -> {
                    viewState.navigateToErrorScreen()
                }

                // NetworkError and Failure both lead to the network error screen.
                FreeTrialInteractor.Result.NetworkError -> {
                    viewState.navigateToNetworkErrorScreen()
                }

                is FreeTrialInteractor.Result.Failure -> {
                    viewState.navigateToNetworkErrorScreen()
                }
            }
            // Runs after whichever branch matched, so the buttons do not stay in Loading once a
            // result arrives.
            viewState.setSkipButtonEnabled(true)
            viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Idle)
        }
    }

    private suspend fun checkFreeTrialAvailability() {

        // Resetting the step here means a retry through onAttemptOffer repeats the free-trial
        // check rather than the education request.
        state = OfferStep.LinkGitHubStudentAccount

        viewState.setSkipButtonEnabled(false)
        viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Loading)

        when (val result = freeTrialInteractor.checkFreeTrial()) {

            is FreeTrialInteractor.Result.Granted -> {
                // Clears the stored offer flag before closing the flow with result 102.
                offerStateStore.setOfferActive(false)
                viewState.closeFlowWithResult(102)
            }

            FreeTrialInteractor.Result.AccountNotLinked -> {
                // The step stays at LinkGitHubStudentAccount, so the next attempt checks the free
                // trial again after linking.
                viewState.openLinkGitHubAccountSitePage(username)
            }


            FreeTrialInteractor.Result.Error -> {
                viewState.navigateToErrorScreen()
            }

            FreeTrialInteractor.Result.NetworkError -> {
                viewState.navigateToNetworkErrorScreen()
            }

            is FreeTrialInteractor.Result.Failure -> {
                viewState.navigateToNetworkErrorScreen()
            }
        }
        viewState.setSkipButtonEnabled(true)
        viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Idle)
    }

    /**
     * Sends no request and leaves the step unchanged; it only resets the buttons and shows the
     * access-denied message.
     */
    fun onStudentLinkComplete() {
        presenterScope.launch {
            viewState.setSkipButtonEnabled(true)
            viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Idle)
            viewState.showLinkGitHubAccountAccessDeniedErrorMessage()
        }
    }

    /**
     * Sends no request; it resets the buttons and shows the unknown-error message.
     */
    fun onTrialGranted() {
        presenterScope.launch {
            viewState.setSkipButtonEnabled(true)
            viewState.updateLinkGitHubAccountButtonState(ProgressButton.ButtonState.Idle)
            viewState.showUnknownErrorMessage()
        }
    }

    fun onCancelOffer() {
        presenterScope.launch {
            // Goes straight to the education request whatever the current step is.
            startOfferRequest()
        }
    }

    fun onAttemptOffer() {
        presenterScope.launch {
            if (state == OfferStep.LinkGitHubStudentAccount) {
                checkFreeTrialAvailability()
            } else if (state == OfferStep.ObtainFreeTrialSubscription) {
                startOfferRequest()
            }
        }
    }

    private fun  startOfferRequest() {
        // Ignore the call while a previous request is still running
        if (presenterJob != null) return

        // Keeps the job so that repeat calls are ignored until the body clears it.
        presenterJob = presenterScope.launch {
            // From now on, onAttemptOffer repeats the education request instead of the free-trial
            // check.
            state = OfferStep.ObtainFreeTrialSubscription
            // The button roles are the reverse of the free-trial path: the link button is disabled
            // and the skip button shows Loading.
            viewState.setLinkGitHubAccountButtonEnabled(false)
            viewState.updateSkipButtonState(ProgressButton.ButtonState.Loading)


            val result = educationInteractor.checkEducationOffer()


            // Results are compared by equality, and any other result reaches the reset below
            // without navigating.
            if (result == EducationInteractor.Result.Granted) {
                syncServiceHelper.startProfileAndBulkSync()
                analytics.trackLinkAccount(
                    username,
                    AnalyticsEvent.Screen.STUDENT_SCREEN,
                    AnalyticsEvent.Source.EMAIL,
                    false,
                    "14"
                )
                viewState.navigateToCongratulationsScreen(IntroductoryOfferGranted.FreeTrial)
            } else if (result == EducationInteractor.Result.Denied) {
                // A denied offer is marked inactive and the flow closes with result 103, unlike
                // 102 on the free-trial grant path.
                offerStateStore.setOfferActive(false)
                viewState.closeFlowWithResult(103)
            } else if (result == EducationInteractor.Result.Error) {
                viewState.navigateToErrorScreen()
            } else if (result == EducationInteractor.Result.NetworkError) {
                viewState.navigateToNetworkErrorScreen()
            }

            // Clearing presenterJob last, after the buttons are restored, allows the next
            // startOfferRequest to run.
            viewState.setLinkGitHubAccountButtonEnabled(true)
            viewState.updateSkipButtonState(ProgressButton.ButtonState.Idle)
            presenterJob = null
        }
    }
}
