/*
 * Minimal view of a filter: its name, mode and kind.
 */
package jaltalio;

public interface Filterable
{
    public String getName();

    public FilterMode getMode();

    public ElementKind getKind();
}
