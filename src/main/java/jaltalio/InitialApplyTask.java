/*
 * Deferred first application of the stored tab index to the frame.
 */
package jaltalio;

class InitialApplyTask implements Runnable {
	final IntSettingController owner;

	InitialApplyTask(IntSettingController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.applyStoredValue();
	}
}
