/*
 * Scores two MachineElements as 90% name-attribute similarity plus 10% structural similarity, with
 * no visibility check; SystemComparison applies it at threshold 0.75.
 */
package jaltalio;

/** Compares function elements by signature and structure. */
class FunctionComparator extends ComparatorBase implements Similarity {

	public float compare(Element o1, Element o2) {
		MachineElement f1 = (MachineElement)o1;
		MachineElement f2 = (MachineElement)o2;
		float sSim = compareSignatures(f1.getNameAttribute(), f2.getNameAttribute());
		float cSim = compareStructure(f1, f2);
		return 0.9f * sSim + 0.1f * cSim;
	}
}
