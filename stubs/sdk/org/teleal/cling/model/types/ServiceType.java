/*
 * Stand-in for the UPnP stack's service type (namespace, type, version).
 */
package org.teleal.cling.model.types;

public class ServiceType {

	private final String namespace;
	private final String type;
	private final int version;

	public ServiceType(String namespace, String type) {
		this(namespace, type, 1);
	}

	public ServiceType(String namespace, String type, int version) {
		this.namespace = namespace;
		this.type = type;
		this.version = version;
	}

	/** Same namespace and type, and at least the version asked for. */
	public boolean implementsVersion(ServiceType that) {
		return namespace.equals(that.namespace) && type.equals(that.type) && version >= that.version;
	}
}
