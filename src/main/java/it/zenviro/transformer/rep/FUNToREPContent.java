package it.zenviro.transformer.rep;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs a REP FUN. The reply holds {@code <File Path="..."/>} for a link to a file
 * or {@code <File Name="...">text</File>} for a document, which is written into a temporary file.
 */
public class FUNToREPContent extends FUNToContent<TelbetixREP> {

	@Override
	protected TelbetixREP read(String xml) {
		TelbetixREP rep = new TelbetixREP();
		rep.setDebugInfo(xml);
		new ReplyReader().read(xml, (start, reader) -> {
			if (!"File".equals(ReplyReader.name(start))) {
				return false;
			}
			String path = ReplyReader.attr(start, "Path");
			rep.setLink(null != path && !path.isEmpty());
			rep.setDocument(!rep.isLink());
			rep.setData(readFile(start, reader));
			return true;
		});
		return rep;
	}

}
