/*
 * Bundles the three sides of a comparison or merge for passing as one value: the constructor
 * stores the six files in final fields as given, and each getter returns its field unchanged.
 */
package jaltalio;

import java.io.File;

/**
 * The model files of a comparison or merge, each with its companion file (null if none).
 */
public class MergeInputs {

	private final File targetFile, targetCompanionFile;
	private final File contributorFile, contributorCompanionFile;
	private final File baseFile, baseCompanionFile;

	/**
	 * Arguments run target, contributor, base, each model file before its companion; no argument
	 * is checked, so two swapped files would go unnoticed.
	 */
	public MergeInputs(File targetFile, File targetCompanionFile, File contributorFile,
			File contributorCompanionFile, File baseFile, File baseCompanionFile) {
		this.targetFile = targetFile;
		this.targetCompanionFile = targetCompanionFile;
		this.contributorFile = contributorFile;
		this.contributorCompanionFile = contributorCompanionFile;
		this.baseFile = baseFile;
		this.baseCompanionFile = baseCompanionFile;
	}

	public File getTargetFile() {
		return targetFile;
	}

	public File getTargetCompanionFile() {
		return targetCompanionFile;
	}

	public File getContributorFile() {
		return contributorFile;
	}

	public File getContributorCompanionFile() {
		return contributorCompanionFile;
	}

	public File getBaseFile() {
		return baseFile;
	}

	public File getBaseCompanionFile() {
		return baseCompanionFile;
	}
}
