/*
 * Lists the expired-subscription screens a caller can choose between. Most cases are singleton
 * objects. The two trial-team-owner cases are data classes that carry whether the team has members
 * and whether it has shared groups. Because the class is sealed, a when over it can be exhaustive
 * without an else branch.
 */
package com.server.auditor.ssh.client.models

/**
 * Which screen tells the user that their subscription or trial has ended.
 */
sealed class ExpiredSubscriptionScreenType {
    object ExpiredProPaid : ExpiredSubscriptionScreenType()
    object ExpiredProTrial : ExpiredSubscriptionScreenType()
    object ExpiredGitHubStudent : ExpiredSubscriptionScreenType()
    object ExpiredGitHubTeacher : ExpiredSubscriptionScreenType()
    object ExpiredTeamOwner : ExpiredSubscriptionScreenType()
    object ExpiredTeamMember : ExpiredSubscriptionScreenType()
    object TeamTrialOwnerAwaitingDowngrade : ExpiredSubscriptionScreenType()
    /**
     * Being data classes, two values with the same pair of flags are equal.
     */
    data class ExpiredTrialTeamOwner(val hasMembers: Boolean, val hasSharedGroups: Boolean) :
        ExpiredSubscriptionScreenType()
    data class ExpiredProPaidAndTrialTeamOwner(val hasMembers: Boolean, val hasSharedGroups: Boolean) :
        ExpiredSubscriptionScreenType()
    object UndefinedType : ExpiredSubscriptionScreenType()
}
