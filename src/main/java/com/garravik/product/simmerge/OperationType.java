package com.garravik.product.simmerge;

/**
 * Primary operation type to be performed: merge, comparison, or load.
 */
public enum OperationType {
  MERGE,
  COMPARISON,
  /**
   * LOAD satisfies neither isComparison nor isMerge.
   */
  LOAD
}
