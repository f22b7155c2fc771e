package jaltalio;

/**
 * A model file to publish with a report: the model of one side of a difference node.
 */
public class PublishRequest {
    /**
     * Both fields are fixed at construction, and nothing here checks them for null.
     */
    private final Job node;
    private final MergeSide side;

    public PublishRequest(Job node, MergeSide side) {
        this.node = node;
        this.side = side;
    }

    public static PublishRequest of(Job node, MergeSide side) {
        return new PublishRequest(node, side);
    }

    public Job getNode() {
        return node;
    }

    public MergeSide getSide() {
        return side;
    }
}
