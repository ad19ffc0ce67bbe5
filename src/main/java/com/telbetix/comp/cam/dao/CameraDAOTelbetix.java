package com.telbetix.comp.cam.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.cam.Camera;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.Optional;

import javax.enterprise.event.Observes;

/**
 * Loads a {@link Camera}: the table of the reply; its size and button label come from the setup.
 */
public class CameraDAOTelbetix extends TelbetixTableDAO<Camera> implements CameraDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Camera reload(Camera cam, String funToLaunch, Webup webup) {
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		cam.setData(new UITelbetixTable(table));
		cam.setActions(table.getActions());
		cam.setDebugInfo(table.getDebugInfo());
		applySetup(cam, table.getSetup());
		ComponentDAO.applyUIPopup(cam, table.getUIPopup());
		executeAndLogAssignments(cam, cam, table.getVariables());
		sendMessages(cam, table.getMessages());
		return cam;
	}

	/**
	 * Sets the width, height (default {@link Camera#DEFAULT_SIZE}) and button label from the setup.
	 */
	public void setupChanged(@Observes SetupChangedEvent<Camera> event) {
		Camera cam = event.getComp();
		cam.setWidth(size(cam.getWidthAttr()));
		cam.setHeight(size(cam.getHeightAttr()));
		cam.setBtnLabel(cam.getBtnLabelAttr().orElse(null));
	}

	private static int size(Optional<String> attr) {
		try {
			return attr.map(s -> Integer.valueOf(s.trim())).orElse(Camera.DEFAULT_SIZE);
		} catch (NumberFormatException e) {
			return Camera.DEFAULT_SIZE;
		}
	}
}
