/*
 * Writes the "generalInformation" element, which describes the compared models and the active
 * filters. An optional baseModel block comes first, then the leftModel and rightModel blocks,
 * which are always written and have the same child elements. A filters list follows only when
 * filtering is enabled. endElement takes no name, so each call closes the element opened most
 * recently, and the order of begin and end calls sets the nesting.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.List;

public class GeneralInfoReport extends ReportSection {
    public GeneralInfoReport(ToolInfo app, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
    }

    @Override
    public void writeReport(ReportOutput writer) {
        writer.beginElement("generalInformation");

        // The whole baseModel block is left out when base information is not available.
        if (comparison.getBaseInfo().isAvailable()) {
            writer.beginElement("baseModel");
            String label = comparison.getBaseModelLabel();
            // A null label and an empty label both leave out the ModelLabel element, so no empty
            // element is written.
            if (label != null && label.length() > 0) {
                writer.beginElement("ModelLabel");
                writer.writeText(label);
                writer.endElement();
            }
            writer.beginElement("Path");
            writer.writeText(comparison.getBaseModelFile().getAbsolutePath());
            writer.endElement();
            writer.beginElement("SimulinkVersion");
            writer.writeText(comparison.getBaseSimulinkVersion().toString());
            writer.endElement();
            // SubsystemPath appears only when a subsystem path is set, and it is written in the
            // form returned by getDisplayPath.
            if (!BlockUtil.isNullOrEmpty(comparison.getBaseSubsystemPath())) {
                writer.beginElement("SubsystemPath");
                writer.writeText(BlockUtil.getDisplayPath(comparison.getBaseSubsystemPath()));
                writer.endElement();
            }
            writer.beginElement("LibraryLinksBroken");
            // LibraryLinksBroken is always written; its text is formatLibraryLinks applied to this
            // side's library links.
            writer.writeText(formatLibraryLinks(comparison.getBaseLibraryLinks()));
            writer.endElement();
            // Closes baseModel; the endElement just before it closed LibraryLinksBroken.
            writer.endElement();
        }

        // The left and right blocks repeat the baseModel structure without the availability check.
        writer.beginElement("leftModel");
        String label = comparison.getLeftModelLabel();
        if (label != null && label.length() > 0) {
            writer.beginElement("ModelLabel");
            writer.writeText(label);
            writer.endElement();
        }
        writer.beginElement("Path");
        writer.writeText(comparison.getLeftModelFile().getAbsolutePath());
        writer.endElement();
        writer.beginElement("SimulinkVersion");
        writer.writeText(comparison.getLeftSimulinkVersion().toString());
        writer.endElement();
        if (!BlockUtil.isNullOrEmpty(comparison.getLeftSubsystemPath())) {
            writer.beginElement("SubsystemPath");
            writer.writeText(BlockUtil.getDisplayPath(comparison.getLeftSubsystemPath()));
            writer.endElement();
        }
        writer.beginElement("LibraryLinksBroken");
        writer.writeText(formatLibraryLinks(comparison.getLeftLibraryLinks()));
        writer.endElement();
        writer.endElement();

        writer.beginElement("rightModel");
        // The label variable from the left block is reused and reassigned for the right side.
        label = comparison.getRightModelLabel();
        if (label != null && label.length() > 0) {
            writer.beginElement("ModelLabel");
            writer.writeText(label);
            writer.endElement();
        }
        writer.beginElement("Path");
        writer.writeText(comparison.getRightModelFile().getAbsolutePath());
        writer.endElement();
        writer.beginElement("SimulinkVersion");
        writer.writeText(comparison.getRightSimulinkVersion().toString());
        writer.endElement();
        if (!BlockUtil.isNullOrEmpty(comparison.getRightSubsystemPath())) {
            writer.beginElement("SubsystemPath");
            writer.writeText(BlockUtil.getDisplayPath(comparison.getRightSubsystemPath()));
            writer.endElement();
        }
        writer.beginElement("LibraryLinksBroken");
        writer.writeText(formatLibraryLinks(comparison.getRightLibraryLinks()));
        writer.endElement();
        writer.endElement();

        if (changeSet.isFilterEnabled()) {
            // The criteria come from the global FilterRegistry, not from changeSet; changeSet only
            // decides whether the list is written at all.
            List<FilterCriteria> list = FilterRegistry.getInstance().getCriteria();
            writer.beginElement("filters");
            writer.beginList();
            for (FilterCriteria fc : list) {
                FilterEntry entry = FilterEntry.fromCriteria(fc);
                String name = FilterLabels.INSTANCE.getLabel(entry);
                String typ;
                // Any kind other than Attribute is labelled as an element filter.
                if (entry.getKind() == ElementKind.Attribute) {
                    typ = getMessages().translate(MessageKey.filter_type_attribute);
                } else {
                    typ = getMessages().translate(MessageKey.filter_type_element);
                }
                String mode;
                // Any mode other than Include is labelled as exclude.
                if (entry.getMode() == FilterMode.Include) {
                    mode = getMessages().translate(MessageKey.filter_mode_include);
                } else {
                    mode = getMessages().translate(MessageKey.filter_mode_exclude);
                }
                writer.beginElement("Name");
                writer.writeText(name);
                writer.endElement();
                writer.beginElement("Type");
                writer.writeText(typ);
                writer.endElement();
                writer.beginElement("Mode");
                writer.writeText(mode);
                writer.endElement();
                // endItem closes one list entry, made of the Name, Type and Mode elements written
                // for one criterion.
                writer.endItem();
            }
            writer.endList();
            writer.endElement();
        }

        // Closes generalInformation, the element opened at the start.
        writer.endElement();
    }
}
