/*
 * Names the four tree model listener callbacks, one constant per callback.
 */
package jaltalio;

enum TreeEventType
{
	NODES_CHANGED,
	NODES_INSERTED,
	NODES_REMOVED,
	STRUCTURE_CHANGED
}
