/*
 * Turns a function string into a loaded UI component. The string is parsed and passed to the
 * pre-executor; only if that returns true is its program name mapped to a ComponentType, whose DAO
 * builds the component from the raw string and then loads it. One entry point copies parent
 * section, variables and webup from a Dyn, the other sets only a Webup. Both return an empty
 * Optional when pre-execution declines or no type matches.
 */
package com.telbetix.data;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.webui.execution.FunPreExecutor;

import it.zenviro.cdi.workaround.CDIServiceLocator;
import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.dyn.Dyn;
import it.zenviro.comp.gui.Webup;

import java.lang.annotation.Annotation;
import java.util.Optional;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
public class TelbetixFacadeImpl implements TelbetixFacade {
	
	private static final long serialVersionUID = 1L;
	
	@Inject
	private FunPreExecutor funPreExecutor;
	
	/**
	 * creates a Component, sets its parent, variables and webup, then loads it with data.
	 */	
	@Override
	public Optional<TelbetixUIComponent> load(Dyn dyn, String f) {
		Optional<TelbetixUIComponent> v = Optional.empty();
		FUN parsedFun = new FUNParser().parse(f);
		// When pre-execution returns false, nothing is built and the empty Optional from the line
		// above is returned.
		if (getFunPreExecutor().preExecuteFun(parsedFun)) {
			// An unknown program name leaves this empty, and that empty value carries through to
			// the result.
			Optional<ComponentDAO<TelbetixUIComponent>> dao = 
					ComponentType.fromFunComponentName(new FUNParser().parse(f).getProgramma())
					.map(t -> daoOf(t));
			v = dao
					.map(d -> d.buildComponent(f));
			// The component is configured before load so that load already sees its parent,
			// variables and webup; dao.get() cannot fail here because v is only present when dao
			// is.
			v.ifPresent(c -> {
				c.setParentComponent(dyn.getSection());
				// putAll adds the Dyn's variables on top of any the component already has, and Dyn
				// values replace ones with the same key.
				c.getVariables().putAll(dyn.getVariables());
				c.setWebup(dyn.getWebup());
				dao.get().load(c, dyn.getWebup());
			});
		}
		return v;
	}
	
	
	/**
	 * creates a Component, sets its webup, then loads it with data.
	 */
	@Override
	public Optional<TelbetixUIComponent> load(Webup wu, String f) {
		Optional<TelbetixUIComponent> v = Optional.empty();
		FUN parsedFun = new FUNParser().parse(f);
		if (getFunPreExecutor().preExecuteFun(parsedFun)) {
			v = 
				ComponentType.fromFunComponentName(new FUNParser().parse(f).getProgramma())
				.map(t -> {
					ComponentDAO<TelbetixUIComponent> dao = daoOf(t);
					TelbetixUIComponent comp = dao.buildComponent(f);
					comp.setWebup(wu);
					dao.load(comp, wu);
					return comp;
				});					
		}
		return v;
	}
	

	/**
	 * Looks up a new DAO instance by the type literal of the component type, with no qualifiers;
	 * the cast to ComponentDAO<T> is unchecked.
	 */
	private static <T extends TelbetixUIComponent> ComponentDAO<T> daoOf(ComponentType ct) {
		return (ComponentDAO<T>) CDIServiceLocator.
				createInstance(ct.getTypeLiteral().getType(), new Annotation[0]);					
	}

	public FunPreExecutor getFunPreExecutor() {
		return funPreExecutor;
	}

	
}
