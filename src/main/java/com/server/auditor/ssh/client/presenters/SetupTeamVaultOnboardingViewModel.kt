package com.server.auditor.ssh.client.presenters

import androidx.lifecycle.ViewModel

/**
 * Holds, for the team vault onboarding, the entries to share and the analytics funnel it runs in.
 */
class SetupTeamVaultOnboardingViewModel(val identifiers: List<*>, val funnelId: String) : ViewModel()
