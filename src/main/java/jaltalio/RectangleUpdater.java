package jaltalio;

import java.awt.Rectangle;

/**
 * Re-applies the current bounds to the owner
 */
class RectangleUpdater implements Runnable {
  RectangleUpdater(final BoundsController owner) {
    this.owner = owner;
  }

  /**
   * Reads the current bounds and passes them back unchanged.
   */
  @Override
  public void run() {
    final Rectangle r = owner.owner.getBounds();
    owner.applyBounds(r);
  }

  final BoundsController owner;
}
