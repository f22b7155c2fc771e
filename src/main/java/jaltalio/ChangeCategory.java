package jaltalio;

/**
 * The groups of elements that the summary counts.
 */
public enum ChangeCategory {
    /**
     * total counts the block, line, annotation and stateflow nodes together.
     */
    configParams, modelProps, modelWorkspace, baseWorkspace, rootSystem, total, block, line, annotation, stateflow
}
