/*
 * Supplies Moxy with the view state for the student offer presenter, creating a new
 * LinkGitHubAccountViewState on each getViewState call.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.LinkGitHubAccountViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `IntroductoryOfferFreeForStudentsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = LinkGitHubAccountViewState()

}
