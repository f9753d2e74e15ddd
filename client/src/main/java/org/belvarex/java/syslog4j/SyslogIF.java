package org.belvarex.java.syslog4j;

/**
 * A syslog sender, as handed out by {@link Syslog#getInstance(String)}.
 */
public interface SyslogIF {

	/**
	 * @return the settings used by the next message sent
	 */
	Syslog.Config getConfig();

	/**
	 * Sends the message with facility user and severity informational.
	 * 
	 * @param message - the text of the message
	 */
	void info(String message);

} // interface
