package com.telbetix.comp.login.listener;

import com.telbetix.comp.event.Login;
import com.telbetix.comp.event.Logout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Produces;

@ApplicationScoped
/**
 * 
 * Classe Listener degli eventi di login e logout, è dichiarata come ApplicationScoped e tenuta in memoria
 *
 */
public class LoginListener {

	private Logger LOGGER = Logger.getLogger(LoginListener.class.getCanonicalName());
	/**
	 * A copy-on-write list lets observers add and remove entries while other code iterates the
	 * produced list, without a ConcurrentModificationException.
	 */
	private List<LoginEvent> loginEntries = new CopyOnWriteArrayList<LoginEvent>();

	/**
	 * Al verificarsi di un evento Login, l'evento viene memorizzato
	 * 
	 * @param loginEvent - oggetto dell'evento di tipo «Login» che abbiamo inviato
	 */
	void login(@Observes @Login LoginEvent loginEvent) {
		LOGGER.fine("User \"" + loginEvent.getUser() + "\" is logged in");
		getLoginEntries().add(loginEvent);
	}

	/**
	 * Al verificarsi di un evento Logout, l'evento viene rimosso da quelli memorizzati
	 * 
	 * @param loginEvent - oggetto dell'evento di tipo «Logout» che abbiamo inviato
	 */
	void logout(@Observes @Logout LoginEvent loginEvent) {
		LOGGER.fine("User \"" + loginEvent.getUser() + "\" is logged out");
		// Removal matches by equals and drops only the first equal entry, so an event logged in
		// twice leaves one copy.
		getLoginEntries().remove(loginEvent);
	}

	/**
	 * The producer hands out the stored list itself, so consumers see, and can change, the live
	 * entries.
	 */
	@Produces
	public List<LoginEvent> getLoginEntries() {
		return loginEntries;
	}

	public void setLoginEntries(List<LoginEvent> loginEntries) {
		this.loginEntries = loginEntries;
	}

}
