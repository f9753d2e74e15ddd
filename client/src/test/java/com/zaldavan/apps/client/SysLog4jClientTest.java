/*
 * Checks that each SysLog4jClient call returns "success" and puts one datagram on a local UDP
 * socket, in the expected pipe-separated layout. It also checks how values are quoted, the
 * fallback to the second host and the refusal of protocols other than "udp". Each test binds the
 * receiving socket before building the client and closes it afterwards, so every test starts from
 * an empty socket.
 */
package com.zaldavan.apps.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.belvarex.java.syslog4j.Syslog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Receives what the client sends on UDP 127.0.0.1:514 (binding it needs root).
 */
public class SysLog4jClientTest {

	/**
	 * The time fields are expected to equal this exact text, so `time` is parsed from it with the
	 * same pattern, and formatting it again gives back these characters.
	 */
	private static final String TIME = "2026-12-17 10:20:30";

	private DatagramSocket server;
	private SysLog4jClient client;
	private Date time;

	@Before
	public void setUp() throws Exception {
		server = new DatagramSocket(514, InetAddress.getByName("127.0.0.1"));
		// If no datagram arrives, receive throws SocketTimeoutException after five seconds instead
		// of blocking the test forever.
		server.setSoTimeout(5000);
		client = new SysLog4jClient("127.0.0.1", "127.0.0.1");
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TIME);
	}

	@After
	public void tearDown() {
		server.close();
	}

	private String receive() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
		server.receive(packet);
		// Only the first getLength() bytes belong to this datagram; the rest of the 4096-byte
		// buffer is unused.
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	// Checks the header and that level, type and the job's values follow in order.
	private void assertSent(String result, String... levelTypeAndValues) throws Exception {
		assertEquals("success", result);
		String message = receive();
		assertTrue(message, message.startsWith("<14>C1|A001|"));
		// The limit of -1 keeps trailing empty fields. Field 2 is not checked, field 3 is the send
		// time, and level, type and values start at index 4; for runLog they are
		// "6","2","100","20","3",TIME.
		String[] fields = message.split("\\|", -1);
		assertTrue(message, fields[3].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertArrayEquals(message, levelTypeAndValues, Arrays.copyOfRange(fields, 4, fields.length));
	}

	@Test
	public void baseInfo() throws Exception {
		assertSent(client.baseInfo("A001", 7, "maker", "app", "1.0", "services", "urls", "business", "dept"),
				"7", "1", "maker", "app", "1.0", "services", "urls", "business", "dept");
	}

	@Test
	public void runLog() throws Exception {
		assertSent(client.runLog("A001", 6, "100", "20", "3", time), "6", "2", "100", "20", "3", TIME);
	}

	@Test
	public void appCoreOper() throws Exception {
		assertSent(client.appCoreOper("A001", 5, "admin", "127.0.0.9", 30, 1, "login", time),
				"5", "3", "admin", "127.0.0.9", "30", "1", "login", TIME);
	}

	@Test
	public void alarmLog() throws Exception {
		assertSent(client.alarmLog("A001", 4, 2, "127.0.0.8", 1, "disk full", time),
				"4", "4", "2", "127.0.0.8", "1", "disk full", TIME);
	}

	@Test
	public void pipesAreQuotedAndEmptyFieldsBecomeOneSpace() throws Exception {
		assertEquals("success", client.baseInfo("A001", 7, "厂|商", null, "", "s", "u", "b", "d"));
		// A quoted pipe would break a split, so only the tail is compared. Null and "" are both
		// expected as a single space.
		assertTrue(receive().endsWith("|7|1|厂'|'商| | |s|u|b|d"));
	}

	@Test
	public void backupIsUsedWhenPrimaryDoesNotResolve() throws Exception {
		// .invalid names never resolve, so delivery has to go through the second host; when that
		// fails too, the client is expected to return "error" rather than throw.
		client = new SysLog4jClient("primary.invalid", "127.0.0.1");
		assertSent(client.alarmLog("A001", 4, 2, "src", 1, "info", time), "4", "4", "2", "src", "1", "info", TIME);
		client = new SysLog4jClient("primary.invalid", "backup.invalid");
		assertEquals("error", client.runLog("A001", 6, "1", "2", "3", time));
	}

	@Test
	public void onlyUdpIsSupported() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> Syslog.getInstance("tcp"));
		assertTrue(e.getMessage(), e.getMessage().contains("tcp"));
	}
}
