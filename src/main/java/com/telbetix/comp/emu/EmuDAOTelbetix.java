/*
 * Reloads an Emu by fetching a TelbetixTable for the FUN through the service gateway and storing
 * it as the component's data. It then applies, in this order, the table's setup, UI popup,
 * variable assignments and messages to the same component.
 */
package com.telbetix.comp.emu;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.emu.Emu;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.table.TelbetixTable;

public class EmuDAOTelbetix extends AbstractComponentDAO<Emu> implements EmuDAO {

	private static final long serialVersionUID = 1L;

	@Override
	public Emu reload(Emu emu, String funToLaunch, Webup webup) {
		return loadEmu(emu, funToLaunch);
	}

	private Emu loadEmu(Emu emu, String funToLaunch) {
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		emu.setData(table);
		applySetup(emu, table.getSetup());
		ComponentDAO.applyUIPopup(emu, table.getUIPopup());
		executeAndLogAssignments(emu, emu, table.getVariables());
		sendMessages(emu, table.getMessages());
		return emu;
	}

	private TelbetixTable loadTelbetixTable(String fun) {
		return getTelbetixServiceGateway().get(TelbetixTable.class, fun);
	}

}
