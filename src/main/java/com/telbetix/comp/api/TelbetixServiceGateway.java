/*
 * Resolves a FUN string to a CDI service bean and one of its methods, calls that method by
 * reflection and returns the result as a Telbetix data structure. invoke parses the FUN into
 * service and function names, findService picks the bean, and the first declared method that
 * passes the signature and annotation test is called. get wraps invoke with unchecked exceptions,
 * and complete uses invoke to fill an existing tree node in place.
 */
package com.telbetix.comp.api;

import com.telbetix.service.Function;
import com.telbetix.service.ServiceAnnotationLiteral;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;

import it.zenviro.transformer.TelbetixDataStructure;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;

/**
 * Bridge object between the {@link Function} and the API 
 */
public class TelbetixServiceGateway  
implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The three reflection exceptions become an unchecked RuntimeException with the original as
	 * cause; a FUN with no matching method already fails unchecked inside invoke.
	 */
	public <T extends TelbetixDataStructure> T get(Class<T> clazz, String fun) {
		try {
			return invoke(clazz, fun);
		} catch (InvocationTargetException | 
				 IllegalAccessException | 
				 IllegalArgumentException e) {
			throw new RuntimeException(e);
		}		
	}
	
	Object findService(String name) {
		Object service = null;
		// A bean qualified with the parsed service name wins; when none exists, the bean for the
		// argument-less qualifier is used instead.
		Instance<Object> instance = CDI.current().select(new ServiceAnnotationLiteral(name));		
		if (instance.isUnsatisfied()) {
			service = CDI.current().select(new ServiceAnnotationLiteral()).get();
		} else {
			service = instance.get();
		}
		
		return service;
	}

	<T extends TelbetixDataStructure> T invoke(Class<T> clazz, String fun)
			throws InvocationTargetException, IllegalAccessException, IllegalArgumentException {
		// parse the fun to get the service and the function
		FUNParser funParser = new FUNParser();
		FUN f = funParser.parse(fun);

		String service = f.getService();
		String function = f.getFunction();

		// find the service
		Object telbetixService = findService(service);
		// getDeclaredMethods returns no inherited methods and has no fixed order, so when several
		// methods qualify, the one called is whichever the loop meets first.
		Method[] methods = telbetixService.getClass().getDeclaredMethods();
		for (Method m : methods) {
			Class<?>[] params = m.getParameterTypes();
			Class<?> returnType = m.getReturnType();

			Function annotation = m.getAnnotation(Function.class);
			/*
			 * the method invoked
			 * must return the Class in argument
			 * must takes as first parameter a String
			 * must have an annotation with value() == function 
			 * or the called service is the {@link DefaultTelbetixService} - this service receive 
			 * the whole fun 
			 */
			if (returnType.isAssignableFrom(clazz) 
					&& params[0].isAssignableFrom(String.class) 
					&& (  (null != annotation && annotation.value().trim().equalsIgnoreCase(function.trim())  )   
						|| telbetixService.getClass().isAssignableFrom(DefaultTelbetixService.class  )  ) ) {
				// The annotation value is trimmed and compared ignoring case, so " get " matches a
				// function part "GET"; the method receives the full FUN string, not only its
				// function part.
				return (T) m.invoke(telbetixService, fun);
			}
		}
		throw new RuntimeException("Service or function not found for fun: " + fun);		
	}

	public void complete(TelbetixTreeNode telbetixTreeNode) {
		try {
			// Results land in a separate node and are copied back, so the caller's node keeps its
			// identity; columns are merged, with same-named keys overwritten, and loaded children
			// are appended after existing ones.
			TelbetixTreeNode tn = invoke(TelbetixTreeNode.class, telbetixTreeNode.getFun());
			
			telbetixTreeNode.setService(tn.getService());
			telbetixTreeNode.getColumnsMap().putAll(tn.getColumnsMap());
			
			telbetixTreeNode.setAllowsChildren(tn.getAllowsChildren());
			telbetixTreeNode.setMessages(tn.getMessages());
			telbetixTreeNode.setSetup(tn.getSetup());
			telbetixTreeNode.setDebugInfo(tn.getDebugInfo());
			telbetixTreeNode.setActions(tn.getActions());
			telbetixTreeNode.setVariables(tn.getVariables());
			telbetixTreeNode.setUIPopup(tn.getUIPopup());
			
			for (TelbetixTreeNode n : tn.getChildren()) {
				telbetixTreeNode.add(n);
			}
		} catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
			throw new RuntimeException(e);
		}
	}
	
}
