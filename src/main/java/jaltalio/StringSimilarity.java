package jaltalio;

/**
 * Similarity of two sequences from their longest common subsequence: 2 * common / (left + right),
 * so equal sequences give 1 and sequences with nothing in common give 0.
 */
public abstract class StringSimilarity {

	abstract boolean elementsEqual(int i, int j);

	abstract int leftSize();

	abstract int rightSize();

	/**
	 * The similarity of the two sequences this object holds.
	 */
	public float ratio() {
		int n = leftSize();
		int m = rightSize();
		if (n + m == 0)
			return 1.0F;
		int[] prev = new int[m + 1];
		int[] cur = new int[m + 1];
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= m; j++) {
				cur[j] = elementsEqual(i - 1, j - 1) ? prev[j - 1] + 1 : Math.max(prev[j], cur[j - 1]);
			}
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return 2.0F * prev[m] / (n + m);
	}

	/**
	 * Character similarity of two strings.
	 */
	public static float similarity(final String a, final String b) {
		return new StringSimilarity() {
			@Override
			boolean elementsEqual(int i, int j) {
				return a.charAt(i) == b.charAt(j);
			}

			@Override
			int leftSize() {
				return a.length();
			}

			@Override
			int rightSize() {
				return b.length();
			}
		}.ratio();
	}

	public static float score(String a, String b) {
		return similarity(a, b);
	}
}
