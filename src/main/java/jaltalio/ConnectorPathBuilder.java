/*
 * Turns a connector Line into a Java2D path for drawing, or returns null when either end's owner
 * block, port attribute or port lookup is missing. Each end is resolved by laying out its owning
 * block with a ScreenshotLocator and finding the named port, which yields a Port paired with its
 * Point. The path runs from the source block's edge to the source port, follows the line's
 * relative deltas, goes to a point just outside the target block, and ends in a small triangular
 * arrowhead whose tip touches the target block's border.
 */
package jaltalio;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import com.garravik.module.util.Pair;

public class ConnectorPathBuilder {
        public static Shape buildConnectorPath(Line c) {
                final Path2D.Double shape = new Path2D.Double();
                // handle case where source is not specified
                if (c.getSrcBlockOwner() == null) return null;
                final NamedValue sp = c.getSrcPort();
                if (sp == null) return null;
                // The source block is laid out before findSourcePort and getBounds are queried;
                // srcRect is that block's bounding rectangle.
                final ScreenshotLocator sl = new ScreenshotLocator(c.getSrcBlockOwner());
                sl.layout();
                final Pair spPt = sl.findSourcePort(sp.getValue().asString());
                if (spPt == null) {
                        return null;
                }
                final Rectangle2D.Double srcRect = sl.getBounds();
                // handle case where target is not specified
                if (c.getTgtBlockOwner() == null) return null;
                final NamedValue tp = c.getDstPortAttribute();
                if (tp == null) return null;
                final ScreenshotLocator tl = new ScreenshotLocator(c.getTgtBlockOwner());
                tl.layout();
                final Pair tpPt = tl.findTargetPort(tp.getValue().asString());
                if (tpPt == null) {
                        return null;
                }
               final Rectangle2D.Double tgtRect = tl.getBounds();
                // The pair holds the matched Port first and its Point second. The path starts on
                // the source rectangle's edge that faces the port direction, keeping the port's
                // other coordinate, then steps to the port point: an EAST port at (120, 40) on a
                // block ending at x=130 gives a stub from (130, 40) to (120, 40).
                int spX = ((Point) spPt.second).x;
                int spY = ((Point) spPt.second).y;
                switch (((Port) spPt.first).getDirection()) {
                        case EAST:
                                shape.moveTo(srcRect.getMaxX(), spY);
                                break;
                        case NORTH:
                                shape.moveTo(spX, srcRect.getY());
                                break;
                        case SOUTH:
                                shape.moveTo(spX, srcRect.getMaxY());
                                break;
                        case WEST:
                                shape.moveTo(srcRect.getX(), spY);
                                break;
                }
                shape.lineTo(spX, spY);
                // Deltas are relative, each added to the previous end point starting from the
                // source port, so deltas (10,0) then (0,20) from (5,5) reach (15,5) and then
                // (15,25).
                double lastX = spX;
                double lastY = spY;
                for (PathDelta pd : c.getPoints().getDeltas()) {
                        shape.lineTo(lastX + pd.dx, lastY + pd.dy);
                        lastX += pd.dx;
                        lastY += pd.dy;
                }
                // Only the coordinate along the port direction is replaced: the approach point
                // sits 15 px outside the target rectangle and the arrow anchor a1 8 px outside it,
                // so the path ends with a 7 px segment towards the block.
                int tpX = ((Point) tpPt.second).x;
                int tpY = ((Point) tpPt.second).y;
                Point2D.Double a1 = null;
                switch (((Port) tpPt.first).getDirection()) {
                        case EAST:
                                a1 = new Point2D.Double(tgtRect.getMaxX() + 8, tpY);
                                tpX = (int) (tgtRect.getMaxX() + 8 + 7);
                                break;
                        case NORTH:
                                a1 = new Point2D.Double(tpX, tgtRect.getY() - 8);
                                tpY = (int) (tgtRect.getY() - 8 - 7);
                                break;
                        case SOUTH:
                                a1 = new Point2D.Double(tpX, tgtRect.getMaxY() + 8);
                                tpY = (int) (tgtRect.getMaxY() + 8 + 7);
                                break;
                        case WEST:
                                a1 = new Point2D.Double(tgtRect.getX() - 8, tpY);
                                tpX = (int) (tgtRect.getX() - 8 - 7);
                                break;
                }
                shape.lineTo(tpX, tpY);
                // After stepping back to a1, the triangle drawn next closes on a1, with its tip 8
                // px from a1 on the target rectangle's edge. Example: a WEST port on a block with
                // x=100 gives an approach point (85, y), a1=(92, y), corners at (92, y-4) and (92,
                // y+4) and a tip at (100, y).
                shape.lineTo(a1.x, a1.y);
                // arrow head at the target end
                switch (((Port) tpPt.first).getDirection()) {
                        case EAST:
                                shape.lineTo(a1.x, a1.y - 4);
                                shape.lineTo(a1.x - 8, a1.y);
                                shape.lineTo(a1.x, a1.y + 4);
                                shape.lineTo(a1.x, a1.y);
                                break;
                        case NORTH:
                                shape.lineTo(a1.x - 4, a1.y);
                                shape.lineTo(a1.x, a1.y + 8);
                                shape.lineTo(a1.x + 4, a1.y);
                                shape.lineTo(a1.x, a1.y);
                                break;
                        case SOUTH: {
                                shape.lineTo(a1.x - 4, a1.y);
                                shape.lineTo(a1.x, a1.y - 8);
                                shape.lineTo(a1.x + 4, a1.y);
                                shape.lineTo(a1.x, a1.y);
                                break;
                        }
                        case WEST:
                                shape.lineTo(a1.x, a1.y - 4);
                                shape.lineTo(a1.x + 8, a1.y);
                                shape.lineTo(a1.x, a1.y + 4);
                                shape.lineTo(a1.x, a1.y);
                                break;
                }
                return shape;
        }
}
