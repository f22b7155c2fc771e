/*
 * Pairs a Java2D Shape with its ShapeKind; both are set in the constructor and only read
 * afterwards.
 */
package jaltalio;

import java.awt.Shape;

public class ShapeRecord {
	private ShapeKind kind;
	private Shape shape;

    public ShapeRecord(Shape shape, ShapeKind kind) {
        this.shape = shape;
        this.kind = kind;
    }
    
    public ShapeKind getKind() {
        return kind;
    }
    
    public Shape getShape() {
        return shape;
    }
}
