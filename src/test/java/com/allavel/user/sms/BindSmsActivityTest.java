/*
 * Covers phone binding end to end against the test server. requestCode gives a user the phone
 * value "0", logs in, types a number on BindSmsActivity and waits until an SMS reaches that
 * number, after which each test completes or refuses the binding a different way. A code arrives
 * either as an SMS_RECEIVED broadcast built by pdu, whose body is the very text the server sent,
 * or is typed into BindSmsEnterCaptcha after code extracts its six digits. Outcomes are checked on
 * both sides: the started activity or alert dialog on the device and the userPhone value on the
 * server.
 */
package com.allavel.user.sms;

import static com.allavel.user.message.MessageTestSupport.lastSmsTo;
import static com.allavel.user.message.MessageTestSupport.loggedIn;
import static com.allavel.user.message.MessageTestSupport.serverUser;
import static com.allavel.SupportTestSupport.nextStarted;
import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.user.UserActivity;
import com.allavel.user.UserService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Binding a phone: the number, the code by SMS (read by SmsReceiver or typed), the success screen. */
@RunWith(RobolectricTestRunner.class)
public class BindSmsActivityTest {

	/**
	 * Recreated before each test; it is only the context for logins and start intents.
	 */
	Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Granted up front so permission checks in the screens under test pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** The SMS-DELIVER PDU of a text (UCS-2) from a sender, as the radio hands it on. */
	static byte[] pdu(String from, String text) {
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so every length written here
		// must fit in one byte.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0x00); // no service centre
		b.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: 11 for an eleven-digit sender.
		b.write(from.length());
		b.write(0x81);
		// Addresses pack two digits per byte, so an odd count gets an F filler: "13800000000"
		// becomes "13800000000F".
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written swapped, low digit first: the pair "13" is parsed as hex "31"
			// and written as 0x31, and the filler pair puts F in the high half.
			b.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		b.write(0x00); // protocol
		b.write(0x08); // UCS-2
		// Seven fixed bytes fill the time field; no test reads them back.
		byte[] time = { 0x31, 0x50, 0x10, 0x21, 0x00, 0x00, 0x23 };
		b.write(time, 0, time.length);
		// UCS-2 text is big-endian with two bytes per character, so the length byte counts bytes:
		// 2n for n characters outside surrogate pairs.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		b.write(body.length);
		b.write(body, 0, body.length);
		return b.toByteArray();
	}

	/**
	 * Returns the first run of six digits in the message, and fails the test with the message text
	 * as its reason if there is none.
	 */
	static String code(String sms) {
		Matcher m = Pattern.compile("\\d{6}").matcher(sms);
		assertTrue(sms, m.find());
		return m.group();
	}

	/**
	 * Shared opening of the binding tests: the user starts with phone "0", the same value the
	 * unbinding test later waits for, and the call returns only once the server has produced an
	 * SMS for the number.
	 */
	BindSmsActivity requestCode(String user, String phone) throws Exception {
		serverUser(user, "").put("userPhone", "0");
		loggedIn(host, user);
		BindSmsActivity screen = Robolectric.buildActivity(BindSmsActivity.class, new Intent(host, BindSmsActivity.class)).setup().get();
		((EditText) screen.findViewById(AppResources.IdResources.edtphone)).setText(phone);
		screen.findViewById(AppResources.IdResources.btnnext).performClick();
		// The SMS is sent asynchronously after the tap, so the helper polls until the server
		// records one for the number.
		waitUntil(() -> lastSmsTo(phone) != null);
		return screen;
	}

	@Test
	public void theCodeFromTheSmsBindsThePhone() throws Exception {
		final BindSmsActivity screen = requestCode("sms-bind@example.com", "13911110001");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The sender number decides acceptance: this one binds, while an ordinary mobile number is
		// ignored in the next test. The body is the exact SMS text, so the code is read from it.
		sms.putExtra("pdus", new Object[] { pdu("10690000000000000", lastSmsTo("13911110001")) });
		// Sent from the screen's context with the platform's SMS_RECEIVED action and a pdus extra,
		// the same shape the system delivers.
		screen.sendBroadcast(sms);
		Intent success = nextStarted(screen);
		assertEquals(BindSmsSuccess.class.getName(), success.getComponent().getClassName());
		// Calling serverUser for an existing user yields its stored record, which these checks
		// rely on to read the phone after binding.
		assertEquals("13911110001", serverUser("sms-bind@example.com", "").get("userPhone"));

		// The success screen is built from the captured intent; by then the local user service
		// already carries the new number.
		BindSmsSuccess done = Robolectric.buildActivity(BindSmsSuccess.class, success).setup().get();
		assertEquals("13911110001", UserService.getInstance().getUserPhone());
		assertEquals("已绑定手机13911110001", ((TextView) done.findViewById(AppResources.IdResources.txtsuccess)).getText().toString());
	}

	@Test
	public void anSmsFromAnotherSenderIsIgnored() throws Exception {
		final BindSmsActivity screen = requestCode("sms-bind2@example.com", "13911110002");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu("13800000000", lastSmsTo("13911110002")) });
		screen.sendBroadcast(sms);
		// Nothing is expected to happen, so there is no condition to poll: the test waits a fixed
		// time, runs pending main-looper work, then checks that no activity started and the phone
		// is still "0".
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
		assertEquals("0", serverUser("sms-bind2@example.com", "").get("userPhone"));
	}

	@Test
	public void theCodeCanBeTypedAndAWrongOneIsRefused() throws Exception {
		requestCode("sms-bind3@example.com", "13911110003");
		Intent intent = new Intent(host, BindSmsEnterCaptcha.class);
		intent.putExtra("phone", "13911110003");
		final BindSmsEnterCaptcha screen = Robolectric.buildActivity(BindSmsEnterCaptcha.class, intent).setup().get();
		EditText box = (EditText) screen.findViewById(AppResources.IdResources.edtcaptcha);

		// Types a code that cannot be the real one: "000000", unless that is the real code, in
		// which case "111111".
		box.setText("000000".equals(code(lastSmsTo("13911110003"))) ? "111111" : "000000");
		screen.findViewById(AppResources.IdResources.btnnext).performClick();
		// The refusal is an alert whose message must match exactly; polling covers the
		// asynchronous check.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "验证码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		// The same screen accepts a second attempt, so a refused code does not end the flow.
		box.setText(code(lastSmsTo("13911110003")));
		screen.findViewById(AppResources.IdResources.btnnext).performClick();
		assertEquals(BindSmsSuccess.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertEquals("13911110003", serverUser("sms-bind3@example.com", "").get("userPhone"));
	}

	@Test
	public void aNumberBoundToAnotherAccountIsRefused() throws Exception {
		// This test stops before any SMS is sent, so it builds the screen itself instead of
		// calling requestCode, which would wait for one.
		serverUser("sms-bind4@example.com", "").put("userPhone", "0");
		loggedIn(host, "sms-bind4@example.com");
		BindSmsActivity screen = Robolectric.buildActivity(BindSmsActivity.class, new Intent(host, BindSmsActivity.class)).setup().get();
		// the seeded account lili@example.com holds this number
		((EditText) screen.findViewById(AppResources.IdResources.edtphone)).setText("13900000002");
		screen.findViewById(AppResources.IdResources.btnnext).performClick();
		// The instanceof check also rejects null, and the null-message check guards the toString
		// call while another dialog may still be the latest.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& "该手机号已绑定其他帐号".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	@Test
	public void theAccountScreenOpensTheBindingOrUnbinds() throws Exception {
		serverUser("sms-unbind@example.com", "").put("userPhone", "0");
		loggedIn(host, "sms-unbind@example.com");
		UserActivity account = Robolectric.buildActivity(UserActivity.class, new Intent(host, UserActivity.class)).setup().get();
		// With phone "0", the account row opens the binding screen.
		account.findViewById(AppResources.IdResources.rlayoutunbindsms).performClick();
		assertEquals(BindSmsActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		// After changing the server record, the test logs in again and rebuilds the account
		// screen, so the row sees a bound number and asks before unbinding.
		serverUser("sms-unbind@example.com", "").put("userPhone", "13911110005");
		loggedIn(host, "sms-unbind@example.com");
		account = Robolectric.buildActivity(UserActivity.class, new Intent(host, UserActivity.class)).setup().get();
		account.findViewById(AppResources.IdResources.rlayoutunbindsms).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Unbinding is checked first on the server, then in the local user service, each polled
		// because both update asynchronously.
		waitUntil(() -> "0".equals(serverUser("sms-unbind@example.com", "").get("userPhone")));
		waitUntil(() -> "0".equals(UserService.getInstance().getUserPhone()));
	}
}
