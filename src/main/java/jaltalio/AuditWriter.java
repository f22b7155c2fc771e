/*
 * Writes an audit record as an Auditing XML element and does nothing when no audit is attached.
 * The reviewed attribute, sorted tags, comment and user are each emitted only when the inherited
 * settings allow them. All of these parts are dropped when settings is null.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AuditWriter extends SectionWriter
{
  private final AuditInfo audit;

  public AuditWriter(ToolInfo tool, AuditInfo audit, ChangeSet changes,
      ProgressReporter options)
  {
    super(tool, changes, options);
    this.audit = audit;
  }

  public void writeAuditing(XmlWriter xmlWriter)
  {
    if (audit != null)
    {
      xmlWriter.startTag2("Auditing");
      // The reviewed attribute is added right after Auditing opens, ahead of any child element,
      // and carries the translated reviewed or not-reviewed text.
      if (settings != null && settings.showReviewed())
      {
        if (audit.isReviewed())
        {
          xmlWriter.addAttribute2("reviewed",
              getMessages().translate(MessageKey.auditing_reviewed));
        }
        else
        {
          xmlWriter.addAttribute2("reviewed",
              getMessages().translate(MessageKey.auditing_not_reviewed));
        }
      }
      Set<Tag> tags = audit.getTags();
      if (settings != null && settings.showTags() && tags != null
          && !tags.isEmpty())
      {
        // Sorting a copy leaves the audit's set untouched and writes tags in Tag's natural order.
        List<Tag> tagsCopy = new ArrayList<>(tags);
        Collections.sort(tagsCopy);
        for (Tag tag : tagsCopy)
        {
          xmlWriter.startTag2("tag");
          xmlWriter.addAttribute2("color", tag.getColor().getValue());
          xmlWriter.addAttribute2("name", tag.getName());
          xmlWriter.addText(tag.getDescription());
          xmlWriter.endTag2();
        }
      }
      String comment = audit.getComment();
      if (settings != null && settings.showComment() && comment != null
          && !comment.isEmpty())
      {
        xmlWriter.startTag2("comment");
        xmlWriter.addText(comment);
        xmlWriter.endTag2();
      }
      if (settings != null && settings.showUser())
      {
        xmlWriter.startTag2("user");
        xmlWriter.addText(audit.getUser());
        xmlWriter.endTag2();
      }
      // Unlike the other parts, the timestamp is also written when settings is null, and it
      // expects a non-null time stamp.
      if (settings == null || settings.showTimeStamp())
      {
        xmlWriter.startTag2("timeStamp");
        xmlWriter.addText(audit.getTimeStamp().toString());
        xmlWriter.endTag2();
      }
      xmlWriter.endTag2();
    }
  }

}
