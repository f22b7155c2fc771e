/*
 * Wraps a parsed Annotation section and derives its display name, its kind and its label from its
 * attributes. The kind comes from the AnnotationType attribute, found through lookupAttribute; a
 * missing or unknown type counts as text. getTypeName prefers the Name attribute and falls back to
 * a placeholder for each kind. getLabel throws for text and image annotations that have no Name.
 * Child sections are only passed to checkAll with this class's logger at construction, and
 * addElement refuses anything added later.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Models an annotation of a Stateflow model.
 */
public class AnnotationElement extends AbstractElement {
    private static final Logger log9 = LoggerFactory.getLogger(AnnotationElement.class);
    
    /**
     * Constructor from a source element.
     */
    public AnnotationElement(ParsedSection source) {
        super(source);
        
        checkAll(source.children, log9);
    }
    
    public void addElement(Element el) {
        throw new UnsupportedOperationException();
    }
    
    public boolean hasContent() {
        return hasChildren();
    }
    
    public Collection getElements() {
        return getChildren();
    }
    
    /**
     * no indirect children
     */
    public Collection getAllElements() {
        return getChildren();
    }
    
    /**
     * Element method
     */
    public String getTypeName() {
        NamedValue nameV = getNameAttribute();
        if (nameV != null && nameV.getValue() != null) {
            // The regex replaces each newline with a space before normalizing, so a two-line name
            // "Note" newline "A" becomes "Note A".
            return normalizeName(nameV.getValue().asString().replaceAll("\\n", " "));
        }
        AnnotationKind type = getAnnotationKind();
        // getAnnotationKind only returns AREA, IMAGE or TEXT, so the default branch is reached
        // only if AnnotationKind gains another constant.
        switch (type) {
            case AREA: return "<Area Annotation>";
            case IMAGE: return "<Image Annotation>";
            case TEXT: return "<Text Annotation>";
            default: return "Annotation";
        }
    }
    
    /**
     * Element method
     */
    public String getKey() {
        return "Annotation";
    }
    
    public String getSid() {
        NamedValue attr = attributes.find("SID");
        // Returns null when there is no SID attribute.
        return (attr != null) ? attr.getValue().asString() : null;
    }
    
    public NamedValue getNameAttribute() {
        return attributes.find("Name");
    }
    
    public NamedValue getPositionAttribute() {
        return attributes.find("Position");
    }
    
    /**
     * Element method
     */
    public String getSectionName() {
        return "Annotation";
    }
    
    public NamedValue getAnnotationTypeAttribute() {
        NamedValue nv = lookupAttribute("AnnotationType");
        return nv;
    }
    
    public AnnotationKind getAnnotationKind() {
        NamedValue annType = getAnnotationTypeAttribute();
        /* "text" is the absence of AnnotationType in the message, i.e. default */
        if ((annType != null) && (annType.getValue() != null)) {
            String type = annType.getValue().asString();
            if ("area_annotation".equals(type)) {
                return AnnotationKind.AREA;
            } else if ("image_annotation".equals(type)) {
                return AnnotationKind.IMAGE;
            } else if ("note_annotation".equals(type)) {
                return AnnotationKind.TEXT;
            } else {
                // An unknown type string is logged and then, like a missing one, treated as text
                // below.
                log9.warn("Unrecognized annotation type: " + type);
            }
        }
        
        return AnnotationKind.TEXT;
    }
    
    public boolean isArea() {
        return AnnotationKind.AREA.equals(getAnnotationKind());
    }

    /**
     * Checks if the annotation is markup
     * @return Whether annotation is markup
     */
    public boolean isMarkup() {
        // Only the exact value "markup" counts. Any other value is logged and yields false, and so
        // does a missing attribute.
        NamedValue markup = attributes.find("MarkupType");
        // Handle markup type
        if ((markup != null) && (markup.getValue() != null)) {
            String type = markup.getValue().asString();
            if ("markup".equals(type)) {
                return true;
            } else {
                log9.warn("Unrecognized markup type: " + type);
               // nothing happens defaults to return false below
            }
        }
        return false;
    }

    public String getLabel() {
        NamedValue nameV = attributes.find("Name");
        if (nameV != null) {
            return nameV.getValue().asString();
        } else {
            // Without a Name, only area annotations get a label, the empty string. Text, image and
            // any other kind throw, so callers must expect UnsupportedOperationException.
            AnnotationKind type = getAnnotationKind();
            if (AnnotationKind.IMAGE.equals(type)) {
                throw new UnsupportedOperationException("Image Annotations do not have a Name attribute");
            } else if (AnnotationKind.TEXT.equals(type)) {
                throw new UnsupportedOperationException("Missing Name attribute for Text Annotation");
            } else if (AnnotationKind.AREA.equals(type)) {
                return "";
            } else {
                throw new UnsupportedOperationException("Unrecognized annotation type with no Name attribute");
            }
        }
    }
}
