package presenter;

/**
 * The vault filter's state: whether its chooser was opened, how many vaults the chooser holds and
 * whether all hosts are included.
 */
public final class VaultFilterPresenter {

    private static final VaultFilterPresenter instance = new VaultFilterPresenter();

    private boolean chooserOpen;
    private int selectedCount = -1;
    private boolean allHosts = true;

    private VaultFilterPresenter() {
    }

    public static VaultFilterPresenter getInstance() {
        return instance;
    }

    public void onFilterTapped() {
        chooserOpen = true;
    }

    /** The chooser's result; it closes the chooser. */
    public void updateFilterState(int selectedCount, boolean allHosts) {
        this.selectedCount = selectedCount;
        this.allHosts = allHosts;
        chooserOpen = false;
    }

    public boolean isChooserOpen() {
        return chooserOpen;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public boolean isAllHosts() {
        return allHosts;
    }
}
