/*
 * Tests the pay component and its DAO against a local IPN server that is started once for the
 * class. The config file written in startPaypal points ipn_url at that server. It also gives the
 * ipn_fun pattern, whose {0} receives the notification fields. The system property must be set
 * before any test reads the config, and it is cleared afterwards so other test classes do not pick
 * it up.
 */
package com.telbetix.comp.pay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.annotation.SettingsProducer;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.pay.Pay;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import paypal.PaypalIpnServer;

class PayDAOTelbetixTest extends BackEndTestBase {

	private static final String PAYPAL_CONF = SettingsProducer.RESOURCE_PREFIX + "paypalConf";
	private static final String IPN = "txn_id=1AB&payment_date=01%3A00%3A00+Jan+13%2C+2009+PST&custom=ORDER+42";

	private static PaypalIpnServer paypal;

	/** Starts the PayPal stand-in and points a pay config of the test's own at it. */
	@BeforeAll
	static void startPaypal() throws IOException {
		// Port 0 lets the system choose a free port, which getPort reads back for the URL.
		paypal = PaypalIpnServer.start(0);
		Path conf = Files.createTempFile("paypal", ".properties");
		Files.writeString(conf, "ipn_url=http://127.0.0.1:" + paypal.getPort() + "/\nipn_fun=F(EXB;PAY_IPN;NOTIFY) P({0})\n");
		System.setProperty(PAYPAL_CONF, conf.toString());
	}

	@AfterAll
	static void stopPaypal() {
		System.clearProperty(PAYPAL_CONF);
		paypal.stop();
	}

	@Test
	void loadsTheUrlAndTheMacFromTheNameValueTable() throws Exception {
		Pay pay = (Pay) bean(TelbetixFacade.class).load(bean(Webup.class), "F(PAY;PAY_CART;BUY)").get();
		assertEquals("https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_xclick&amount=12.50&custom=ORDER+42&charset=UTF-8",
				pay.getURL());
		// mac yields 64 lowercase hex characters and gives the same result for the custom value as
		// for the literal "ORDER 42", so the custom value is that text.
		String mac = pay.mac(pay.getCustom().get());
		assertTrue(mac.matches("[0-9a-f]{64}"));
		assertEquals(mac, pay.mac("ORDER 42"));
	}

	@Test
	void onlyAVerifiedNotificationRunsTheIpnFunWithItsFieldsAndThePaymentDay() throws IOException {
		// the stand-in answers INVALID: no FUN runs
		List<String> before = loocup.getReceivedFuns();
		bean(PayDAO.class).notifyIPN(IPN);
		// notifyIPN posts the whole notification back with cmd=_notify-validate in front, and only
		// a verified answer lets it run a FUN.
		assertEquals("cmd=_notify-validate&" + IPN, paypal.getLastRequest());
		assertEquals(before, loocup.getReceivedFuns());

		paypal.setVerified(true);
		bean(PayDAO.class).notifyIPN(IPN);
		List<String> funs = loocup.getReceivedFuns();
		String fun = funs.get(funs.size() - 1);
		// The payment time 01:00 PST on 13 January 2009 is turned into a day in the system zone:
		// at UTC+1 that gives 20090113, at UTC-10 it gives 20090112.
		String day = ZonedDateTime.of(2009, 1, 13, 1, 0, 0, 0, ZoneId.of("America/Los_Angeles"))
				.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE);
		// Each field is written as name(decoded value) followed by a space, in the order the
		// fields appear in the notification.
		assertTrue(fun.startsWith("F(EXB;PAY_IPN;NOTIFY) P(txn_id(1AB) payment_date(01:00:00 Jan 13, 2009 PST) "), fun);
		assertTrue(fun.contains(" telbetix_dtpag(" + day + ") "), fun);
		assertTrue(fun.contains(" custom(ORDER 42) "), fun);
	}

	@Test
	void aParenthesisInAFieldValueIsWrittenAsAFunWritesIt() {
		// A form-encoded field becomes name(value) with a trailing space, and its parentheses
		// become *{* and *}*.
		assertEquals("custom(ORDER *{*42*}*) ", PayDAOTelbetix.toTelbetixFormat("custom=ORDER+%2842%29"));
	}
}
