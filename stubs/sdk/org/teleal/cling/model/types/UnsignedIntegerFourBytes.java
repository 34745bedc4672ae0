/*
 * Stand-in for the UPnP stack's ui4 argument value.
 */
package org.teleal.cling.model.types;

public class UnsignedIntegerFourBytes {

	private final long value;

	public UnsignedIntegerFourBytes(long value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
