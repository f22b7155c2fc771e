package com.garravik.product.simmerge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manage whether a Git-specific workflow is in progress, where this product is launched with 2 file paths and knows the remote URL of the Git
 * repository.
 */
public class GitDiffConfig {
  private static final Logger logger = LoggerFactory.getLogger(GitDiffConfig.class);

  public String remoteUrl;
  public String workTreeDir;
  public String previousPath, pathA, pathB, alternatePath, endpointA, endpointB;

  public GitDiffConfig() {}

  public GitDiffConfig(String remoteUrl, String workTreeDir, String previousPath, String pathA, String pathB, String alternatePath, String endpointA, String endpointB) {
    this.remoteUrl = remoteUrl;
    this.workTreeDir = workTreeDir;
    this.previousPath = previousPath;
    this.pathA = pathA;
    this.pathB = pathB;
    this.alternatePath = alternatePath;
    this.endpointA = endpointA;
    this.endpointB = endpointB;
  }

  public void loadFromEnvironment() {
    // Without path A, none of the other Git variables are read, and the fields keep their previous
    // values.
    pathA = System.getenv("GIT_DIFF_PATH_A");
    if (pathA == null)
      return;

    pathB = readEnv("GIT_DIFF_PATH_B");
    endpointA = readEnv("GIT_DIFF_ENDPOINT_A");
    endpointB = readEnv("GIT_DIFF_ENDPOINT_B");

    workTreeDir = readEnv("GIT_WORK_TREE");
    if (workTreeDir != null) {
      // This path resolves to <work tree>/.git/config.
      remoteUrl = readRemoteUrl(new File(workTreeDir, ".git" + File.separator + "config"));
    }
  }

  /**
   * @return Whether this product was launched with a Git work tree and 2 file paths to diff.
   */
  public boolean isConfigured() {
    // Either a remote URL or a work tree is enough here, but both paths and both endpoints are
    // required.
    if (remoteUrl == null && workTreeDir == null)
      return false;

    if (pathA == null || pathB == null)
      return false;

    if (endpointA == null || endpointB == null)
      return false;

    return true;
  }

  public String getShortEndpointA() {
    return abbreviateHash(endpointA);
  }

  public String getShortEndpointB() {
    return abbreviateHash(endpointB);
  }

  private String abbreviateHash(String revision) {
    // Any non-null revision shorter than 7 characters throws StringIndexOutOfBoundsException.
    return revision != null ? revision.substring(0, 7) : revision;
  }

  /**
   * @return Whether a pair of Git-specific source files is ready to be diffed.
   */
  public boolean isDiffPending() {

    if (!isConfigured())
      return false;

    // A diff is pending only when both paths name the same file and that file differs from
    // previousPath.
    if (!pathA.equals(pathB))
      return false;

    if (previousPath != null && previousPath.equals(pathA))
      return false;

    return true;
  }

  private String readEnv(String variableName) {

    final String value = System.getenv(variableName);

    if (value == null)
      logger.info(variableName + " environment variable not set.");

    return value;
  }

  /**
   * Look in the git config file for a section that starts with "[remote " and grab its URL, reading line by line.
   */
  private String readRemoteUrl(File configFile) {

    try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {

      String line;
      boolean remoteStanza = false;
      while ((line = reader.readLine()) != null) {

        line = line.trim();
        // Only the URL from the first remote section is returned, because the method returns on
        // the first url line it finds.
        if (line.startsWith("[remote ")) {
          // just grab the first remote found
          remoteStanza = true;
          continue;
        }
        else if (remoteStanza && line.matches("\\s*url\\s*=\\s*.*")) {
          // The limit of 2 keeps any '=' that appears inside the URL.
          String[] kv = line.split("\\s*=\\s*", 2);
          if (kv.length == 2)
            return kv[1].trim();
        }
        // A section header ends the remote stanza, so url keys in other sections are ignored.
        if (remoteStanza && line.startsWith("[")) {
          // if another section begins then stop looking
          remoteStanza = false;
        }
      }
    }
    catch (IOException ioe) {
      logger.error("Error retrieving remote from git config file. ", ioe);
      return null;
    }

    logger.info("No remote found in git config file.");
    return null;
  }
}
