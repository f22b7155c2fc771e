package jaltalio;

/**
 * BlockConverter for cases where the TargetLink version is unspecified,
 * but still conversions may take place on occasions where TargetLink blocks are revealed.
 */
public class UnknownVersionBlockConverter extends TL3BlockConverter {

	@Override
	protected void convertElement(Element element) {
		// After normal TL3 conversion, the first element found carrying TargetLink data marks the
		// model as having TargetLink data.
		super.convertElement(element);
		// if the TL version was not detected earlier, and the block has TL data,
		// this means TL data was found and we set the TL detected flag here
		if (!element.getLocation().getHeader().isInitialized() && element.getModel().find("TargetLink")!=null) {
			element.getLocation().getHeader().setInitialized(true);
		}
	}
}
