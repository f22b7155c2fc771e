package jaltalio;

/**
 * The kind of an annotation in Stateflow, one of text, image, or area.
 */
public enum AnnotationKind {
    /**
     * TEXT is the default when no type is given.
     */
    TEXT, IMAGE, AREA
}
