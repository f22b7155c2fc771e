package com.garravik.module.matlab.internal.objectstream;

import java.io.Serializable;

/**
 * Stands for null on an ObjectStream; sent on its own it asks the other end to dispose and stop.
 */
public class NullStreamObject implements Serializable {
	/**
	 * A fixed serialVersionUID lets both ends of the stream read the class alike.
	 */
	private static final long serialVersionUID = 1L;
}
