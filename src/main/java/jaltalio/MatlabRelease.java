package jaltalio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that has to do with a matlab release
 * including what version it is, the release label
 * the simulink version
 */
public class MatlabRelease {

	private static final Logger logger = LoggerFactory.getLogger(MatlabRelease.class);
	
	/**
	 * Static registration runs once at class load; the set removes duplicate entries before they
	 * are copied into the sorted list.
	 */
	private static final Set releaseSet = new HashSet<>();
	private static ArrayList releases = null;
	
	static {
		// Rows map a MATLAB version to its Simulink version and label; from R2023b both version
		// numbers follow the release year and half, e.g. 23.2 for R2023b.
		register(new MatlabVersion(26, 1), 		new MatlabVersion(26, 1), 		"(R2026a)");
		register(new MatlabVersion(25, 2), 		new MatlabVersion(25, 2), 		"(R2025b)");
		register(new MatlabVersion(25, 1), 		new MatlabVersion(25, 1), 		"(R2025a)");
		register(new MatlabVersion(24, 2), 		new MatlabVersion(24, 2), 		"(R2024b)");
		register(new MatlabVersion(24, 1), 		new MatlabVersion(24, 1), 		"(R2024a)");
		register(new MatlabVersion(23, 2), 		new MatlabVersion(23, 2), 		"(R2023b)");
		register(new MatlabVersion(9, 14), 		new MatlabVersion(10, 7), 		"(R2023a)");
		register(new MatlabVersion( 9, 13), 	new MatlabVersion(10, 6), 		"(R2022b)");
		register(new MatlabVersion( 9, 12), 	new MatlabVersion(10, 5),		"(R2022a)");
		register(new MatlabVersion( 9, 11), 	new MatlabVersion(10, 4), 		"(R2021b)");
		register(new MatlabVersion( 9, 10), 	new MatlabVersion(10, 3), 		"(R2021a)");
		register(new MatlabVersion( 9, 9), 		new MatlabVersion(10, 2), 		"(R2020b)");
		register(new MatlabVersion( 9, 8),		new MatlabVersion(10, 1), 		"(R2020a)");
		register(new MatlabVersion( 9, 7), 		new MatlabVersion(10, 0), 		"(R2019b)");
		register(new MatlabVersion( 9, 6), 		new MatlabVersion(9,  3), 		"(R2019a)");
		register(new MatlabVersion( 9, 5), 		new MatlabVersion( 9, 2),		"(R2018b)");
		register(new MatlabVersion( 9, 4), 		new MatlabVersion( 9, 1), 		"(R2018a)");
		register(new MatlabVersion( 9, 3), 		new MatlabVersion( 9, 0), 		"(R2017b)");
		register(new MatlabVersion( 9, 2), 		new MatlabVersion( 8, 9), 		"(R2017a)");
		register(new MatlabVersion( 9, 1), 		new MatlabVersion( 8, 8), 		"(R2016b)");
		register(new MatlabVersion( 9, 0), 		new MatlabVersion( 8, 7), 		"(R2016a)");
		register(new MatlabVersion( 8, 6), 		new MatlabVersion( 8, 6), 		"(R2015b)");
		register(new MatlabVersion( 8, 5, 1), 	new MatlabVersion( 8, 5, 1),	"(R2015aSP1)");
		register(new MatlabVersion( 8, 5), 		new MatlabVersion( 8, 5), 		"(R2015a)");
		register(new MatlabVersion( 8, 4), 		new MatlabVersion( 8, 4), 		"(R2014b)");
		register(new MatlabVersion( 8, 3), 		new MatlabVersion( 8, 3), 		"(R2014a)");
		register(new MatlabVersion( 8, 2), 		new MatlabVersion( 8, 2), 		"(R2013b)");
		register(new MatlabVersion( 8, 1), 		new MatlabVersion( 8, 1), 		"(R2013a)");
		register(new MatlabVersion( 8, 0), 		new MatlabVersion( 8, 0), 		"(R2012b)");
		register(new MatlabVersion( 7, 14), 	new MatlabVersion( 7, 9), 		"(R2012a)");
		register(new MatlabVersion( 7, 13), 	new MatlabVersion( 7, 8), 		"(R2011b)");
		register(new MatlabVersion( 7, 12), 	new MatlabVersion( 7, 7), 		"(R2011a)");
		register(new MatlabVersion( 7, 11), 	new MatlabVersion( 7, 6), 		"(R2010b)");
		register(new MatlabVersion( 7, 10), 	new MatlabVersion( 7, 5), 		"(R2010a)");
		register(new MatlabVersion( 7, 9), 		new MatlabVersion( 7, 4), 		"(R2009b)");
		register(new MatlabVersion( 7, 8), 		new MatlabVersion( 7, 3), 		"(R2009a)");
		register(new MatlabVersion( 7, 7), 		new MatlabVersion( 7, 2), 		"(R2008b)");
		register(new MatlabVersion( 7, 6), 		new MatlabVersion( 7, 1), 		"(R2008a)");
		register(new MatlabVersion( 7, 5), 		new MatlabVersion( 7, 0), 		"(R2007b)");
		register(new MatlabVersion( 7, 4), 		new MatlabVersion( 6, 6), 		"(R2007a)");
		register(new MatlabVersion( 7, 3), 		new MatlabVersion( 6, 5), 		"(R2006b)");
		register(new MatlabVersion( 7, 2),		new MatlabVersion( 6, 4), 		"(R2006a)");
		register(new MatlabVersion( 7, 1), 		new MatlabVersion( 6, 3), 		"(R14SP3)");
		register(new MatlabVersion( 7, 0, 4), 	new MatlabVersion( 6, 2), 		"(R14SP2)");
		register(new MatlabVersion( 7, 0, 1), 	new MatlabVersion( 6, 1), 		"(R14SP1)");
		register(new MatlabVersion( 7), 		new MatlabVersion( 6, 0), 		"(R14)");
		register(new MatlabVersion( 6, 5, 2), 	new MatlabVersion( 5, 2), 		"(R13SP2)");
		register(new MatlabVersion( 6, 5, 1), 	new MatlabVersion( 5, 1),		"(R13SP1)");
		register(new MatlabVersion( 6, 1), 		new MatlabVersion( 4, 1), 		"(R12.1)");
		
		// The set has no order, so the copied list must be sorted before use.
		releases = new ArrayList(releaseSet);
		sortReleases();
	}
	
	
	private static void register(MatlabVersion m, MatlabVersion s, String l) {
		releaseSet.add(new MatlabRelease(m, s, l));
	}


	/**
	 * Add the new releases to the master list of releases (unless they conflict with an existing release)
	 * @param toAdd MatlabRelease objects to add
	 */
	public static void addReleases(List toAdd) {
		// Conflict sets are rebuilt from the current list so that any shared MATLAB version,
		// Simulink version or label rejects a new release.
		Set existingMatlabVersions = new HashSet<>();
		Set existingSimulinkVersions = new HashSet<>();
		Set existingLabels = new HashSet<>();
		
		for(MatlabRelease rel : (ArrayList<MatlabRelease>) releases) {
			existingMatlabVersions.add(rel.matlabVersion);
			existingSimulinkVersions.add(rel.simulinkVersion);
			existingLabels.add(rel.label);
		}
		for(MatlabRelease newRel : (List<MatlabRelease>) toAdd) {
			if(existingMatlabVersions.contains(newRel.matlabVersion) ||
					existingSimulinkVersions.contains(newRel.simulinkVersion) ||
					existingLabels.contains(newRel.label)) {
				logger.warn("Tried to add a MATLAB release " + newRel + " that is already present or conflicts with an existing release.");
			} else {
				// Accepted releases also enter the sets, so later duplicates within the same toAdd
				// list are rejected too.
				releases.add(newRel);
				existingMatlabVersions.add(newRel.matlabVersion);
				existingSimulinkVersions.add(newRel.simulinkVersion);
				existingLabels.add(newRel.label);
			}
		}
		
		// Restores the descending order that the find methods depend on.
		sortReleases();
	}
	
	
	private static void sortReleases() {
		// Sorted newest MATLAB version first, so lookups return the newest match.
		Collections.sort(releases, new ReleaseComparator());
	}
	
	
	/**
	 * Get the MatlabRelease object based on a MatlabVersion object
	 * @param mv MatlabVersion object corresponding to the another MatlabVersion
	 * @return MatlabRelease object if a match with the other MatlabVersion at correct precision, null if none exists
	 */
	public static MatlabRelease findByMatlabVersion(MatlabVersion mv) {
		if(mv != null) {
			for (MatlabRelease r : (ArrayList<MatlabRelease>) releases) {
				// Exact equality of MatlabVersion, so 8.5 and 8.5.1 are distinct releases.
				if (mv.equals(r.matlabVersion)) {
					return r;
				}				
			}
		}
		return null;
	}

	
	/**
	 * Get the MatlabRelease object based on the embedded Simulink version object
	 * @param mv MatlabVersion object corresponding to the embedded Simulink Version in another MatlabRelease
	 * @return MatlabRelease object if a match with the other MatlabRelease, null if none exists
	 */
	public static MatlabRelease findBySimulinkVersion(MatlabVersion mv) {
		if (mv != null) {
			for (MatlabRelease r : (ArrayList<MatlabRelease>) releases) {				
				if (mv.equals(r.simulinkVersion)) {
					return r;
				}	
			}
		}
		return null;	
	}
	
	
	/**
	 * Find the release with a matching label
	 * @param label  The label to match with releases in MatlabRelease
	 * @return MatlabRelease object if a match with the label is found
	 * or null if there is no match
	 */
	public static MatlabRelease findByLabel(String label) {
		if(label != null) {
			for(MatlabRelease r : (ArrayList<MatlabRelease>) releases) {
				if(label.equals(r.label)) {
					return r;
				}
			}
		}
		return null;
	}
		
	
	
	/**
	 * Package-private so ReleaseComparator can read it directly.
	 */
	MatlabVersion matlabVersion;
	private MatlabVersion simulinkVersion;
	private String label;


	public MatlabRelease(MatlabVersion m, MatlabVersion s, String l) {
		matlabVersion = m;
		simulinkVersion = s;
		label = l;
	}


	public MatlabVersion getSimulinkVersion() {
		return simulinkVersion;
	}


	public MatlabVersion getMatlabVersion() {
		return matlabVersion;
	}


	public String getLabel() {
		return label;
	}
	
	
	/** Convert the MatlabRelease (i.e. the internal MatlabVersion) into a MatlabVersionInfo */
	public final MatlabVersion2 toVersionInfo() {
		return new MatlabVersion2(matlabVersion);
	}


	@Override
	public boolean equals(Object o) {
		if (o instanceof MatlabRelease) {
			MatlabRelease r = (MatlabRelease) o;
			// Fields are assumed non-null; a null label or version throws NullPointerException
			// here.
			return (label.equals(r.label) && matlabVersion.equals(r.matlabVersion) && simulinkVersion.equals(r.simulinkVersion));
		}
		return false;
	}	
	
	
	@Override
	public int hashCode() {
		// Hashing on the label alone stays consistent with equals, because equal releases always
		// share a label.
		return label.hashCode();
	}
	
	
	/** return a String representation of this MatlabRelease */
	@Override
	public String toString() {
		StringBuilder c = new StringBuilder();
		c.append("MatlabRelease [matlabVersion=");
		c.append(matlabVersion);
		c.append(", simulinkVersion=");
		c.append(simulinkVersion);
		c.append(", label=");
		c.append(label);
		c.append("]");
		return c.toString();	
	}
}
