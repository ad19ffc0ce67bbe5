package com.telbetix.data;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.notify.NotifyEvent;
import com.telbetix.webui.ActionsExecute;

import it.zenviro.cdi.workaround.CDIServiceLocator;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Dialog;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.ifl.IFL;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.dyn.Dynamism;

import java.util.Optional;
import java.util.stream.Stream;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Default;
import javax.inject.Inject;

/**
 * Finds the components by id and reloads them on {@link DataUpdate} and on the notify of an executed FUN; runs the
 * FUNs of a component's actions and of an IFL as the exec of a dynamism of that component.
 */
public class ComponentManagerImpl implements ComponentManager {

	@Inject
	private TelbetixFacade telbetixFacade;

	@Inject
	@DataUpdate
	private Event<IdentifiableComponent> dataUpdateEvent;

	@Inject
	private Event<Dynamism> dynamismEvent;

	/**
	 * Searches the component whose id (Id) is the given one: below the source, then below each scheda that holds it,
	 * outwards, then in the whole web-up and in its dialog.
	 */
	@Override
	public TelbetixUIComponent getIdentifiableComponentById(TelbetixUIComponent source, String id) {
		TelbetixUIComponent c = source;
		while (null != c) {
			Optional<TelbetixUIComponent> found = find(c.descendantsStream(), id);
			if (found.isPresent()) {
				return found.get();
			}
			c = null == c.getSection() ? null : c.getSection().getParentComponent();
		}
		Webup wu = source.getWebup();
		Optional<TelbetixUIComponent> found = find(wu.descendantsStream(), id);
		if (!found.isPresent() && null != wu.getDialog() && null != wu.getDialog().getComponent()) {
			found = find(wu.getDialog().getComponent().descendantsStream(), id);
		}
		return found.orElse(null);
	}

	private static Optional<TelbetixUIComponent> find(Stream<IdentifiableComponent> s, String id) {
		return s.filter(TelbetixUIComponent.class::isInstance)
				.map(TelbetixUIComponent.class::cast)
				.filter(c -> id.equals(c.getOid()))
				.findFirst();
	}

	/**
	 * Reloads a component through its DAO; a web-up opens its FUN and shows the component it gives, in its dialog
	 * (with the dialog's history) when the FUN's graphic mode turned the dialog mode on. A web-up with no open
	 * dialog gets a new one. A WUP FUN loads the web-up itself: the shown component stays.
	 */
	public void onDataUpdate(@Observes @DataUpdate IdentifiableComponent ic) {
		if (ic instanceof Webup) {
			Webup wu = (Webup) ic;
			if (!wu.isDialogEnabled()) {
				wu.setDialog(new Dialog());
			}
			telbetixFacade.load(wu, wu.getFun()).filter(c -> !(c instanceof Webup)).ifPresent(c -> {
				if (wu.isDialogEnabled()) {
					wu.getDialog().setComponent(c);
					wu.getDialog().pushDialogHistory();
				} else {
					wu.setComponent(c);
					wu.pushHistory();
					wu.updateMainObject();
				}
				wu.updateView();
			});
		} else if (ic instanceof TelbetixUIComponent) {
			TelbetixUIComponent c = (TelbetixUIComponent) ic;
			daoOf(c).load(c, c.getWebup());
		}
	}

	/**
	 * Reloads each component that the executed FUN notifies: its NOTIFY ids, *SUB being the starting component. An
	 * unknown id is skipped.
	 */
	public void onNotify(@Observes NotifyEvent e) {
		for (String id : e.getFun().getNotify().split("\\\\")) {
			TelbetixUIComponent c = "*SUB".equals(id) ? e.getStartingComponent()
					: id.isEmpty() ? null : getIdentifiableComponentById(e.getStartingComponent(), id);
			if (null != c) {
				dataUpdateEvent.fire(c);
			}
		}
	}

	public void onActionsExecute(@Observes @ActionsExecute TelbetixUIComponent c) {
		c.getActions().forEach(a -> dynamismEvent.fire(new Dynamism(c).exec(a.getFun())));
	}

	/**
	 * Launches the FUNs of a loaded IFL; a node without FUN launches nothing. Only the unqualified event: the
	 * {@code @IflFunExec} that the web-up fires on going back is a page's.
	 */
	public void onIfl(@Observes @Default IFL ifl) {
		ifl.getFunToLaunch().stream().filter(f -> null != f).forEach(f -> dynamismEvent.fire(new Dynamism(ifl).exec(f)));
	}

	@SuppressWarnings("unchecked")
	private static ComponentDAO<TelbetixUIComponent> daoOf(TelbetixUIComponent c) {
		return (ComponentDAO<TelbetixUIComponent>) CDIServiceLocator
				.createInstance(c.getComponentType().getTypeLiteral().getType());
	}
}
