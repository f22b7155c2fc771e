package jaltalio;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads the text of an .mdl file: sections "Name {" ... "}", attributes "Name value" where the
 * value is a quoted string (continued by further quoted strings on the next lines), a [list] or a
 * bare word, and comment lines starting with '#'. Each section goes to the given parent node as
 * soon as it is closed, so elements are built from the leaves up.
 */
public final class MdlTextReader {
	/**
	 * The whole file text; pos is the next character to read, line is 1-based, and lineStart is
	 * the offset where the current line begins.
	 */
	private final String text;
	private final AttributeFactory factory = new AttributeFactory();
	private int pos = 0;
	private int line = 1;
	private int lineStart = 0;

	public MdlTextReader(String text) {
		this.text = text;
	}

	public void read(SectionNode root) throws FormatException {
		Deque<SectionNode> open = new ArrayDeque<SectionNode>();
		// Each open section's next child index, pushed on '{' and popped on '}', so attributes and
		// subsections share one running index per parent.
		Deque<int[]> counters = new ArrayDeque<int[]>();
		SectionNode current = root;
		int[] counter = { 0 };
		while (true) {
			skipBlankAndComments();
			if (pos >= text.length()) {
				if (current != root)
					throw error("Missing '}' at end of file");
				return;
			}
			char c = text.charAt(pos);
			if (c == '}') {
				pos++;
				if (current == root)
					throw error("Unexpected '}'");
				// A section is parsed only when its '}' is read, after all its children, so
				// elements are built leaves first.
				current.parse();
				current = open.pop();
				counter = counters.pop();
				continue;
			}
			int start = pos;
			// A name ends at white space or at '{', '}', '"' or '[', so "Name{" opens a section
			// without a blank.
			while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && "{}\"[".indexOf(text.charAt(pos)) < 0)
				pos++;
			String name = text.substring(start, pos);
			// An empty name means a '"' or '[' stands where a name is expected.
			if (name.isEmpty())
				throw error("Unexpected '" + c + "'");
			// The column is 1-based and taken before the value moves pos.
			int column = start - lineStart + 1;
			skipSpaces();
			if (pos < text.length() && text.charAt(pos) == '{') {
				pos++;
				open.push(current);
				counters.push(counter);
				current = new MdlNode(current, new TokenValue(name), line, counter[0]++);
				counter = new int[] { 0 };
				continue;
			}
			ElementSource value = readValue(name);
			current.addAttribute(factory.createAttribute(current, new TokenValue(name), value, counter[0]++, line, column));
		}
	}

	private ElementSource readValue(String name) throws FormatException {
		// skipSpaces has already run, so a name at the end of its line or file has no value.
		if (pos >= text.length() || text.charAt(pos) == '\n' || text.charAt(pos) == '\r')
			throw error("Missing value of " + name);
		char c = text.charAt(pos);
		if (c == '"') {
			// The parts are joined without their own quotes and one pair wraps the whole, e.g.
			// "ab" then "cd" gives "abcd".
			StringBuilder b = new StringBuilder("\"");
			b.append(readQuoted());
			// a long string continues with a quoted string on the next line
			while (true) {
				// Lookahead: if the next non-blank is not a quote, pos and the line counters go
				// back so the next name is read from there.
				int save = pos, saveLine = line, saveStart = lineStart;
				skipBlankAndComments();
				if (pos < text.length() && text.charAt(pos) == '"') {
					b.append(readQuoted());
				} else {
					pos = save;
					line = saveLine;
					lineStart = saveStart;
					break;
				}
			}
			return new TextValue(b.append('"').toString());
		}
		if (c == '[') {
			int start = pos;
			// The list ends at the first ']' after the '['.
			int end = text.indexOf(']', pos);
			if (end < 0)
				throw error("Missing ']' in value of " + name);
			String list = text.substring(start, end + 1);
			// Line breaks inside the list are still counted so later error positions stay right.
			for (int i = start; i < end; i++) {
				if (text.charAt(i) == '\n') {
					line++;
					lineStart = i + 1;
				}
			}
			pos = end + 1;
			// Runs of white space, line breaks included, become one blank before the list is
			// parsed.
			return factory.parseList(list.replaceAll("\\s+", " "));
		}
		int start = pos;
		while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r')
			pos++;
		// A bare value runs to the end of the line and is trimmed, so it may hold blanks.
		return new TokenValue(text.substring(start, pos).trim());
	}

	/**
	 * Reads "..." and returns the text between the quotes, escapes kept.
	 */
	private String readQuoted() throws FormatException {
		int start = ++pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '\\') {
				// A backslash skips the next character, so an escaped quote does not end the
				// string.
				pos += 2;
			} else if (c == '"') {
				return text.substring(start, pos++);
			} else if (c == '\n') {
				break;
			} else {
				pos++;
			}
		}
		throw error("Unterminated string");
	}

	private void skipSpaces() {
		while (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\t'))
			pos++;
	}

	private void skipBlankAndComments() {
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '\n') {
				pos++;
				line++;
				lineStart = pos;
			} else if (Character.isWhitespace(c)) {
				pos++;
			} else if (c == '#' && text.substring(lineStart, pos).trim().isEmpty()) {
				while (pos < text.length() && text.charAt(pos) != '\n')
					pos++;
			} else {
				return;
			}
		}
	}

	private FormatException error(String message) {
		return new FormatException(ParseMessages.format(line, pos - lineStart + 1, message));
	}
}
