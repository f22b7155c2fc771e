package jaltalio;

/**
 * The kinds of workspace.
 */
public enum WorkspaceKind {
	/**
	 * Base or model workspace.
	 */
	BASE_WORKSPACE, MODEL_WORKSPACE
}
