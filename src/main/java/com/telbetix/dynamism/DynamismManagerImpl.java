/*
 * Observes Dynamism events and carries each one out. It first checks the enabled expression, then
 * copies variables and assignments into each resolved target component and fires a data-update
 * event for that target. When no targets are listed, the assignments run on the source itself, and
 * an optional exec string is evaluated and parsed as a FUN. Virtual FUNs map to back, exit,
 * reload, refresh or hard-refresh events; other FUNs fire a notify event and reload the webup.
 * Debug messages are fired along the way, and implicit variables are cleared once a dynamism
 * finishes.
 */
package com.telbetix.dynamism;

import com.telbetix.data.ComponentManager;
import com.telbetix.data.DataUpdate;
import com.telbetix.event.DebugMessage;
import com.telbetix.event.TelbetixVariablesEvent;
import com.telbetix.gui.BackEvent;
import com.telbetix.gui.DialogBackEvent;
import com.telbetix.gui.DialogClosedEvent;
import com.telbetix.gui.ExitEvent;
import com.telbetix.hardrefresh.HardrefreshEvent;
import com.telbetix.notify.NotifyEvent;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.util.RemappingCharactersUtils;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.data.IdentifiableComponent;
import it.zenviro.dyn.Dynamism;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class DynamismManagerImpl implements DynamismManager {
	
	private static final Logger LOGGER = Logger.getLogger(DynamismManagerImpl.class.getName());
	
	@Inject
	private ComponentManager componentManager;
	
	@Inject
	private Event<BackEvent> backEvent;
	
	@Inject
	private Event<DialogBackEvent> dialogBackEvent;
	
	@Inject
	private Event<DialogClosedEvent> dialogClosedEvent;
	
	@Inject
	private Event<ExitEvent> exitEvent;
	
	@Inject 
	private Event<DebugMessage> debugMessageEvent;
	
	@Inject
	private Event<HardrefreshEvent> hardrefreshEvent;

	/**
	 * The DataUpdate qualifier limits delivery to observers of that qualifier; every reload in
	 * this class, of a component, dialog component or webup, is requested by firing here.
	 */
	@Inject 
	@DataUpdate
	private Event<IdentifiableComponent> updateDataEvent;
	
	@Inject
	private Event<NotifyEvent> notifyEvent;

	@Inject
	private Event<TelbetixVariablesEvent> variablesEvent;
	
	/**
	 * Parses the FUN text once and branches on whether it is virtual. Virtual FUNs fire a
	 * navigation or reload event. Any other FUN is sent as a notification, stored on the webup and
	 * reloaded.
	 */
	private void execFun(TelbetixUIComponent comp, String fun) {
		final Webup wu = comp.getWebup();
		FUNParser funParser = new FUNParser();
		FUN f = funParser.parse(fun);
		if (f.isVirtual()){
			switch (f.getVirtualFUN()) {
				case CLOSE:								
					executeClose(f, wu);
					break;
				case EXIT:
					getExitEvent().fire(new ExitEvent());
					break;
				case LOAD:
				case RELOAD:
				case DINAMIC:
					// A missing, empty or unresolvable parameter falls back to reloading the
					// calling component, so one of these cases always fires an update.
					if (null != f.getVirtualFUNParam() && !f.getVirtualFUNParam().isEmpty()) {
						TelbetixUIComponent target = resolveTarget(comp, f.getVirtualFUNParam());
						if (null != target) {
							getUpdateDataEvent().fire(target);
						} else {
							getUpdateDataEvent().fire(comp);
						}
					} else {
						getUpdateDataEvent().fire(comp);
					}
					break;
				case REFRESH:
					// Defaults to the FUN the webup component already holds. A parameter replaces
					// it only if it parses as a non-virtual FUN, so a virtual parameter is ignored
					// and the current FUN is refreshed.
					String funToLoad = wu.getComponent().getFun();
					if (null != f.getVirtualFUNParam() && !f.getVirtualFUNParam().isEmpty()) {
						FUN paramFun = new FUNParser().parse(f.getVirtualFUNParam());
						if (!paramFun.isVirtual()) {
							funToLoad = f.getVirtualFUNParam();
						}
					}
					// With a dialog open, the dialog's component is the one given the FUN and
					// reloaded, not the webup's main component.
					if (!wu.isDialogEnabled()) {
						wu.getComponent().setFun(funToLoad);
						getUpdateDataEvent().fire(wu.getComponent());
					} else {
						wu.getDialog().getComponent().setFun(funToLoad);
						getUpdateDataEvent().fire(wu.getDialog().getComponent());
					}
					break;
				case HARDREFRESH:
					final HardrefreshEvent hre = new HardrefreshEvent();
					hre.setComponent(wu.getComponent());
					getHardrefreshEvent().fire(hre);
					break;
				default:
					break;
			}
		} else {
			// The notification carries both the component that triggered the FUN and the webup's
			// active component.
			final NotifyEvent event = new NotifyEvent();
			event.setStartingComponent(comp);
			event.setWebupComponent(wu.getActiveComponent());
			event.setFun(f);
			if (notifyEvent != null) {
				notifyEvent.fire(event);
			}
			//Set the webUp FUN from the current executed.
			wu.setFun(fun);
			// The whole webup is fired after its FUN is set, so the reload runs the FUN just
			// executed.
			getUpdateDataEvent().fire(wu);
		}
	}
	
	/**
	 * Close either the dialog or the webup
	 */
	void executeClose(FUN f, Webup wu) {
		// The close goes to the dialog when one is open, otherwise to the webup. A non-null
		// parameter is passed on even when it is empty.
		if (wu.isDialogEnabled()) {
			DialogBackEvent dbe = f.getVirtualFUNParam() != null ? new DialogBackEvent(f.getVirtualFUNParam()) : new DialogBackEvent();
			getDialogBackEvent().fire(dbe);
		} else {
			BackEvent be = f.getVirtualFUNParam() != null ? new BackEvent(f.getVirtualFUNParam()) : new BackEvent();
			getBackEvent().fire(be);
		}
	}

	/**
	 * Order matters: sh variables are added to the implicit ones first, so enable checks, target
	 * expressions and assignments can all read them. The disabled path returns before the implicit
	 * variables are cleared at the end.
	 */
	@Override
	public void execute(@Observes Dynamism dynamism) {	
		//aggiungo variabili sh
		dynamism.addAllshToImplicitVariables();
		TelbetixUIComponent source = dynamism.getSource();
		if (null == source) {
			throw new NullPointerException("Source component must not be null");
		}
		if (!dynamism.checkEnabled()) {
			LOGGER.log(Level.FINEST, "Not enabled because of {0}: {1}", new Object[]{dynamism.getEnabled(), source.evaluateExpression(dynamism.getEnabled())});
			sendMessage("DYNAMISM ", "Not enabled " + toStringHtml(dynamism), source);			
			return;
		}
		// With no targets, the source itself receives the assignments, but no update event is
		// fired for it here.
		if (dynamism.getTargets().isEmpty()) {
			executeAssignmentsInTarget(source, dynamism);
			LOGGER.log(Level.FINEST, "No target found for dynamism");
			sendMessage("DYNAMISM ", "No target found for dynamism " + toStringHtml(dynamism), null);			
			
		} else {
			// Targets whose id does not resolve are dropped by the filter, so each remaining
			// target gets its assignments and then one update event. The section's active index is
			// synced after the update is fired.
			dynamism.getTargets().stream()
			.map(v -> resolveTarget(source, v))
			.filter(t -> null != t)
			.forEach(target -> {
				executeAssignmentsInTarget(target, dynamism);
				LOGGER.log(Level.FINEST, "Firing update event on target {0} due to dynamism", target);
				sendMessage("DYNAMISM ", 
						"Firing update event on target " + target + " for dynamism " + toStringHtml(dynamism), 
						target);				
				getUpdateDataEvent().fire(target);
								
				if (target.getSection() != null) {
					target.getSection().updateActiveIndexFromComponent(target);
				}
			});				
		}
		// Exec runs only for target-less dynamisms, and only when its expression evaluates to
		// non-empty text. For example, an exec that evaluates to "" does nothing.
		if (dynamism.getTargets().isEmpty() && null != dynamism.getExec() && !dynamism.getExec().isEmpty()) {
			String fun = source.evaluateExpression(dynamism.getExec());
			if (!fun.isEmpty()) {
				execFun(source, fun);

			}
		}
		//elimino tutte le variabili implicite
		LOGGER.log(Level.FINE, "Clearing implicit variables for: {0}", dynamism);
		// Clearing here keeps the implicit variables of one trigger from leaking into the next
		// execution of the same dynamism.
		dynamism.getImplicitVariables().clear();
	}
	

	/**
	 * Later putAll calls overwrite earlier ones, so implicit variables win over source variables.
	 * The final putAll re-applies them after the assignments. For example, with source X=1 and
	 * implicit X=2, the target holds X=2; if an assignment sets X=3, it ends at X=2 again.
	 */
	private void executeAssignmentsInTarget(TelbetixUIComponent targetComponent, Dynamism dynamism) {
		//somma di workarea e implicite a sh.
		final TelbetixUIComponent source = dynamism.getSource(); 
		targetComponent.getVariables().putAll(RemappingCharactersUtils.replaceFromMap(source.getVariables()));
		targetComponent.getVariables().putAll(RemappingCharactersUtils.replaceFromMap(dynamism.getImplicitVariables()));
		//eseguo
		targetComponent.executeAssignments(targetComponent, RemappingCharactersUtils.replaceFromTelbetixVariables(dynamism.getVariables()));
		//lancio evento a chi è interessato
		TelbetixVariablesEvent varEvent =new TelbetixVariablesEvent();
		varEvent.setSource(source);
		varEvent.setDest (targetComponent);
		varEvent.setTelbetixVariables(RemappingCharactersUtils.replaceFromTelbetixVariables(dynamism.getVariables()));
		// The variables event is fired only when one has been injected.
		if(getVariablesEvent() != null ) {
			getVariablesEvent().fire(varEvent);
		}
		//riapplico le variabili implicite
		targetComponent.getVariables().putAll(RemappingCharactersUtils.replaceFromMap(dynamism.getImplicitVariables()));
	}

	/**
	 * Package-private accessors. Most of the class's code reaches its events through these rather
	 * than the fields, so a value set through the setters below is the one used.
	 */
	Event<BackEvent> getBackEvent() {
		return backEvent;
	}
	
	ComponentManager getComponentManager() {
		return componentManager;
	}

	Event<DebugMessage> getDebugMessageEvent() {
		return debugMessageEvent;
	}
	
	Event<DialogBackEvent> getDialogBackEvent() {
		return dialogBackEvent;
	}

	Event<DialogClosedEvent> getDialogClosedEvent() {
		return dialogClosedEvent;
	}

	
	Event<ExitEvent> getExitEvent() {
		return exitEvent;
	}

	Event<IdentifiableComponent> getUpdateDataEvent() {
		return updateDataEvent;
	}

	Event<HardrefreshEvent> getHardrefreshEvent() {
		return hardrefreshEvent;
	}

	/**
	 * The id is an expression evaluated in the source's context before lookup. Null is returned
	 * when no component matches, after a warning and a debug message with no component attached.
	 */
	private TelbetixUIComponent resolveTarget(TelbetixUIComponent source, String targetId) {
		LOGGER.log(Level.FINEST, "Target for dynamism is {0}", targetId);
		String resolvedTargetId = source.evaluateExpression(targetId);
		LOGGER.log(Level.FINEST, "Resolved target for dynamism is {0}", resolvedTargetId);
		TelbetixUIComponent targetComponent = getComponentManager().getIdentifiableComponentById(source, resolvedTargetId);		
		if (targetComponent == null) {
			sendMessage("DYNAMISM ", "Not found target id " + resolvedTargetId, targetComponent);
			LOGGER.log(Level.WARNING, "Component {0}->{1} not found", new Object[]{targetId, resolvedTargetId});
		} else {
			sendMessage("DYNAMISM ", 
					"Executed on target comp " + targetComponent + " id " + resolvedTargetId, 
					targetComponent);
		}
		return targetComponent;
	}
	
	/**
	 * create and fire a DebugMessage.
	 */
	private void sendMessage(String context, String msg, TelbetixUIComponent component) {
		// The component may be null, as when no targets exist or a target id does not resolve.
		final DebugMessage message = new DebugMessage();
		message.setContext(context);
		message.setMessage(msg);
		message.setComponent(component);
		getDebugMessageEvent().fire(message);		
	}
	
	void setBackEvent(Event<BackEvent> backEvent) {
		this.backEvent = backEvent;
	}

	void setComponentManager(ComponentManager componentManager) {
		this.componentManager = componentManager;
	}

	void setDebugMessageEvent(Event<DebugMessage> debugMessageEvent) {
		this.debugMessageEvent = debugMessageEvent;
	}


	void setDialogBackEvent(Event<DialogBackEvent> dialogBackEvent) {
		this.dialogBackEvent = dialogBackEvent;
	}

	void setDialogClosedEvent(Event<DialogClosedEvent> dialogClosedEvent) {
		this.dialogClosedEvent = dialogClosedEvent;
	}

	void setExitEvent(Event<ExitEvent> exitEvent) {
		this.exitEvent = exitEvent;
	}


	void setUpdateDataEvent(Event<IdentifiableComponent> updateDataEvent) {
		this.updateDataEvent = updateDataEvent;
	}

	/**
	 * Builds an HTML fragment for debug messages, with one bold label per dynamism field and each
	 * field separated by a line break.
	 */
	public String toStringHtml(Dynamism dynamism) {
		return "<br><b>Targets=</b>"+dynamism.getTargets() + "<br><b>Title=</b>" + dynamism.getTitle() + "<br><b>Event=</b>" + dynamism.getEvent() +
				"<br><b>Implicit variables=</b>" + dynamism.getImplicitVariables()+
				"<br><b>Exec=</b>" + dynamism.getExec() + "<br><b>Enabled=</b>" + dynamism.getEnabled()+
				"<br><b>SmeupVariables=</b>" + dynamism.getVariables()+"<br>";
	}
	
	Event<TelbetixVariablesEvent> getVariablesEvent() {
		return variablesEvent;
	}

}
