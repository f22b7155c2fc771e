/*
 * Marker interface for parse results, implemented by TextNode and CallNode.
 */
package jaltalio;

interface Node
{
}
