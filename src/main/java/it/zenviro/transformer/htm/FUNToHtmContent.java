package it.zenviro.transformer.htm;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs an HTM (or JSO) FUN. The reply holds {@code <Document Url="..."/>} for a link
 * or {@code <Document>text</Document>} for a document (HTML escaped or in CDATA).
 */
public class FUNToHtmContent extends FUNToContent<TelbetixHtm> {

	@Override
	protected TelbetixHtm read(String xml) {
		TelbetixHtm htm = new TelbetixHtm();
		htm.setDebugInfo(xml);
		new ReplyReader().read(xml, (start, reader) -> {
			if (!"Document".equals(ReplyReader.name(start))) {
				return false;
			}
			String url = ReplyReader.attr(start, "Url");
			if (null != url && !url.isEmpty()) {
				htm.setLink(true);
				htm.setData(url);
				ReplyReader.skip(reader);
			} else {
				htm.setDocument(true);
				htm.setData(reader.getElementText());
			}
			return true;
		});
		return htm;
	}

}
