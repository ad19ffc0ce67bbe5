package it.zenviro.transformer.imd;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs an IMD FUN. The reply holds {@code <File Path="..."/>} (the path may hold variables)
 * or {@code <File Name="...">text</File>}, which is written into a temporary file.
 */
public class FUNToIMDContent extends FUNToContent<TelbetixIMD> {

	@Override
	protected TelbetixIMD read(String xml) {
		TelbetixIMD imd = new TelbetixIMD();
		imd.setDebugInfo(xml);
		new ReplyReader().read(xml, (start, reader) -> {
			if (!"File".equals(ReplyReader.name(start))) {
				return false;
			}
			imd.setData(readFile(start, reader));
			return true;
		});
		return imd;
	}

}
