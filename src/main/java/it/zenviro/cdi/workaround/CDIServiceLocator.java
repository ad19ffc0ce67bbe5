package it.zenviro.cdi.workaround;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import javax.enterprise.inject.UnsatisfiedResolutionException;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

/**
 * Looks beans up by a type known only at run time (e.g. a parameterized type).
 */
public final class CDIServiceLocator {

	private CDIServiceLocator() {
	}

	/**
	 * @return a reference to the bean of the type with the qualifiers
	 * @throws UnsatisfiedResolutionException when no bean has the type
	 */
	public static Object createInstance(Type type, Annotation... qualifiers) {
		BeanManager bm = CDI.current().getBeanManager();
		Set<Bean<?>> beans = bm.getBeans(type, qualifiers);
		if (beans.isEmpty()) {
			throw new UnsatisfiedResolutionException("No bean implements " + type.getTypeName());
		}
		Bean<?> bean = bm.resolve(beans);
		return bm.getReference(bean, type, bm.createCreationalContext(bean));
	}
}
