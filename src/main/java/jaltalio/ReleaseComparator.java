package jaltalio;

import java.util.Comparator;

/**
 * Comparator to order releases by descending MATLAB version
 */
class ReleaseComparator implements Comparator {
	
	public int compareReleases(MatlabRelease c1, MatlabRelease c2) {
		// Negation reverses the natural order, giving a descending sort.
		return -c1.matlabVersion.compareTo(c2.matlabVersion);
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareReleases((MatlabRelease) arg0, (MatlabRelease) arg1);
	}
}
