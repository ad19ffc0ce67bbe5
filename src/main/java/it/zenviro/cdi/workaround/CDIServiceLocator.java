package it.zenviro.cdi.workaround;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

/**
 * Looks beans up by a type known only at run time (e.g. a parameterized type).
 */
public final class CDIServiceLocator {

	private CDIServiceLocator() {
	}

	public static Object createInstance(Type type, Annotation... qualifiers) {
		BeanManager bm = CDI.current().getBeanManager();
		Bean<?> bean = bm.resolve(bm.getBeans(type, qualifiers));
		return bm.getReference(bean, type, bm.createCreationalContext(bean));
	}
}
