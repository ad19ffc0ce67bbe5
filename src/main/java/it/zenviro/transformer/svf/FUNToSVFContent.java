package it.zenviro.transformer.svf;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs an SVF FUN and keeps the setup of its reply.
 */
public class FUNToSVFContent extends FUNToContent<TelbetixSVF> {

	@Override
	protected TelbetixSVF read(String xml) {
		ReplyReader reply = new ReplyReader();
		reply.read(xml, (start, reader) -> false);
		TelbetixSVF svf = new TelbetixSVF();
		svf.setSetup(reply.getSetup());
		svf.setDebugInfo(xml);
		return svf;
	}

}
