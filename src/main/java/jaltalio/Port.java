/*
 * Holds a port's position, facing direction, index, and attached and hidden flags, all of which
 * can be changed after construction.
 */
package jaltalio;

import java.awt.Point;

public class Port {

	private Point position;

	private boolean attached;

	private PortDirection direction;

	private int index;
	
	private boolean hidden; 

	/**
	 * Creates a port that is not hidden.
	 */
	public Port(Point position, PortDirection direction) {
		this (position, direction, false);
	}
	
	public Port(Point position, PortDirection direction, boolean hidden) {
		this.hidden = false;
		this.position = position;
		this.direction = direction;
		this.attached = false;
	}

	public Point getPosition() {
		return this.position;
	}

	public PortDirection getDirection() {
		return this.direction;
	}

	/**
	 * Sets the attached flag; nothing in this class clears it again.
	 */
	public void markAttached() {
		this.attached = true;
	}

	@Override
	public String toString() {
		return "Port [position=" + this.position + ", constraint="
			+ this.direction + "]";
	}

	/**
	 * Identity-based hashCode and equals keep two ports with the same position and direction
	 * distinct, for example as keys in a hash set or map.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Ports are compared by reference.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	public void setIndex(int i) {
		this.index = i;		
	}

	public void setPosition(Point targetPoint) {
		this.position = targetPoint;
		
	}

	public void setDirection(PortDirection direction) {
		this.direction = direction;
		
	}

	public int getIndex() {
		return index;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

}
