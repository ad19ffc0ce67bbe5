package com.telbetix.service;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Marks the method of a {@link Service} bean that runs a function: the function of a FUN's
 * {@code F(component;service;function)}. The method takes the FUN text.
 */
@Retention(RUNTIME)
@Target(METHOD)
public @interface Function {

	String value();
}
