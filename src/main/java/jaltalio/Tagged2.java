package jaltalio;

/**
 * An immutable pair of a numeric tag and an arbitrary payload.
 */
final class Tagged2 {
    
    final long tag;
    final Object payload;
    
    public Tagged2(long tag, Object payload) {
        
        this.tag = tag;
        this.payload = payload;
    }
}
