package jaltalio;

/**
 * Names the top system after its model. The model takes the name of its file (see
 * ModelUpgrader), and a .slx stores no name for its systems at all.
 */
public class TopSystemUpgrader {

	public void apply(SystemElement top) {
		if (top == null || !(top.getParent() instanceof Model))
			return;
		NamedValue modelName = ((Model) top.getParent()).getModelName();
		if (modelName == null)
			return;
		NamedValue name = top.findChild("Name");
		if (name != null)
			name.setValue(modelName.getValue());
		else
			top.getModel().add(new IndexedNamedValue("Name", modelName.getValue(), Constants.INVALID_INDEX));
	}
}
