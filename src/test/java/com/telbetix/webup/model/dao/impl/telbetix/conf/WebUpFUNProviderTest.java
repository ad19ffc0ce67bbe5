package com.telbetix.webup.model.dao.impl.telbetix.conf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;

import java.text.MessageFormat;

import org.junit.jupiter.api.Test;

class WebUpFUNProviderTest {

	@Test
	void fillsATemplateIntoAFun() {
		WebUpFUNProvider provider = new WebUpFUNProvider();
		String fun = MessageFormat.format(provider.getFUN(WebUpFUNProvider.SWIPE), "CN;COL;ERB");
		FUN f = new FUNParser().parse(fun);
		assertEquals("TRE", f.getProgramma());
		assertEquals("CN;COL;ERB", f.getTelbetixObjs(0).getCanonicalForm());
		assertNull(provider.getFUN("no_such_key"));
	}
}
