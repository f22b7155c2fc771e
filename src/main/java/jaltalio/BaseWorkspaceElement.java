/*
 * Presents the base workspace's variables as one leaf element of the comparison tree. Each map
 * entry becomes an attribute with index 0, and a localized label serves as the type name.
 */
package jaltalio;

import java.util.Map;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * An item of the simdiff model corresponding to the
 * variables in a base workspace.
 */
public class BaseWorkspaceElement extends LeafElement {
    
    private final String label = Messages.getString(MessageKey.workspacediff_base_workspace_variable_element_label);
    
    @SuppressWarnings("rawtypes")
    public BaseWorkspaceElement(Map workspaceVars) {
        super(new NamedValueList(), 0);
        // Each key must be a String and each value an AbstractValue; other types fail with
        // ClassCastException when the entry is read.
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
        return "BaseWorkspace";
    }
}
