package com.telbetix.comp.pay;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.pay.Pay;

import java.io.IOException;

/**
 * Builds and loads the {@link Pay} components.
 */
public interface PayDAO extends ComponentDAO<Pay> {

	void notifyIPN(String message) throws IOException;
}
