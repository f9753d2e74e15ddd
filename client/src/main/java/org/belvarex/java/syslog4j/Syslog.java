package org.belvarex.java.syslog4j;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * This class hands out the syslog sender kept for a protocol. Only "udp" is supported: each message is sent as one datagram.
 */
public final class Syslog implements SyslogIF {
	private static final String UDP = "udp";
	// facility user (1) * 8 + severity informational (6)
	private static final int INFO_PRIORITY = 14;
	private static final Syslog UDP_INSTANCE = new Syslog();

	private final Config config = new Config();

	private Syslog() {
		// Enforcing private constructor
	}

	/**
	 * @param protocol - the name of the protocol, "udp"
	 * @return the one sender kept for the protocol
	 */
	public static SyslogIF getInstance(String protocol) {
		if (!UDP.equals(protocol)) {
			throw new RuntimeException("Syslog protocol \"" + protocol + "\" is not supported");
		}
		return UDP_INSTANCE;
	}

	public Config getConfig() {
		return config;
	}

	public void info(String message) {
		try {
			byte[] data = ("<" + INFO_PRIORITY + ">" + message).getBytes(config.charSet);
			InetAddress address = InetAddress.getByName(config.host);
			try (DatagramSocket socket = new DatagramSocket()) {
				socket.send(new DatagramPacket(data, data.length, address, config.port));
			}
		} catch (IOException ioe) {
			// Send failures surface as unchecked exceptions.
			throw new RuntimeException(ioe);
		}
	}

	/**
	 * Where and how messages are sent: host, port and charset.
	 */
	public static final class Config {
		private String host = "localhost";
		private int port = 514;
		private String charSet = "UTF-8";

		public void setHost(String host) {
			this.host = host;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public void setCharSet(String charSet) {
			this.charSet = charSet;
		}
	}

} // class
