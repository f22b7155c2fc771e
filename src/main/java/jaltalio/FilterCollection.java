/*
 * Marker subtype of FilterCriteria that adds no methods.
 */
package jaltalio;

public interface FilterCollection extends FilterCriteria
{
}
