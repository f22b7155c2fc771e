package jaltalio;

/**
 * A tag a reviewer can put on a difference: a name, a description and a colour. Tags sort by
 * name.
 */
public class Tag implements Comparable<Tag> {
    private final String name;
    private final String description;
    private final ColorValue color;

    public Tag(String name, String description, ColorValue color) {
        this.name = name;
        this.description = description;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ColorValue getColor() {
        return color;
    }

    @Override
    public int compareTo(Tag other) {
        // Only names are compared, case-sensitively. Tags with equal names count as equal, so the
        // registry's TreeSet keeps just one of them.
        return name.compareTo(other.name);
    }
}
