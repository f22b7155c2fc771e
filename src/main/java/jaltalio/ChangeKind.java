package jaltalio;

/**
 * What happened to an element or attribute from the left (or base) model to the right one.
 */
public enum ChangeKind {
    /**
     * Names become resource file name words through ChangeHelper.changeKindSuffix.
     */
    ADDED, DELETED, CHANGED, UNCHANGED
}
