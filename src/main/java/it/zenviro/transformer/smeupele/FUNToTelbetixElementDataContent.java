package it.zenviro.transformer.smeupele;

import it.zenviro.loocup.connector.reader.ReplyReader;
import it.zenviro.transformer.FUNToContent;

/**
 * Runs a FUN whose reply holds one
 * {@code <Element Value="..." Min="..." Max="..." Soglia1="..." Soglia2="..." Inv="..."/>}.
 * An attribute that is absent stays null.
 */
public class FUNToTelbetixElementDataContent extends FUNToContent<TelbetixElementData> {

	@Override
	protected TelbetixElementData read(String xml) {
		TelbetixElementData data = new TelbetixElementData();
		new ReplyReader().read(xml, (start, reader) -> {
			if (!"Element".equals(ReplyReader.name(start))) {
				return false;
			}
			TelbetixElementData.Element element = data.getElement();
			element.setValue(ReplyReader.attr(start, "Value"));
			element.setMin(ReplyReader.attr(start, "Min"));
			element.setMax(ReplyReader.attr(start, "Max"));
			element.setThreshold1(ReplyReader.attr(start, "Soglia1"));
			element.setThreshold2(ReplyReader.attr(start, "Soglia2"));
			element.setInv(ReplyReader.attr(start, "Inv"));
			ReplyReader.skip(reader);
			return true;
		});
		return data;
	}

}
