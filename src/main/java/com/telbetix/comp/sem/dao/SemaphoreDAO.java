package com.telbetix.comp.sem.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.sem.Semaphore;

/**
 * Builds and loads the {@link Semaphore} components.
 */
public interface SemaphoreDAO extends ComponentDAO<Semaphore> {
}
