package it.zenviro.comp.she;

import com.telbetix.telbetix.connector.TelbeTixException;
import com.telbetix.telbetix.connector.reader.TelbetixEventReader;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.UpdaterComponent;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.smeupobj.input.XMLToInputPanelSetup;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.transformer.table.form.TelbetixFormTable;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

/**
 * Implementazione di component table associato ad un TelbetixTable, in inglese
 * spreadsheet
 */

public class SpreadSheet extends TelbetixDataComponent implements UpdaterComponent, InputDataContext {

	private static final long serialVersionUID = 1L;

	private Object cache;
	private String serviceInstanceId;

	private List<TelbetixForm> telbetixForms = new ArrayList<>();
	private String setupInfo;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SHE;
	}

	public Object getCache() {
		return cache;
	}

	public void setCache(Object cache) {
		this.cache = cache;
	}

	public List<TelbetixForm> getTelbetixForms() {
		return telbetixForms;
	}

	public void setTelbetixForms(List<TelbetixForm> telbetixForms) {
		this.telbetixForms = telbetixForms;
	}

	public String getSetupInfo() {
		return setupInfo;
	}

	public void setSetupInfo(String setupInfo) {
		this.setupInfo = setupInfo;
	}

	/*
	 * Return the template defined for the SpreadSheet pattern
	 */
	public String getTpl() {
		if (existsAndNotEmptyAttribute(SpreadSheetSetupAttribute.TPL.getLabel())) {
			return getResolvedAttributeValue(SpreadSheetSetupAttribute.TPL.getLabel());
		} else {
			return null;
		}
	}

	@Override
	public boolean hasUpdateService() {
		// getUpdSvc already returns null for a missing or empty attribute; the isEmpty test also
		// covers an empty resolved value.
		return getUpdSvc() != null && !getUpdSvc().isEmpty();
	}

	@Override
	public void setServiceInstanceId(String serviceInstanceId) {
		this.serviceInstanceId = serviceInstanceId;
	}

	@Override
	public String getServiceInstanceId() {
		return this.serviceInstanceId;
	}

	@Override
	public String getCgr() {
		return "EXB";
	}

	/**
	 * Determina se nella spreadsheet si debbano visualizzare tutte le colonne o
	 * solo quelle associate ad un campo visibile. Restituisce sempre false, quindi
	 * vengono visualizzate tutte le colonne.
	 * 
	 */
	public boolean showOnlyVisibleColumns() {
		return false;
	}

	@Override
	public String getUpdExt() {
		return getResolvedAttributeValue(SpreadSheetSetupAttribute.UPD_EXT.getLabel());

	}

	@Override
	public String getUpdPar() {
		return getResolvedAttributeValue(SpreadSheetSetupAttribute.UPD_PAR.getLabel());
	}

	public boolean isReadOnly() {
		// Only "Yes" in any case enables read-only; a missing attribute leaves the sheet editable.
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue(SpreadSheetSetupAttribute.READ_ONLY.getLabel()));
	}

	/*
	 * Returns if the SpreadSheet template should be downloaded.
	 */
	public boolean isDownTpl() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue(SpreadSheetSetupAttribute.DOWN_TPL.getLabel()));
	}

	/*
	 * Returns if the SpreadSheet should be downloaded.
	 */
	public boolean isDown() {
		// Unlike isDownTpl and isReadOnly, this defaults to true: a missing attribute resolves to
		// something other than "No", so only an explicit "No" (any case) disables download.
		return !"No".equalsIgnoreCase(getResolvedAttributeValue(SpreadSheetSetupAttribute.DOWN.getLabel()));
	}

	@Override
	public String getUpdSvc() {
		if (existsAndNotEmptyAttribute(SpreadSheetSetupAttribute.UPD_SVC.getLabel())) {
			return getResolvedAttributeValue(SpreadSheetSetupAttribute.UPD_SVC.getLabel());
		} else {
			return null;
		}
	}

	public String getConfirmLabel() {
		if (existsAndNotEmptyAttribute(SpreadSheetSetupAttribute.CONFIRM_LABEL.getLabel())) {
			return getResolvedAttributeValue(SpreadSheetSetupAttribute.CONFIRM_LABEL.getLabel());
		} else {
			return null;
		}
	}

	/*
	 * Returns the download filename of the SpreadSheet
	 */
	public String getDownFileName() {
		if (existsAndNotEmptyAttribute(SpreadSheetSetupAttribute.DOWN_FILE_NAME.getLabel())) {
			return getResolvedAttributeValue(SpreadSheetSetupAttribute.DOWN_FILE_NAME.getLabel());
		} else {
			// Falls back to the attribute's default, so this never returns null while that default
			// is set.
			return SpreadSheetSetupAttribute.DOWN_FILE_NAME.getDefaultValue();
		}
	}

	/*
	 * Returns the Filename for downloading the template
	 */
	public String getDownTplFileName() {
		if (existsAndNotEmptyAttribute(SpreadSheetSetupAttribute.DOWN_TPL_FILE_NAME.getLabel())) {
			return getResolvedAttributeValue(SpreadSheetSetupAttribute.DOWN_TPL_FILE_NAME.getLabel());
		} else {
			return SpreadSheetSetupAttribute.DOWN_TPL_FILE_NAME.getDefaultValue();
		}
	}

	/**
	 * Verifies if the confirm button should be displayed
	 * 
	 * @return true if the upd service is defined, we are not in readOnly mode and
	 *         the first form allows updates
	 */
	public boolean isConfirm() {
		// The null and empty checks must come before get(0). Only the first form's updateEnabled()
		// decides, whatever the other forms allow.
		return hasUpdateService() && !isReadOnly() && getTelbetixForms() != null && !getTelbetixForms().isEmpty()
				&& getTelbetixForms().get(0) != null && getTelbetixForms().get(0).updateEnabled();
	}

	@Override
	public boolean showToolbarExportButton() {
		return false;
	}

	@Override
	public List<ComponentType> getViewAs() {
		if (getData() != null) {
			// Table view is offered only once data is present; otherwise null, not an empty list.
			return VIEWAS_TABLE;
		}
		return null;
	}

	/**
	 * Create the objects needed to serve the form. A single row is used to fill a
	 * form, so we create an object for each row. Also the input setups are read
	 * from the dedicated EXU setup if it exists
	 * 
	 * @return a list of forms
	 */
	public List<TelbetixForm> createTelbetixFormsFromData() {
		List<TelbetixForm> forms = new ArrayList<>();
		TelbetixTable realTelbetixTable = getData();
		if (realTelbetixTable != null) {
			realTelbetixTable.getRows().forEach(r -> {
				// forms.size() is read before add, so it is the zero-based index of the current
				// row: the third row gets index 2.
				TelbetixForm form = new TelbetixFormTable(realTelbetixTable, forms.size(), this);
				forms.add(form);
			});
		}
		// The non-empty check guards get(0) below and also ensures getData() is non-null here.
		// Only the first form is completed from the EXU setup; forms for later rows keep what
		// their constructor gave them.
		if (!forms.isEmpty() && null != getData().getSetup() && null != getData().getSetup().getSetupAsXML(SetupKey.EXU)) {
			String setupXmlAsString = getData().getSetup().getSetupAsXML(SetupKey.EXU);
			Reader reader = new StringReader(setupXmlAsString);
			try {
				TelbetixEventReader xmlEventReader = new TelbetixEventReader(reader);
				XMLToInputPanelSetup.completeForm(xmlEventReader,forms.get(0));
			} catch (XMLStreamException | FactoryConfigurationError e) {
				// Any XML read failure aborts the whole method, so no partially completed form
				// list is returned.
				throw new TelbeTixException(e);
			}
		}

		return forms;

	}
}
