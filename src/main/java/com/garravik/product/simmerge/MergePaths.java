/*
 * Holds the resolved setup, source and companion files for one merge side. The source parent
 * directory is derived from sourceFile, so the constructor needs a non-null sourceFile.
 */
package com.garravik.product.simmerge;

import java.io.File;

/**
 * Setup and source filesystem paths resolved for one merge side.
 */
public class MergePaths {
  public final File setupFile, setupParentDir, sourceFile, sourceParentDir,  companionFile;
  
  public MergePaths(File setupFile, File setupParentDir, File sourceFile, File companionFile) {
    this.setupFile = setupFile;
    this.setupParentDir = setupParentDir;
    this.sourceFile = sourceFile;
    this.sourceParentDir = sourceFile.getParentFile();
    this.companionFile  = companionFile;
  }
  
}
