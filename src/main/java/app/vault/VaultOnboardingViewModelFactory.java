/*
 * Supplies the ViewModelProvider with a SetupTeamVaultOnboardingViewModel built from the
 * identifiers and funnel id captured at construction. A request for any other class throws
 * IllegalArgumentException.
 */
package app.vault;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.presenters.SetupTeamVaultOnboardingViewModel;

import java.util.List;

public final class VaultOnboardingViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final List identifiers;
    private final String funnelId;

    public VaultOnboardingViewModelFactory(List typedEntityToShareIdentifiers, String analyticsFunnelId) {
        this.identifiers = typedEntityToShareIdentifiers;
        this.funnelId = analyticsFunnelId;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // isAssignableFrom accepts the onboarding view model class or any supertype of it, so a
        // request for ViewModel.class also gets the onboarding model.
        if (modelClass.isAssignableFrom(SetupTeamVaultOnboardingViewModel.class)) {
            return new SetupTeamVaultOnboardingViewModel(this.identifiers, this.funnelId);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: modelClass: " + modelClass.getName());
    }
}
