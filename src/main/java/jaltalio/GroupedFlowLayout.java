package jaltalio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * GroupedFlowLayout is a layout manager based upon FlowLayout, that adds a
 * grouping of components. Every defined number of rows (defined by grouping),
 * GroupedFlowLayout inserts a gap. 
 */
public class GroupedFlowLayout extends FlowLayout {
	
	private int rowsPerGroup;
	private int groupGap;
	/**
	 * This counter is shared state reset by both layoutContainer and preferredLayoutSize, so it
	 * only means something during a single call.
	 */
	private int rowCount;
	
	/**
	 * Creates a new GroupedFlowLayout object with the provided alignment, horizontal
	 * and vertical gaps, gap grouping, and grouped gap.
	 * 
	 * @param align Alignment
	 * @param hgap Horizontal Gap between components
	 * @param vgap Vertical Gap between components
	 * @param group Number of rows before insert a gap
	 * @param ggap The size of the gap that will be displayed
	 * @see FlowLayout
	 */
	public GroupedFlowLayout(int align, int hgap, int vgap, int group, int ggap) {
		super(align, hgap, vgap);
		rowsPerGroup = group;
		groupGap = ggap;
		rowCount = 0;
	}
	
	/**
	 * Gets the number of rows per group.
	 * @return Number of rows per group
	 */
	public int getRowsPerGroup() {
		return rowsPerGroup;
	}
	
	/**
	 * Gets the size of the gap separating groups.
	 * @return Size of the gap separating groups
	 */
	public int getGroupGap() {
		return groupGap;
	}
	
	/**
	 * Adds a gap between row groups.
	 * 
	 * @param container Container we're placing components in
	 */
	@Override
	public void layoutContainer(Container container) {
		
		/* Get our lock on the container */
		synchronized (container.getTreeLock()) {
			
			/* Reset the row count */
			rowCount = 0;
			
			/**
			 * Determine the width available to us for displaying our components
			 */
			Insets insets = container.getInsets();
			int maxwidth = container.getWidth() - (insets.left + insets.right);
			
			/*
			 * Set up our pointers to where we're starting to draw
			 */
			int basex = insets.left;
			int basey = insets.top;
			
			/* Set up or height values to be used after adding each component */
			int rowHeight = 0;
			int rowWidth = 0;
			
			/*
			 * Get the number of components that need to be displayed
			 */
			int nComponents = container.getComponentCount();
			
			for (int i = 0 ; i < nComponents ; i++) {
				
				/**
				 * Get the desired size of a component, using the
				 * preferred size
				 */
				Component c = container.getComponent(i);
				if (c.isVisible()) {
					
					Dimension componentSize = c.getPreferredSize();
					int widthSum = componentSize.width;
					int heightSum = componentSize.height;
					
					// A component wraps only if something is already on the row. A component wider
					// than the container therefore stays on its own row rather than looping onto
					// empty rows.
					if (basex + widthSum > maxwidth && basex > insets.left) {
						
						/* We've hit a point that we need to drop down a row */
						basex = insets.left;
						// The next row starts below the tallest component on the current row plus
						// the vertical gap.
						basey += (rowHeight + getVgap());
						
						/* Reset the row height now that we've moved down */
						rowHeight = 0;
						
						rowCount++;
						
						/* See if we need to shift our insert point if we're over a group */
						if(rowCount > 0 && rowCount % rowsPerGroup == 0 && i < nComponents-1)
							basey += groupGap;
						
						/* Reset our knowledge of the last row's width */
						rowWidth = 0;
					}
					
					c.setBounds(basex, basey, widthSum, heightSum);
					
					/* Advance the width position */
					basex += (widthSum + getHgap());
					
					/* Update our stored row width */
					rowWidth += (widthSum + (rowWidth > 0 ? getHgap() : 0));
					
					rowHeight = Math.max(rowHeight, heightSum);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Returns the GroupedFlowLayout's preferred size, based upon the current state of
	 * the container in which it is placing components.
	 * 
	 * @param container Container we're placing components in
	 * @return The preferred size of GroupedFlowLayout
	 */
	@Override
	public Dimension preferredLayoutSize(Container container) {
		
		Dimension layoutDims;
		
		/* Acquire our lock */
		synchronized (container.getTreeLock()) {
			
			rowCount = 0;
			
			/* Get the insets of the container */
			Insets insets = container.getInsets();
			
			/**
			 * Get the maximum and current width of each component
			 * that we're placing in the container
			 */
			int maxWidth = 0;
			int currentWidth = 0;
			
			/* Do the same thing for the height */
			int totalHeight = 0;
			int rowHeight = 0;
			
			int nComponents = container.getComponentCount();
			for (int i = 0 ; i < nComponents ; i++) {
				
				/* For each component, make sure it is currently visible */
				Component c = container.getComponent(i);
				if (c.isVisible()) {
					
					/* Get the desired dimensions of component */
					Dimension cs = c.getPreferredSize();
					
					/* Check to see if we're past a boundary */
					if (currentWidth > 0 && insets.left + currentWidth + getHgap() + cs.width > container.getWidth() - (insets.left + insets.right)) {
						
						/* We've crossed a boundary set max width to be the
						 * greater current width or the current maximum width
						 */
						maxWidth = Math.max(maxWidth, currentWidth);
						
						/* Increment our height to allow new row */
						totalHeight += rowHeight + getVgap();
						
						rowCount++;
						
						/* Test to see if we hit a groupable boundary */
						if(rowCount > 0 && rowCount % rowsPerGroup == 0 && i < nComponents-1)
							totalHeight += groupGap;
						
						/* Reset our row counters */
						currentWidth = 0;
						rowHeight = 0;
					}
					// The horizontal gap is counted only between components, so three components
					// 10 wide with a gap of 5 give a width of 40.
					currentWidth += cs.width + (currentWidth > 0 ? getHgap() : 0);
					rowHeight = Math.max(rowHeight, cs.height);
				}
			}
			
			/**
			 * Our width is equal to the maximum width of a given row,
			 * along with the insets (left and right margins) 
			 */
			int width = Math.max(maxWidth, currentWidth) + insets.left + insets.right;
			
			/**
			 * Our height is equal to the height each row and gap and the top and bottom
			 * insets
			 */
			int height = totalHeight + rowHeight + insets.top + insets.bottom;
			
			layoutDims = new Dimension(width, height);
		}
		return layoutDims;
	}
	
}
