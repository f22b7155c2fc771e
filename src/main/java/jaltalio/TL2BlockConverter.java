/*
 * Converts TargetLink 2 blocks. Chart object descriptions lose their $TL$ data. Reference blocks
 * of TL_ types move their "data" attribute into the TargetLink entry, while main dialog data is
 * dropped. S-Functions whose block type starts with TL_ have their mask data migrated.
 */
package jaltalio;

public class TL2BlockConverter extends BlockConverter {

	@Override
	public void convertElement(Element element) {
		if (element instanceof ChartObject) {
			stripTargetLinkComment((ChartObject) element);
		} else if (element instanceof Assignment) {
			Assignment block = (Assignment) element;
			String blockType = block.getBlockType();
			if (blockType != null) {
				if (blockType.equals("Reference")) {
					String refType = block.getSourceTypeAttribute().getValue().asString();
					if (refType != null && refType.startsWith("TL_")) {
						if (refType.equals("TL_BusInport") || refType.equals("TL_BusOutport")) {
							StringBuilder buffer = new StringBuilder();
							// Bus port blocks split their data across data1 to data10. The pieces
							// are removed in order and joined, stopping at the first missing
							// number. Example: data1 and data2 present and data3 missing gives the
							// text of data1 followed by data2, parsed into one "data" attribute.
							for (int i = 1; i <= 10; ++i) {
								String parameterName = "data" + i;
								NamedValue p = block.getModel().removeByName(parameterName);
								if (p != null) {
									buffer.append(p.getValue().asString());
								} else {
									break;
								}
							}
							AbstractValue value = ValueParser.forText(buffer.toString()).parse();
							block.getModel().add(new IndexedNamedValue("data", value, Constants.INVALID_INDEX));
						}
						if (refType.equals("TL_MainDialog")) {
							block.getModel().removeByName("data");
						} else if (refType.startsWith("TL_")) {
							moveAttributeToTargetLink(block, "data");
						}
					}
				} else if (blockType.equals("S-Function")) {
					NamedValue t = BlockUtil.getBlockTypeAttribute(block);
					if (t != null && t.getValue().asString().startsWith("TL_")) {
						migrateMaskData(block);
					}
				}
			}
		}
	}
}
