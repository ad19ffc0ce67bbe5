package it.zenviro.cdi.workaround;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telbetix.BackEndTestBase;
import com.telbetix.comp.g53.dao.G53DAO;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;

import javax.enterprise.inject.UnsatisfiedResolutionException;

import org.junit.jupiter.api.Test;

class CDIServiceLocatorTest extends BackEndTestBase {

	@Test
	void aComponentTypeWithoutDaoFailsClearly() {
		TelbetixFacade facade = bean(TelbetixFacade.class);
		Webup webup = bean(Webup.class);
		UnsatisfiedResolutionException e = assertThrows(UnsatisfiedResolutionException.class,
				() -> facade.load(webup, "F(G53;CMP_G53;LOAD)"));
		assertEquals("No bean implements " + G53DAO.class.getName(), e.getMessage());
	}
}
