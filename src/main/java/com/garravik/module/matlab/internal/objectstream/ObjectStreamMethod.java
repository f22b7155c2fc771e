package com.garravik.module.matlab.internal.objectstream;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A call sent over an ObjectStream: the method name and its arguments.
 */
public class ObjectStreamMethod implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String methodName;
	private final Serializable[] params;

	public ObjectStreamMethod(final String methodName, final Serializable... params) {
		this.methodName = methodName;
		// An explicit null array becomes an empty one, so the getters and the lookup never see
		// null.
		this.params = params == null ? new Serializable[0] : params;
	}

	public String getMethodName() {
		return methodName;
	}

	/** The parameter types are the classes of the arguments. */
	public Class[] getParamTypes() {
		final Class[] types = new Class[params.length];
		for (int i = 0; i < params.length; i++) {
			// The runtime class is used, so a null argument throws here, and a method declared
			// with a primitive or supertype parameter is not found. For example, foo(int) is not
			// matched by an Integer argument.
			types[i] = params[i].getClass();
		}
		return types;
	}

	public Object[] getParams() {
		return params;
	}

	/** Tells whether the class has a public method with this name and parameter types. */
	public boolean isMethodOf(final Class clazz) {
		try {
			// getMethod finds only public methods, inherited ones included.
			clazz.getMethod(methodName, getParamTypes());
			return true;
		} catch (final NoSuchMethodException e) {
			return false;
		}
	}

	@Override
	public String toString() {
		return methodName + Arrays.toString(getParamTypes());
	}
}
