package jaltalio;

/**
 * Names of Stateflow objects as they appear in labels and paths.
 */
public final class NameUtil {
    private NameUtil() {
    }

    /**
     * The name part of a state label: the text before the first line break or '/', e.g.
     * "On/\nentry: x=1;" gives "On".
     */
    public static String simplify(String label) {
        int end = label.length();
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == '\n' || c == '\r' || c == '/') {
                end = i;
                break;
            }
        }
        return label.substring(0, end).trim();
    }

    /**
     * A state name used as one part of a dotted qualified name.
     */
    public static String escapeName(String label) {
        return simplify(label);
    }

    /**
     * The function name of a function label, e.g. "[a, b] = f(x)" gives "f".
     */
    public static String sanitize(String label) {
        String s = simplify(label);
        int paren = s.indexOf('(');
        if (paren >= 0)
            s = s.substring(0, paren);
        int eq = s.lastIndexOf('=');
        if (eq >= 0)
            s = s.substring(eq + 1);
        return s.trim();
    }

    /**
     * The labels from the root down to the element, separated by '/'; for log messages.
     */
    public static String getPath(Element2 element) {
        StringBuilder path = new StringBuilder();
        for (Element2 e = element; e != null; e = e.getParent()) {
            String label;
            try {
                label = e.getLabel();
            } catch (RuntimeException ex) {
                label = e.getName2();
            }
            path.insert(0, path.length() == 0 ? label : label + "/");
        }
        return path.toString();
    }
}
