package com.garravik.product.simmerge;

/**
 * Configuration for the main operation that this product performs: the operation type and the merge mode.
 */
public class MergeJob {

  public final OperationType operation;
  public final MergeMode mode;

  public MergeJob(OperationType operation, MergeMode mode) {
    this.operation = operation;
    this.mode = mode;
  }
  
  @Override
  public String toString() {
   // This throws a NullPointerException when mode or operation is null, for example "TWO_WAY
   // MERGE".
   return mode.toString() + " " + operation.toString();
  }

  public boolean isComparison() {
    return operation == OperationType.COMPARISON;
  }

  public boolean isMerge() {
    return operation == OperationType.MERGE;
  }

  public boolean isThreeWay() {
    return mode == MergeMode.THREE_WAY;
  }

  public boolean isTwoWay() {
    return mode == MergeMode.TWO_WAY;
  }
}
