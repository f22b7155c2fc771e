package jaltalio;

/**
 * Configures breaking the library links of the models before they are compared in MATLAB.
 */
public class BreakLinksDialog extends SettingDialog {

	public BreakLinksDialog(MainFrame owner, boolean modal) {
		// The check box starts from the breakLinksLibraries value of the shared Preferences.
		super(owner, modal, "Break links", "Blocks linked to a library are compared as copies of their library block.",
			"Break links to libraries before comparing", Preferences.getInstance().breakLinksLibraries);
	}
}
