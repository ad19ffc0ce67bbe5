package com.telbetix.comp.timeline.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.timeline.Timeline;

/**
 * Builds and loads the {@link Timeline} components.
 */
public interface TimelineDAO extends ComponentDAO<Timeline> {
}
