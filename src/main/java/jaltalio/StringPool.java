/*
 * Interns strings through a shared static ObjectPool and keeps usage statistics. A pool size that
 * does not change on intern means the string was already pooled.
 */
package jaltalio;

import com.garravik.module.util.ObjectPool;

public class StringPool {
	
	private static ObjectPool pool = new ObjectPool();

	private static int hits = 0;
	private static int dups = 0;
	private static int gets = 0;
	private static int bytesSaved = 0;
	private static int maxPoolSize = 0;
	public static String intern(String s) {
		gets++;
		int oldSize = pool.size();
		String result = (String) pool.intern(s);
		if(oldSize == pool.size()) {
			// Getting the same instance back counts as a dup; getting an equal pooled instance
			// counts as a hit. A 10-char hit adds 10*2+24 = 44 bytes.
			if(result == s)
				dups++;
			else {
				hits++;
				bytesSaved += (result.length()*2) + 24; // estimated size of the duplicate: two bytes per char plus 24
			}
		} else {
			// Records the size before insertion, so maxPoolSize trails the true peak by one.
			if(oldSize > maxPoolSize)
				maxPoolSize = oldSize;
		}
		return result;
	}
	
	public static String getStats() {
		// Pool memory is estimated at 8 bytes per entry of maxPoolSize.
		return "StringPool stats: " + gets + " gets, " + hits + " hits, " + dups + " dups; " +
			"total of " + bytesSaved + " bytes saved and " + (maxPoolSize*8) + " bytes in pool";
	}
	
}
