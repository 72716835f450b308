/*
 * Checks that the vault onboarding factory, given a list of ids and a funnel id, builds a
 * SetupTeamVaultOnboardingViewModel carrying that funnel id. It also checks that the factory
 * throws IllegalArgumentException when a ViewModelProvider asks it for any other ViewModel class.
 */
package app.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.server.auditor.ssh.client.presenters.SetupTeamVaultOnboardingViewModel;

import java.util.Arrays;

import org.junit.Test;

public class VaultOnboardingViewModelFactoryTest {

    /**
     * Unrelated model, used only to request a class the factory does not build.
     */
    public static class OtherViewModel extends ViewModel {
    }

    @Test
    public void buildsOnboardingModelAndRefusesAnotherClass() {
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(),
                new VaultOnboardingViewModelFactory(Arrays.asList(7L), "funnel"));

        assertEquals("funnel", provider.get(SetupTeamVaultOnboardingViewModel.class).getFunnelId());
        assertThrows(IllegalArgumentException.class, () -> provider.get(OtherViewModel.class));
    }
}
