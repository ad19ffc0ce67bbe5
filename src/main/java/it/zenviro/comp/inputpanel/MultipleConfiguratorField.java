package it.zenviro.comp.inputpanel;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputField;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to configure many objects of a field of an input panel: the field's name and objects (each code
 * "NAME(value) …"), then a header row and one row per object.
 */
public class MultipleConfiguratorField extends ConfiguratorField {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<TelbetixObject> telbetixObjectList;
	private MultipleConfiguratorRow headerRow;
	private final List<MultipleConfiguratorRow> rows = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TelbetixObject> getTelbetixObjectList() {
		return telbetixObjectList;
	}

	public void setTelbetixObjectList(List<TelbetixObject> telbetixObjectList) {
		this.telbetixObjectList = telbetixObjectList;
	}

	public MultipleConfiguratorRow getHeaderRow() {
		return headerRow;
	}

	public void setHeaderRow(MultipleConfiguratorRow headerRow) {
		this.headerRow = headerRow;
	}

	public List<MultipleConfiguratorRow> getRows() {
		return rows;
	}

	public void addNewRow(MultipleConfiguratorRow row) {
		rows.add(row);
	}

	/**
	 * @return the objects of the rows' cells that can be decoded and have a code
	 */
	public List<TelbetixObject> getDecodableObjects() {
		List<TelbetixObject> objects = new ArrayList<>();
		for (MultipleConfiguratorRow row : rows) {
			for (InputField field : row.getFields()) {
				TelbetixObject so = field.getTelbetixObject();
				if (so.canBeDecoded() && !so.getCodice().trim().isEmpty()) {
					objects.add(so);
				}
			}
		}
		return objects;
	}
}
