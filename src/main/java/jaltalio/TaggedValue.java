/*
 * Pairs a long tag with any payload object in two final fields.
 */
package jaltalio;

final class TaggedValue {
    
    final long tag;
    final Object payload;
    
    public TaggedValue(long tag, Object payload) {
        
        this.tag = tag;
        this.payload = payload;
    }
}
