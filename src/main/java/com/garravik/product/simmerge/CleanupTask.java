package com.garravik.product.simmerge;

import jaltalio.LicenseInfo;

class CleanupTask implements Runnable {

	public CleanupTask() {
	}

	/**
	 * Clears the shared field before release, so no other reader picks up an instance that is
	 * being released.
	 */
	public void run() {
		try {
			// Take the shared instance out of SimMerge before releasing it.
			if (SimMerge.licenseInfo != null) {
				LicenseInfo tmp = SimMerge.licenseInfo;
				SimMerge.licenseInfo = null;
				tmp.release();
			}
		} catch (Exception e) {
			// Failures during cleanup are ignored.
		}
		
	}

}
