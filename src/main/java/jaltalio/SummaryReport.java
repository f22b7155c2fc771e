/*
 * Writes the change-count summary as a fixed sequence of sections. Each section gives Diffs,
 * Added, Deleted, Changed, Unchanged and Perc for one category of the result's count index. Model
 * elements get a block of totals plus per-type details for blocks, lines, annotations and the
 * stateflow category. The overall summary counts close the output.
 */
package jaltalio;

public class SummaryReport extends ReportSection {
    public SummaryReport(ToolInfo app, ChangeSet config, ProgressReporter settings) {
        super(app, config, settings);
    }

    @Override
    public void writeReport(ReportOutput writer) {
        ComparisonResult result = comparison.getResult();
        ChangeCountIndex index = result.getCountIndex();
        ChangeCounts counts = result.getSummary();

        writeSection(writer, "ConfigParameters", index.countsFor(ChangeCategory.configParams));
        // The model properties preference sets whether that section shows Added and Deleted as
        // "N/A"; a true value suppresses them.
        boolean hide = (Boolean)Preferences.getInstance().modelProperties.getValue();
        writeSectionWithFlag(writer, "ModelProperties", index.countsFor(ChangeCategory.modelProps), hide);
        writeSection(writer, "ModelWorkspaceVariables", index.countsFor(ChangeCategory.modelWorkspace));
        writeSection(writer, "BaseWorkspaceVariables", index.countsFor(ChangeCategory.baseWorkspace));
        // The root system section always shows "N/A" for Added and Deleted.
        writeSectionWithFlag(writer, "RootSystem", index.countsFor(ChangeCategory.rootSystem), true);
        
        // Totals over all model elements, followed by the per element type details.
        writer.beginElement("ModelElements");
        // The totals are written directly inside ModelElements, without the extra key element that
        // writeSectionWithFlag adds around its six fields.
        ChangeCounts total = index.countsFor(ChangeCategory.total);
        writer.beginElement("Diffs");
        writer.writeText(String.valueOf(total.getDiffs()));
        writer.endElement();
        writer.beginElement("Added");
        writer.writeText(String.valueOf(total.getAdded()));
        writer.endElement();
        writer.beginElement("Deleted");
        writer.writeText(String.valueOf(total.getDeleted()));
        writer.endElement();
        writer.beginElement("Changed");
        writer.writeText(String.valueOf(total.getChanged()));
        writer.endElement();
        writer.beginElement("Unchanged");
        writer.writeText(String.valueOf(total.getUnchanged()));
        writer.endElement();
        writer.beginElement("Perc");
        writer.writeText(total.getPercent());
        writer.endElement();

        writer.beginElement("Details");
        writeSection(writer, "Blocks", index.countsFor(ChangeCategory.block));
        writeSection(writer, "Lines", index.countsFor(ChangeCategory.line));
        writeSection(writer, "Annotations", index.countsFor(ChangeCategory.annotation));
        writeSection(writer, "StateflowObjects", index.countsFor(ChangeCategory.stateflow));
        writer.endElement();
        writer.endElement();

        // The last section uses result.getSummary() rather than a category from the count index.
        writeSection(writer, "Summary", counts);
    }

    /**
     * Writes a section with real Added and Deleted counts.
     */
    private void writeSection(ReportOutput writer, String key, ChangeCounts counts) {
        writeSectionWithFlag(writer, key, counts, false);
    }

    /**
     * Opens an element named by key, writes the six count fields in a fixed order and closes it.
     * When suppressAddedDeleted is true, Added and Deleted hold the literal "N/A" while the other
     * four fields still hold numbers.
     */
    private void writeSectionWithFlag(ReportOutput writer, String key, ChangeCounts counts, boolean suppressAddedDeleted) {
        writer.beginElement(key);
        writer.beginElement("Diffs");
        writer.writeText(String.valueOf(counts.getDiffs()));
        writer.endElement();
        writer.beginElement("Added");
        writer.writeText(suppressAddedDeleted ? "N/A" : String.valueOf(counts.getAdded()));
        writer.endElement();
        writer.beginElement("Deleted");
        writer.writeText(suppressAddedDeleted ? "N/A" : String.valueOf(counts.getDeleted()));
        writer.endElement();
        writer.beginElement("Changed");
        writer.writeText(String.valueOf(counts.getChanged()));
        writer.endElement();
        writer.beginElement("Unchanged");
        writer.writeText(String.valueOf(counts.getUnchanged()));
        writer.endElement();
        writer.beginElement("Perc");
        writer.writeText(counts.getPercent());
        writer.endElement();
        writer.endElement();
    }
}
