package jaltalio;

import java.io.File;
import java.util.Date;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicense;

/**
 * The licence this process holds: a floating licence locked on a licence server through OLicense,
 * or a typed licence key. Instances exist only for a licence that was acquired.
 */
public final class LicenseInfo {

	/** Seconds the licence server holds a floating licence between checks. */
	static final int LOCK_TIMEOUT = 600;

	private final Edition product;
	private final OLicense floating;
	/**
	 * Starts true because instances exist only for an acquired licence; release() is the only
	 * place that clears it.
	 */
	private volatile boolean acquired = true;

	private LicenseInfo(Edition product, OLicense floating) {
		this.product = product;
		this.floating = floating;
	}

	/**
	 * Locks a floating licence of the product on the licence server.
	 *
	 * @param libraryDir directory of the native OL library
	 * @throws LicenseException when the library is missing or fails its integrity check, the
	 *             platform has no library, or the server refuses the lock
	 */
	public static LicenseInfo lockFloating(File libraryDir, String host, int port, Edition product)
			throws LicenseException {
		// A null result is taken to mean the platform has no native library, so it gets its own
		// message.
		OLicense license = OLicense.open(libraryDir);
		if (license == null) {
			throw new LicenseException("floating licences need Windows or Linux on x86 or amd64");
		}
		// The server holds the lock for LOCK_TIMEOUT seconds, 600, between checks; the edition's
		// enum name is what the server is asked for.
		if (!license.lock(host, port, product.name(), null, LOCK_TIMEOUT, false)) {
			throw new LicenseException("the licence server " + host + ":" + port + " refused the licence: "
					+ license.getLastError());
		}
		return new LicenseInfo(product, license);
	}

	/**
	 * Checks a typed licence key: format 4 and 5 keys through KeyDecoder, older keys through
	 * LicenseKey.
	 *
	 * @param user the user (or, for node-locked keys, the host) the key was issued to
	 * @param organization the organization of the user, for the oldest keys
	 * @throws KeyException when the key does not decode, was issued to someone else, is for an
	 *             unknown product or has expired
	 */
	public static LicenseInfo fromKey(String key, String user, String organization) throws KeyException {
		final Edition product;
		final Date expiry;
		// Only versions 4 and 5 use KeyDecoder; every other version is handed to LicenseKey.
		int version = KeyDecoder.readVersion(key);
		if (version == 4 || version == 5) {
			KeyRecord record = (KeyRecord) KeyDecoder.decodeLayout(version == 4 ? KeyFormatV4.class : KeyFormatV5.class, key);
			// Format 4 and 5 keys check only the user; the organization is used by older keys
			// alone.
			if (!record.matchesHash(user)) {
				throw new KeyException("the key was issued to another user");
			}
			product = record.getEdition();
			expiry = record.getExpiryDate();
		} else {
			LicenseKey legacy;
			try {
				legacy = LicenseKey.parse(key);
			} catch (Exception e) {
				// Any parse failure leaves here as a KeyException path, so callers handle one
				// exception type.
				throw KeyUtil.wrapError(e);
			}
			if (legacy == null || !LicenseQueries.isValidKey(legacy)) {
				throw new KeyException("not a valid key");
			}
			// Older keys carry one checksum over user and organization together, so both must
			// match.
			if (LicenseQueries.getUserChecksum(legacy) != LicenseQueries.combinedHash(user, organization)) {
				throw new KeyException("the key was issued to another user");
			}
			product = Edition.fromCode(LicenseQueries.getProductId(legacy));
			expiry = LicenseQueries.getExpirationDate(legacy);
		}
		// Both paths end here: an edition code unknown to Edition gives null.
		if (product == null) {
			throw new KeyException("the key is for an unknown product");
		}
		// A null expiry never expires; otherwise the key must still be valid at the current time.
		if (expiry != null && expiry.before(new Date())) {
			throw new KeyException("the licence expired on " + expiry);
		}
		// Key licences have no floating handle, so release() only clears the flag.
		return new LicenseInfo(product, null);
	}

	public boolean isAcquired() {
		return acquired;
	}

	public Edition getProduct() {
		return product;
	}

	/**
	 * Gives a floating licence back to the server; afterwards the licence is no longer acquired.
	 */
	public synchronized void release() {
		// Checking acquired under the lock gives the server lock back at most once, however often
		// release() is called.
		if (acquired && floating != null) {
			floating.release();
		}
		acquired = false;
	}
}
