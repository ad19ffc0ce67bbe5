package it.zenviro.webapp.telbetix.model.dao.impl.conf;

/**
 * Gives the FUN templates (MessageFormat patterns) the DAOs fill in.
 */
public interface FUNProvider {

	/**
	 * @param type the template key
	 * @return the template, null when there is none
	 */
	String getFUN(String type);
}
