/*
 * Severity levels from VERBOSE to FATAL. CompressingLogWriter writes a level's name() at the start
 * of each line.
 */
package unnamed;

public enum LogLevel {
	VERBOSE,
	DEBUG,
	INFO,
	WARNING,
	ERROR,
	FATAL
}
