/*
 * Emulator component that only stores the table given to setData and reports type EMU; data stays
 * null until set, with no loading logic here.
 */
package it.zenviro.comp.emu;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.table.TelbetixTable;

/**
 * Non-visual emulator component: keeps the table its service returns.
 */
public class Emu extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private TelbetixTable data;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.EMU;
	}

	public TelbetixTable getData() {
		return data;
	}

	public void setData(TelbetixTable data) {
		this.data = data;
	}

}
