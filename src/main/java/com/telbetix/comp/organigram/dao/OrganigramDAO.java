package com.telbetix.comp.organigram.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.organigram.Organigram;

/**
 * Builds and loads the {@link Organigram} components.
 */
public interface OrganigramDAO extends ComponentDAO<Organigram> {
}
