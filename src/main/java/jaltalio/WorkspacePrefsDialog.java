package jaltalio;

/**
 * Configures comparing the model workspaces along with the models.
 */
public class WorkspacePrefsDialog extends SettingDialog {

	/**
	 * The dialog edits compareWorkspaceSetting of the single Preferences instance.
	 */
	public WorkspacePrefsDialog(MainFrame owner, boolean modal) {
		super(owner, modal, "Workspace", "The variables of each model's workspace are compared as well.",
			"Compare the model workspaces", Preferences.getInstance().compareWorkspaceSetting);
	}
}
