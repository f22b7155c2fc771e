package jaltalio;

/**
 * The role of a model in a comparison or merge: Target is the left model, Contributor the right
 * one, Base their common ancestor.
 */
public enum MergeSide {
	/**
	 * In ModelLoader any side but Contributor selects the left element.
	 */
	Base, Target, Contributor
}
