/*
 * A function state that, during construction, adds a name attribute holding its sanitized label
 * string, quoted and with an invalid index; getNameAttr and the name label attribute then read
 * that value back.
 */
package jaltalio;

public class Function extends State {
	protected Function(final ParsedSection element) {
		super(element);
		this.addNameAttribute();
	}

	private void addNameAttribute() {
		final QuotedString quoted = QuotedString.quote(this.getSanitizedName());
		// This runs from the constructor, so the label string must already be readable once the
		// super constructor returns.
		this.getModel().add(new IndexedNamedValue("name", quoted, Constants.INVALID_INDEX));
	}

	@Override
	public String getLabelAttributeName() {
		return "name";
	}

	public NamedValue getNameAttr() {
		return attributes.find("name");
	}

	public boolean isEmFunction() {
		return this instanceof EMFunction;
	}

	public boolean isFunctionVariant() {
		return this instanceof FunctionBlock;
	}

	public boolean isInEmlChart() {
		return this.getOwner().isEmlChart();
	}

	@Override
	public String getKey() {
		return "Stateflow.Function";
	}

	@Override
	public String getTypeName() {
		return normalizeName(this.getLabel());
	}

	private String getSanitizedName() {
		return NameUtil.sanitize(this.getLabelString().getValue().asString());
	}
}
