/*
 * Keeps the process collection of a given BMTS and offers a text version, which the constructor
 * sets to an empty string.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.Process;

import java.util.Collection;

public class BMTSAOutput {
	private Collection<Process> processes;
	private String textVersion;
	
	public BMTSAOutput(BMTS bmtsa) {
		processes = bmtsa.getProcesses();
		textVersion = "";
	}
	
	public String getTextVersion() {
		return textVersion;
	}
	
}
