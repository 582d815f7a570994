/*
 * Checked LHException subtype with no members of its own, so it only has the default no-argument
 * constructor.
 */
package com.fenvarex;

public class LHDuplicatedReportsException extends LHException {
}
