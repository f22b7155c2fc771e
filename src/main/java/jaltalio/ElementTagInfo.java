package jaltalio;

import java.util.List;

/**
 * The names of the tags on one difference.
 */
public class ElementTagInfo {
    private final List<String> tags;

    public ElementTagInfo(List<String> tags) {
        // The list is kept as given, not copied, so later changes to it show here.
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }
}
