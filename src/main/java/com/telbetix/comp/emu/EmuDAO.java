package com.telbetix.comp.emu;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.emu.Emu;

/**
 * Builds and loads the {@link Emu} components.
 */
public interface EmuDAO extends ComponentDAO<Emu> {
}
