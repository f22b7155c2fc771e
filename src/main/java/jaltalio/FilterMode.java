/*
 * Direction of a filter; each element filter's matches inverts its test in Include mode.
 */
package jaltalio;

public enum FilterMode
{
    Include, Exclude
}
