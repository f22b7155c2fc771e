/*
 * Converts TargetLink 3 blocks in the same way as the TargetLink 2 converter, with two
 * differences. Subsystems and other non-reference blocks whose block type attribute starts with
 * TL_ get their mask data migrated. Bus port data needs no reassembly.
 */
package jaltalio;

public class TL3BlockConverter extends BlockConverter {
	@Override
	protected void convertElement(Element element) {
		if (element instanceof ChartObject) {
			stripTargetLinkComment((ChartObject) element);
		} else if (element instanceof Assignment) {
			Assignment block = (Assignment) element;
			String blockType = block.getBlockType();
			if ("SubSystem".equals(blockType)) {
				NamedValue linkAttr = BlockUtil.getBlockTypeAttribute(block);
				if (linkAttr != null && linkAttr.getValue().asString().startsWith("TL_")) {
					migrateMaskData(block);
				}
			} else if ("Reference".equals(blockType)) {
				String refType = block.getSourceTypeAttribute().getValue().asString();
				if (refType != null) {
					if (refType.equals("TL_MainDialog")) {
						block.getModel().removeByName("data");
					} else if (refType.startsWith("TL_")) {
						moveAttributeToTargetLink(block, "data");
					}
				}
			} else { // e.g. S-Function
				// Any block type other than SubSystem and Reference, including a null type, takes
				// this branch.
				NamedValue linkAttr = BlockUtil.getBlockTypeAttribute(block);
				if (linkAttr != null && linkAttr.getValue().asString().startsWith("TL_")) {
					migrateMaskData(block);
				}
			}
		}
	}
}
