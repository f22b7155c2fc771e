/*
 * Presents the model workspace's variables as one leaf element, one attribute per map entry with
 * index 0. It differs from BaseWorkspaceElement only in its localized label and its key.
 */
package jaltalio;

import java.util.Map;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * An item of the simdiff model corresponding to
 * the variables in the model workspace.
 */
public class ModelWorkspaceElement extends LeafElement {
    
    private final String label = Messages.getString(MessageKey.workspacediff_model_workspace_variable_element_label);
    
    @SuppressWarnings("rawtypes")
    public ModelWorkspaceElement(Map workspaceVars) {
        super(new NamedValueList(), 0);
        // Keys must be Strings and values AbstractValues; anything else throws ClassCastException
        // as the entries are read.
        for(Map.Entry<String, AbstractValue> var : ((Map<String, AbstractValue>)workspaceVars).entrySet()) {
            final IndexedNamedValue nv = new IndexedNamedValue(var.getKey(), var.getValue(), 0);
            attributes.add(nv);
        }
    }
    
    @Override
    public String getTypeName()
    {
        return label;
    }
    
    @Override
    public String getKey() {
        return "ModelWorkspace";
    }
}
