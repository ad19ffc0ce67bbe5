package it.zenviro.comp.scheda;

import com.telbetix.comp.api.ComponentDAO;

/**
 * Builds and loads the {@link Scheda} components.
 */
public interface SchedaDAO extends ComponentDAO<Scheda> {

	/**
	 * Fires the destruction of every component of the scheda's sections.
	 */
	void notifyDestroy(Scheda s);
}
