package com.garravik.product.simmerge;

/**
 * Three-way or two-way merge mode.
 */
public enum MergeMode {
  /**
   * TWO_WAY has no base input, while THREE_WAY does.
   */
  TWO_WAY, THREE_WAY
}
