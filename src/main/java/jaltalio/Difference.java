package jaltalio;

/**
 * The difference recorded for an element in its association.
 */
public interface Difference
{
}
