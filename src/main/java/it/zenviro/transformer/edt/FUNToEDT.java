package it.zenviro.transformer.edt;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs an EDT FUN and keeps the messages of its reply.
 */
public class FUNToEDT extends FUNToContent<EDTData> {

	@Override
	protected EDTData read(String xml) {
		ReplyReader reply = new ReplyReader();
		reply.read(xml, (start, reader) -> false);
		EDTData data = new EDTData();
		data.setMessages(reply.getMessages());
		return data;
	}

}
