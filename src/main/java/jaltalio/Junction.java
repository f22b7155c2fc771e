/*
 * A linked chart object named by its labelString attribute, with ChartObject's id-based name as a
 * fallback. For example, a junction with no label and SSID 5 gets "junction #5" when id is absent.
 */
package jaltalio;

public abstract class Junction extends LinkedObject implements Positioned {

    public Junction(ParsedSection element4) {
        super(element4);
    }

    @Override
    public String getSectionName() {
        return "junction";
    }

    @Override
    public String getLabelAttributeName() {
        return "labelString";
    }

    @Override
    public String getTypeName() {
        NamedValue attribute = getLabelString();
        if (attribute != null) {
            return normalizeName(attribute.getValue().asString());
        }

        // The label attribute name is also labelString, so the superclass skips its label branch
        // and builds the section-name-and-id form.
        return super.getTypeName();
    }

    public NamedValue getLabelString() {
        return attributes.find("labelString");
    }
}
