package it.zenviro.transformer.box;

import it.zenviro.transformer.layout.LayoutContentTransformer;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Makes the box objects of a layout section: one per {@code <Fld Nam=".."/>}, bound to the table column Nam.
 */
public class BoxObjectTransformer implements LayoutContentTransformer<LinkedList<BoxObject>> {

	private final TelbetixTable table;

	public BoxObjectTransformer(TelbetixTable table) {
		this.table = table;
	}

	@Override
	public LinkedList<BoxObject> transform(List<Map<String, String>> fields) {
		LinkedList<BoxObject> boxObjects = new LinkedList<>();
		fields.stream().filter(f -> f.get("Nam") != null).forEach(f -> {
			BoxObject boxObject = new BoxObject(table);
			boxObject.setColumnName(f.get("Nam"));
			boxObjects.add(boxObject);
		});
		return boxObjects;
	}
}
