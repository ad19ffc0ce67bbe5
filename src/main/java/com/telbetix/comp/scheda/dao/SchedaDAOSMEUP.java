/*
 * Creates Scheda components and reloads them, and passes destroy and remove events from a Scheda
 * down to the components inside its sections. A reload first fires a destroyed event for every
 * nested component. It then runs the Scheda through the injected FUNToScheda, unless no fun is
 * given, and finally calls sendMessages. The CDI observers for destroyed and removed Scheda events
 * re-fire the matching qualified event for each nested component. The package-private accessors
 * let the injected collaborators be swapped.
 */
package com.telbetix.comp.scheda.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.telbetix.connector.TelbeTixException;
import com.telbetix.webui.ComponentDestroyed;
import com.telbetix.webui.ComponentRemoved;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.SchedaDAO;
import it.zenviro.util.TelbetixID;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.xml.stream.XMLStreamException;

public class SchedaDAOSMEUP extends AbstractComponentDAO<Scheda> implements SchedaDAO {
	
	@Inject private FUNToScheda funToScheda;	
	@Inject @ComponentDestroyed private Event<TelbetixUIComponent> componentDestroyedSource;	
	@Inject @ComponentRemoved private Event<TelbetixUIComponent> componentRemovedSource;
	
	@Override
	public Scheda buildComponent(String fun) {
		Scheda s = new Scheda();
		// Every built Scheda gets a fresh key from TelbetixID.nextUUID, so two Schedas built from
		// the same fun still have distinct keys.
		s.setKey(TelbetixID.nextUUID());
		s.setFun(fun);
		return s;
	}
	

	Event<TelbetixUIComponent> getComponentDestroyedSource() {
		return componentDestroyedSource;
	}
	
	
	public Event<TelbetixUIComponent> getComponentRemovedSource() {
		return componentRemovedSource;
	}
	
	
	public void setComponentRemovedSource(Event<TelbetixUIComponent> componentRemovedSource) {
		this.componentRemovedSource = componentRemovedSource;
	}
	

	FUNToScheda getFunToScheda() {
		return funToScheda;
	}

	
	@Override
	public void notifyDestroy(Scheda s) {
		// Nested components are walked section by section and each one is fired through the
		// @ComponentDestroyed event.
		s.getSections().stream()
			.forEach(sez -> sez.getComponents().stream()
				.forEach(c -> getComponentDestroyedSource().fire(c)));
	}
	
	
	/**
	 * CDI resolves observers by the event object's runtime type. If a nested component is itself a
	 * Scheda, it reaches this observer again, so the cascade descends through nested Schedas.
	 */
	public void onComponentDestroyed(@Observes @ComponentDestroyed Scheda s) {
		notifyDestroy(s);
	}
	
	
	public void onComponentRemoved(@Observes @ComponentRemoved Scheda s) {
		s.getSections().stream()
			.forEach(sez -> sez.getComponents().stream()
				.forEach(c -> getComponentRemovedSource().fire(c)));
	}
	
	
	@Override
	protected Scheda reload(Scheda s, String funToLaunch, Webup webup)  {
		// The old components are announced as destroyed before the transform, which may replace s
		// with a different Scheda. This happens even when funToLaunch is null or empty and s stays
		// unchanged.
		notifyDestroy(s);
		try {
			if(funToLaunch!=null && !funToLaunch.isEmpty())
				s = getFunToScheda().transform(s, funToLaunch, webup);
		} catch (XMLStreamException e) {
			// Wrapping the checked XMLStreamException lets reload keep its signature without a
			// throws clause.
			throw new TelbeTixException(e);
		}
		// Messages are sent for the Scheda returned by the transform, not necessarily the one
		// passed in.
		sendMessages(s);

		return s;
	}


 	void setComponentDestroyedSource(Event<TelbetixUIComponent> componentDestroyedSource) {
		this.componentDestroyedSource = componentDestroyedSource;
	}



	void setFunToScheda(FUNToScheda funToScheda) {
		this.funToScheda = funToScheda;
	}
}
