package com.telbetix.service;

import javax.enterprise.util.AnnotationLiteral;

/**
 * A {@link Service} qualifier instance, to select a service bean by name.
 */
public class ServiceAnnotationLiteral extends AnnotationLiteral<Service> implements Service {
	private static final long serialVersionUID = 1L;

	private final String value;

	/**
	 * The qualifier of the default service.
	 */
	public ServiceAnnotationLiteral() {
		this("");
	}

	public ServiceAnnotationLiteral(String value) {
		this.value = value;
	}

	@Override
	public String value() {
		return value;
	}
}
