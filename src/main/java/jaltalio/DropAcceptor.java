/*
 * Decides whether transferred data is acceptable and then carries out the drop.
 */
package jaltalio;

public abstract class DropAcceptor {
	public abstract boolean canAccept(TransferData data);
	public abstract boolean performDrop(TransferData data);
}
