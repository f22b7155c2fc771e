package com.garravik.module.licensing.olicense;

import com.garravik.module.platform.Architecture;
import com.garravik.module.platform.Platform;
import com.garravik.module.util.OsVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import jaltalio.EncodedConstants;

/**
 * Java side of the native licensing library; the library is loaded only after its MD5 digest
 * matches the expected value.
 */
public class OLicense {

  /**
   * Set by open on supported platforms; getInstance returns null before that, or when open
   * returned null.
   */
  private static OLicense instance = null;
  
  private final File licenseFile;

  private volatile String lastError;
  /**
   * True while lockInternal is running; deactivate and deactivateSelf read it to avoid acting
   * during a lock attempt.
   */
  private volatile boolean checking = false;
  /**
   * Once set, the lock loop stops at its next check.
   */
  private volatile boolean deactivating = false;

  /**
   * Sleeps using an interval loop, at least the specified amount of time
   * passes.
   *
   * @param delayMs
   *            Minimum time to sleep in milliseconds
   */
  private static void sleepAtLeast(final long delayMs) {
    long now = System.currentTimeMillis();
    final long start = now;

    // Measured on wall-clock time; interruptions are swallowed, so the delay always runs in full,
    // in steps of at most 10 seconds.
    while (now - start < delayMs) {
      try {
        Thread.sleep(Math.min(delayMs - (now - start), 10000L));
      } catch (final InterruptedException e) {
        // Just retry the sleep
      }
      now = System.currentTimeMillis();
    }
  }

  /**
   * Reads the whole file and returns its 16-byte MD5 digest.
   */
  private static byte[] computeMd5(final File file) throws IOException,
      NoSuchAlgorithmException {
    final MessageDigest md = MessageDigest.getInstance("MD5");

    final byte[] buf = new byte[8];
    int numRead;
    final InputStream inStream = new BufferedInputStream(new FileInputStream(
        file));
    while ((numRead = inStream.read(buf)) > 0) {
      md.update(buf, 0, numRead);
    }
    inStream.close();

    return md.digest();
  }

  /**
   * All native calls go through static synchronized wrappers, so at most one native call runs at a
   * time across all instances.
   */
  private static synchronized int lockNative(final String remoteLockHost,
      final int remoteLockPort, final String primaryId, final String secondaryId,
      final String hostIdStr, final String productCode, final int lockTime) {
    return OL1(remoteLockHost, remoteLockPort, primaryId,
        secondaryId, hostIdStr, productCode, lockTime);
  }

  /**
   * Synchronized dispatch between the test and real implementations, chosen by
   * the "com.garravik.ol.testMode" system property.
   */
  private static synchronized int lockNativeDispatch(final String remoteLockHost,
      final int remoteLockPort, final String primaryId, final String secondaryId,
      final String hostIdStr, final String productCode, final int lockTime) {
    final String testDispatch = System.getProperty("com.garravik.ol.testMode");
    // Only a property value of "true", in any case, selects the test implementation.
    if (testDispatch != null && Boolean.valueOf(testDispatch)) {
      return OL11(remoteLockHost, remoteLockPort, primaryId,
          secondaryId, hostIdStr, productCode, lockTime);
    }
    return OL10(remoteLockHost, remoteLockPort, primaryId,
        secondaryId, hostIdStr, productCode, lockTime);
  }

  private static synchronized boolean hasTransmissionError() {
    return OL2();
  }

  private static synchronized String getErrorString() {
    return OL3();
  }

  private static synchronized boolean isLicenseHeld() {
    return OL4();
  }

  private static synchronized void releaseNative() {
    OL5();
  }

  private static synchronized String readPrimaryId() {
    return OL6();
  }

  private static synchronized String readSecondaryId() {
    return OL15();
  }

  /**
   * Returns the raw host identifier.
   */
  private static synchronized String readHostId() {
    return OL7();
  }
  
  /**
   * Returns the raw alternative host identifier.
   */
  private static synchronized String readHostIdAlt() {
    return OL12();
  }

  private static synchronized void deactivateNative() {
    OL13();
  }

  /**
   * Returns null on unsupported platforms and throws LicenseException when the library file fails
   * its integrity check.
   */
  public static OLicense open(File cwd)
      throws LicenseException {
	  if(isSupportedPlatform()) {
		 return loadNativeLibrary(cwd);
	  }
      return null;
  }
  
  private static OLicense loadNativeLibrary(File cwd) throws LicenseException {
	// A different library file is used on Windows XP.
	String base = isWindowsXp() ? "ol_xp" : "ol";
    File file = new File(cwd, System.mapLibraryName(base));
    // The constructor checks integrity first; if it throws, instance keeps its earlier value and
    // System.load is never reached.
    instance = new OLicense(file);
    System.load(file.getAbsolutePath());
    return instance;
  }
  
  public static OLicense getInstance() {
	return instance;
  }
  
  private static boolean isWindowsXp() {
    // XP is after Windows 2000 but before Vista
    final boolean flag = OsVersion.isWindowsXpOrLater() && !OsVersion.isWindowsVistaOrLater();
    return flag;
 }

  private OLicense(final File file) throws LicenseException {
    licenseFile = file;
    verifyIntegrity();
  }

  /**
   * Returns the obfuscated host identifier.
   */
  public String getHostId()
      throws LicenseException {
    return HostIdObfuscator.obfuscate(readHostId());
  }
  
  /**
   * Returns the obfuscated alternative host identifier.
   */
  public String getHostIdAlt()
      throws LicenseException {
    return HostIdObfuscator.obfuscate(readHostIdAlt(), 2);
  }
  
  /**
   * Returns the obfuscated secondary id.
   */
  public String getHostIdExt()
          throws LicenseException {
    return HostIdObfuscator.obfuscate(getSecondaryId(), 3);
  }

  /**
   * Returns the message associated with the most recent lock call.
   */
  public synchronized String getLastError() {
    return lastError;
  }

  public String getPrimaryId() {
    final String id = readPrimaryId();
    // Empty and null are both reported as null.
    return id == null || id.isEmpty() ? null : id;
  }

  public String getSecondaryId() {
    final String id = readSecondaryId();
    return id == null || id.isEmpty() ? null : id;
    
  }
  
  /**
   * Lock a license against the specified floating licensing server. This call
   * will not return until the license is obtained, an error occurs, or the
   * license is deactivated.
   *
   * @param address
   *            The server's address
   * @param port
   *            The port on which the licensing server is listening
   * @param productCode
   *            The unique identifier for the specific product
   * @param secondaryId
   *            A product-specific secondary identifier for the license request
   * @param timeout
   *            How long the server should hold the license
   * @param waitOnBusy
   *            Whether to wait if the server reports it is in use
   * @return True if the license is locked, false otherwise
   * @throws LicenseException
   *             if a required artifact is not tamper-free, or the lock failed
   */
  public boolean lock(final String address, final int port,
      final String productCode, final String secondaryId,
      final int timeout, final boolean waitOnBusy) throws LicenseException {
    // Sends the native primary ID with the given secondary ID and no host ID.
    return lockInternal(address, port, productCode, null, getPrimaryId(),
        secondaryId, timeout, waitOnBusy);
  }

  /**
   * Lock a license against the specified floating licensing server. This call
   * will not return until the license is obtained, an error occurs, or the
   * license is deactivated.
   *
   * @param address
   *            The server's address
   * @param port
   *            The port on which the licensing server is listening
   * @param productCode
   *            The unique identifier for the specific product
   * @param timeout
   *            How long the server should hold the license
   * @param waitOnBusy
   *            Whether to wait if the server reports it is in use
   * @return True if the license is locked, false otherwise
   * @throws LicenseException
   *             if a required artifact is not tamper-free, or the lock failed
   */
  public boolean lockWithHostId(final String address, final int port,
      final String productCode, final int timeout, final boolean waitOnBusy)
      throws LicenseException {
    return lockInternal(address, port, productCode, getHostId(), null, null,
        timeout, waitOnBusy);
  }

  /**
   * Lock a license using the primary id + secondary id as the host identifier.
   */
  public boolean lockWithPrimaryId(final String address, final int port,
      final String productCode, final String secondaryId, final int timeout,
      final boolean waitOnBusy)
      throws LicenseException {
    // Both IDs are lowercased and joined with ";" into the host ID field.
    return lockInternal(address, port, productCode, getPrimaryId().toLowerCase()
            + ";" + secondaryId.toLowerCase(), null, null, timeout, waitOnBusy);
  }

  /**
   * Checks whether the license is held, retrying up to 5 times one second
   * apart while transmission errors persist.
   *
   * @return True if the license is locked, false otherwise
   */
  public boolean tryLock() {
    // Up to 5 one-second waits, so this returns within about five seconds plus the native calls.
    return retryLock(5, 1000L);
  }

  /**
   * Attempts to release any locks held by this application, waiting for a
   * running lock attempt to finish first.
   *
   * @return false if a lock attempt was still running, true once released
   */
  public boolean deactivate() {
    // Set before the checking test, so a running lock loop stops at its next check.
    deactivating = true;
    if (checking) {
      sleepAtLeast(4000L);
      // deactivating stays true here, so a later lock attempt will not enter its loop until
      // release runs.
      if (checking) return false;
    }
    release();
    return true;
  }

  /**
   * Attempts to release the license.
   */
  public void release() {
    // Held around the native release so that deactivateSelf skips deactivation while it runs.
    deactivating = true;
    releaseNative();
    deactivating = false;
  }

  /**
   * Deactivates the license natively unless a lock attempt or release is in
   * progress.
   */
  public void deactivateSelf() {
    if (isWindowsXp()) {
      throw new UnsupportedOperationException(
          "OL self-deactivation is not available "
              + "on Windows XP and earlier");
    }
    // Skipped silently when a lock attempt or release is in progress.
    if (!checking && !deactivating) {
      deactivateNative();
    }
  }

  /**
   * Locks a license against the specified floating licensing server. Performs
   * automatic fallback. This call will not return until the license is
   * obtained, an error occurs, or the license is deactivated.
   *
   * @param address
   *            The server's address
   * @param port
   *            The port on which the licensing server is listening
   * @param productCode
   *            The unique identifier for the specific product
   * @param hostId
   *            The host identifier
   * @param primaryId
   *            A product-specific primary identifier for the license request
   * @param secondaryId
   *            A product-specific secondary identifier for the license request
   * @param timeout
   *            How long the server should hold the license
   * @param waitOnBusy
   *            Whether to wait if the server reports it is in use
   * @return True if the license is locked, false otherwise
   * @throws LicenseException
   *             if a required artifact is not tamper-free, or the lock failed
   */
  private boolean lockInternal(final String address, final int port,
      final String productCode, final String hostId,
      final String primaryId, final String secondaryId, final int timeout,
      final boolean waitOnBusy) throws LicenseException {
    // The library file is checked again on every lock, not only when it is loaded.
    verifyIntegrity();

    final String p;
    final String b;
    String err = null;
    boolean good = false;
    int warned = 0;

    // IDs are lowercased before they are sent to the native library.
    p = primaryId == null ? null : primaryId.toLowerCase();
    b = secondaryId == null ? null : secondaryId.toLowerCase();

    checking = true;

    // Up to two attempts: the dispatched lock first, then the direct lock on
    // server errors. A busy server (703) restarts the count when waiting.
    while (!deactivating
        && !good
        && ++warned <= 2) {
      // A native result of 1 or an unknown code throws here and ends the loop.
      good = handleLockResult(lockNativeDispatch(address, port, p, b, hostId,
          productCode, timeout));
      LicenseError le = null;
      err = getErrorString();

      try {
        le = LicenseError.parse(err);
        if (!good
            && isServerError(le)) {
          // retry with the direct lock on server errors
          good = handleLockResult(lockNative(address, port, p, b, hostId,
              productCode, timeout));
          // With waitOnBusy, code 703 waits one second before the next pass.
          if (!good && le.getCode() == 703 && waitOnBusy) {
            warned = 0;
            try {
              Thread.sleep(1000L);
            } catch (final InterruptedException ignored) {
              // ignored
            }
          }

          // Otherwise err keeps the error string from the dispatched attempt.
          if (good
              || isRetryableError(le)) {
            err = getErrorString();
          }
        }
      } catch (final ErrorParseException e) {
        // unparseable error string; continue with the next attempt
      }

      if (deactivating) {
        break;
      }
    }
    checking = false;
    // Falls back to the current native error string when nothing was captured.
    lastError = err != null ? err : getErrorString();

    return good;
  }

  private boolean isServerError(final LicenseError error) {
    switch (error.getType()) {
    case OlServer:
      return true;
    }

    return false;
  }

  private boolean isRetryableError(final LicenseError error) {
    switch (error.getCode()) {
    case 705:
    case 706:
    case 709:
      return true;
    }

    return false;
  }

  private boolean handleLockResult(final int result)
      throws LicenseException {

    // 0 means locked and 1 is a memory error. 2 is a transmission error if the native side reports
    // one, and otherwise a plain failure.
    switch (result) {
    case 0:
      return true;
    case 1:
      throw new LicenseException("Memory error while locking license");
    case 2:
      if (hasTransmissionError()) {
        throw new TransmissionException(
            "Transmission error while locking license");
      }
      return false;
    default:
      throw new IllegalArgumentException("Unknown OL lock result");
    }
  }

  /**
   * Attempts to detect if the license is in use by this application.
   *
   * @return True if the license is locked, false otherwise
   */
  private boolean retryLock(final int count, final long waitMs) {
    // Retries only while the license is not held and a transmission error is reported; any other
    // failure returns at once.
    boolean good = isLicenseHeld();

    for (int i = 0; i < count; i++) {
      if (good
          || !hasTransmissionError()) {
        return good;
      }

      sleepAtLeast(waitMs);
      good = isLicenseHeld();
    }

    return good;
  }
  
  /**
   * Returns whether the native library is available for this OS and
   * architecture: Windows or Linux, 32/64-bit.
   */
  public static boolean isSupportedPlatform() {
	  // Must match the platform and architecture cases in verifyIntegrity, or open will load a
	  // library that then fails its check.
	  Architecture arch = Architecture.detectArch();
	  if(Platform.isWindows()) {
		  if(arch==Architecture.AMD64) return true;
		  if(arch==Architecture.X86) return true;
		  return false;
	  } else if (Platform.isLinux()){
	      if(arch==Architecture.AMD64) return true;
	      if(arch==Architecture.X86) return true;
	      return false;
	  } else {
		  return false;
	  }
  }

  /**
   * Performs an MD5 integrity verification of the native library
   *
   * @throws LicenseException
   */
  private void verifyIntegrity() throws LicenseException {
    // Chooses the expected digest by OS, architecture and Windows XP; baseName only appears in the
    // error message.
    String baseName = null;
    byte[] md5Expected = null;
    byte[] md5Actual;
    
    try {
      Architecture arch = Architecture.detectArch();
      if (Platform.isWindows()) {
        if (arch==Architecture.AMD64) {
          if (isWindowsXp()) {
            md5Expected = EncodedConstants.BLOCK_2;
            baseName = "win64_xp";
          } else {
            md5Expected = EncodedConstants.BLOCK_1;
            baseName = "win64";
          }
        } else if (arch==Architecture.X86) {
          if (isWindowsXp()) {
            md5Expected = EncodedConstants.BLOCK_4;
            baseName = "win32_xp";
          } else {
            md5Expected = EncodedConstants.BLOCK_3;
            baseName = "win32";
          }
        } else {
          throw new LicenseException("Integrity check failed ("
              + Architecture.readOsArch() + " is not supported)");
        }
      } else if (Platform.isLinux()) {
    	  if (arch==Architecture.AMD64) {
    		baseName = "linux64";
    		md5Expected = EncodedConstants.BLOCK_5;
    	  } else if(arch==Architecture.X86) {
    		baseName = "linux32";
    		md5Expected = EncodedConstants.BLOCK_6;
    	  } else {
              throw new LicenseException("Integrity check failed ("
                      + Architecture.readOsArch() + " is not supported)");
          }
    	} else {
    		throw new LicenseException("Integrity check failed ("
                    + Platform.getCurrent().getName() + " is not supported)");
        }

      // Verify library MD5
      md5Actual = computeMd5(licenseFile);
      // The check fails when the digest differs or when no expected digest is set.
      if (!Arrays.equals(md5Actual, md5Expected)) {
        throw new LicenseException("Integrity check failed (" + baseName + ")");
      }
    } catch (NoSuchAlgorithmException e) {
      throw new LicenseException("Integrity check failed", e);
    } catch (IOException e) {
      throw new LicenseException("Integrity check failed", e);
    }
  }

  /**
   * Native license lock function.
   *
   * @param address
   *            The server's address
   * @param port
   *            The port on which the licensing server is listening
   * @param primaryId
   *            A product-specific primary identifier for the license request
   * @param secondaryId
   *            A product-specific secondary identifier for the license request
   * @param hostId
   *            The host identifier
   * @param productCode
   *            The unique identifier for the specific product
   * @param timeout
   *            How long the server should hold the license
   * @return 0 if the lock was successful, 1 on a memory error, or 2 if the
   *         lock failed
   */
  private static native int OL1(
      String address,
      int port,
      String primaryId,
      String secondaryId,
      String hostId,
      String productCode,
      int timeout);

  /** Returns whether a transmission error occurred. */
  private static native boolean OL2();

  /** Returns the last error string. */
  private static native String OL3();

  /** Returns whether the license is held. */
  private static native boolean OL4();

  /** Releases the license. */
  private static native void OL5();

  /** Returns the primary identifier. */
  private static native String OL6();

  /** Returns the raw host identifier. */
  private static native String OL7();

  /** Not used by this class. */
  private static native String OL8();

  /** Not used by this class. */
  private static native String OL9();

  /**
   * Default native license lock function, used unless test mode is enabled.
   * See OL1().
   */
  private static native int OL10(
      String address,
      int port,
      String primaryId,
      String secondaryId,
      String hostId,
      String productCode,
      int timeout);

  /**
   * Native license lock function used in test mode. See OL1().
   */
  private static native int OL11(
      String address,
      int port,
      String primaryId,
      String secondaryId,
      String hostId,
      String productCode,
      int timeout);

  /** Returns the raw alternative host identifier. */
  private static native String OL12();

  /**
   * Deactivates the license.
   */
  private static native void OL13();

  /** Not used by this class. */
  private static native String OL14();

  /** Returns the secondary identifier. */
  private static native String OL15();
}
