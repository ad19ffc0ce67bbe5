package it.zenviro.transformer.fbk;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs an FBK FUN and keeps the messages and the actions of its reply.
 */
public class FUNToFBK extends FUNToContent<FBKData> {

	@Override
	protected FBKData read(String xml) {
		ReplyReader reply = new ReplyReader();
		reply.read(xml, (start, reader) -> false);
		FBKData data = new FBKData();
		data.setMessages(reply.getMessages());
		data.setActions(reply.getActions());
		return data;
	}

}
