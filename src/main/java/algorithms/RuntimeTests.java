/*
 * Interactive runtime benchmark for the BMTS algorithms. selection asks through Swing dialogs for
 * an algorithm, a range of process counts, alphabet bounds, a transition rate with a factor, and
 * an iteration count. For each size and iteration it generates random BMTSs with BMTSGenerator and
 * hands them to one private test method. That method builds the algorithm object, times only its
 * compute call with System.currentTimeMillis, and returns a report line that selection appends to
 * the text area. Bad numeric input or a cancelled dialog stops the whole run with a warning; lines
 * already appended stay.
 */
package algorithms;

import dataStructure.BMTS;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class RuntimeTests {
	
	/**
	 * Reads every setting before any test runs, then appends output with setText(getText() + ...),
	 * so earlier text in the area is kept and grows with each run.
	 */
	public static void selection (JTextArea textArea) {
		

		// These labels are compared with equals further down, both when choosing the generator and
		// when dispatching. If a label is renamed without updating those checks, the run still
		// generates BMTSs but no branch matches, so nothing is appended.
		String[] options = {"Modal Refinement", "Deterministic Hull", "Composition", "Conjunction", "Common Implementation", "maxCI"};
		String algorithm = (String)JOptionPane.showInputDialog(null, "", "Please select an algorithm to test:", JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		
		options = new String[] {"YES", "NO"};
		// Any answer other than "YES" takes the single-size path. A cancelled dialog gives null,
		// which throws a NullPointerException at the equals check; the catch below handles it.
		String stepTest = (String)JOptionPane.showInputDialog(null, "", "Should it be tested for BMTSs of different size?", JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		
		int minNumberOfProcesses;
		int maxNumberOfProcesses;
		int stepWidth;
		int maxSizeOfAlphabet;
		// Initialised because it is only assigned in the Composition branch but is passed to
		// compTest. Java's definite-assignment rule would reject the read otherwise.
		int maxSizeOfSynchronizingAlphabet = 0;
		int iterations;
		String transitionRate;
		double factor;
		
		try {
			if (stepTest.equals("YES")) {
				//get test settings
				minNumberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the lower bound for the number of processes that the test BMTS(s) should have:", "Input", JOptionPane.QUESTION_MESSAGE));
				maxNumberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the upper bound for the number of processes that the test BMTS(s) should have:", "Input", JOptionPane.QUESTION_MESSAGE));
				stepWidth = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert a step width:", "Input", JOptionPane.QUESTION_MESSAGE));
				// A step width below 1 would never reach the upper bound.
				if (stepWidth < 1) {
					throw new NumberFormatException();
				}
			} else {
				maxNumberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of processes that the test BMTS(s) should have:", "Input", JOptionPane.QUESTION_MESSAGE));
				// With min equal to max and a step of 1, the outer loop runs exactly once.
				minNumberOfProcesses = maxNumberOfProcesses;
				stepWidth = 1;
			}
			
			maxSizeOfAlphabet = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert an upper bound for the size of the alphabet:", "Input", JOptionPane.QUESTION_MESSAGE));
			
			if (algorithm.equals("Composition")) {
				maxSizeOfSynchronizingAlphabet = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert an upper bound for the size of the synchronizing alphabet:", "Input", JOptionPane.QUESTION_MESSAGE));
			}
			
			options = new String[] {"CONSTANT", "LINEAR", "QUADRATIC"};
			transitionRate = (String)JOptionPane.showInputDialog(null, "", "Please choose a transition rate:", JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			factor = Double.parseDouble(JOptionPane.showInputDialog(null, "Please insert a factor for the transition rate:", "Input", JOptionPane.QUESTION_MESSAGE));
			iterations = Integer.parseInt(JOptionPane.showInputDialog(null, "Please insert the number of iterations:", "Input", JOptionPane.QUESTION_MESSAGE));
		
			// stepWidth is positive, so i always advances. If min is greater than max, no test runs
			// and nothing is appended.
			for (int i = minNumberOfProcesses; i <= maxNumberOfProcesses; i += stepWidth) {
				for (int t = 0; t < iterations; t++) {
					
					// The factor is scaled by the size. With factor 1.5 and i = 10, CONSTANT gives
					// 1.5, LINEAR gives 15.0 and QUADRATIC gives 150.0. The (int) casts below
					// truncate these, so 1.5 becomes 1 transition.
					double numberOfTransitions = factor;
					if (transitionRate.equals("LINEAR")) {
						numberOfTransitions = numberOfTransitions*i;
					} else if (transitionRate.equals("QUADRATIC")) {
						numberOfTransitions = numberOfTransitions*(i*i);
					}
					
					BMTS bmts1 = null;
					
					// Common Implementation gets a deterministic generated BMTS; the other two
					// branches call the same generateBMTS. The name embeds size, transition count
					// and alphabet bound, e.g. "Random 10, 15.0, 5", and it is the name shown in
					// the report.
					if (algorithm.equals("Common Implementation")) {
						bmts1 = BMTSGenerator.generateDeterministicMTS("Random " + i + ", " + numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
					} else if (algorithm.equals("Conjunction") || algorithm.equals("maxCI")) {
						bmts1 = BMTSGenerator.generateBMTS("Random " + i + ", " + numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
					} else {
						bmts1 = BMTSGenerator.generateBMTS("Random " + i + ", " + numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
					}
					
					if (algorithm.equals("Modal Refinement")) {
						textArea.setText(textArea.getText() + mrTest(bmts1));
					} else if (algorithm.equals("Deterministic Hull")) {
						textArea.setText(textArea.getText() + dhTest(bmts1));
					} else if (algorithm.equals("Composition")) {
						// Binary algorithms get a second, independently generated BMTS with the
						// same size parameters. Its name uses the truncated int count, e.g.
						// "Random 10, 15, 5".
						BMTS bmts2 = BMTSGenerator.generateBMTS("Random " + i + ", " + (int)numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
						textArea.setText(textArea.getText() + compTest(bmts1, bmts2, maxSizeOfSynchronizingAlphabet));
					} else if (algorithm.equals("Conjunction")) {
						BMTS bmts2 = BMTSGenerator.generateBMTS("Random " + i + ", " + (int)numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
						textArea.setText(textArea.getText() + cjTest(bmts1, bmts2));
					} else if (algorithm.equals("Common Implementation")) {
						textArea.setText(textArea.getText() + ciTest(bmts1));
					} else if (algorithm.equals("maxCI")) {
						BMTS bmts2 = BMTSGenerator.generateBMTS("Random " + i + ", " + (int)numberOfTransitions + ", " + maxSizeOfAlphabet, i, (int)numberOfTransitions, maxSizeOfAlphabet);
						textArea.setText(textArea.getText() + maxCITest(bmts1, bmts2));
					}					
				}
			}
		} catch (NumberFormatException e1) {
			JOptionPane.showMessageDialog(null, "Wrong input format - the execution will be cancelled!", "Error", JOptionPane.WARNING_MESSAGE);
		} catch (NullPointerException e2) {
			JOptionPane.showMessageDialog(null, "No input - the execution will be cancelled!", "Error", JOptionPane.WARNING_MESSAGE);
		}
		
	}
	
	/**
	 * Both BMTSs go to the constructor, and the search starts from process 0 of each. The report
	 * ends with "Result: processes:transitions" of the computed result, read after the timed call.
	 */
	private static String maxCITest (BMTS bmts1, BMTS bmts2) {
		String output = "";
		
		MaxCI maxCI = new MaxCI(bmts1, bmts2, 0);
		
		// Only computeMaxCI is inside the timed window; constructing MaxCI and reading the result
		// counts are excluded.
		long initTime = System.currentTimeMillis();
		maxCI.computeMaxCI(bmts1.getProcess(0), bmts2.getProcess(0));
		long endTime = System.currentTimeMillis();
		
		int resultingNumberOfProcesses = maxCI.getMaxCI().getProcesses().size();
		int resultingNumberOfTransitions = maxCI.getMaxCI().getNumberOfTransitions();
		
		output += "Time for BMTS " + bmts1.getName() + ": " + (endTime-initTime) + " ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
		return output;
	}
	
	private static String ciTest (BMTS bmts1) {
		String output = "";
		
		// The second specification is derived from bmts1 by createModalRefinement rather than
		// generated independently. The BMTS list and the process list are filled in the same
		// order, so the i-th process belongs to the i-th BMTS.
		BMTS bmts2 = BMTSGenerator.createModalRefinement(bmts1, 0.3, 0);
		List<BMTS> bmtss = new LinkedList<BMTS>();
		LinkedList<dataStructure.Process> processes = new LinkedList<dataStructure.Process>();
		processes.add(bmts1.getProcess(0));
		processes.add(bmts2.getProcess(0));
		bmtss.add(bmts1);
		bmtss.add(bmts2);
		CommonImplementationD ci = new CommonImplementationD(bmtss, 0);
		long initTime = System.currentTimeMillis();
		ci.computeCID(processes);
		long endTime = System.currentTimeMillis();
		
		// Unlike the other tests, this line reports only the elapsed time, with no result sizes.
		output += "Time for BMTS " + bmts1.getName() + ": " + (endTime-initTime) + " ms \r\n";
		
		return output;
	}
	
	private static String cjTest (BMTS bmts1, BMTS bmts2) {
		String output = "";
		
		Conjunction conjunction = new Conjunction(0);
		long initTime = System.currentTimeMillis();
		conjunction.computeConjunction(bmts1.getProcess(0), bmts2.getProcess(0));
		long endTime = System.currentTimeMillis();
		
		int resultingNumberOfProcesses = conjunction.getConjunction().getProcesses().size();
		int resultingNumberOfTransitions = conjunction.getConjunction().getNumberOfTransitions();
		
		output += "Time for BMTS " + bmts1.getName() + ": " + (endTime-initTime) + " ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
		return output;
	}
	
	private static String compTest (BMTS bmts1, BMTS bmts2, int maxSizeOfSynchronizingAlphabet) {
		String output = "";
		
		// Builds action names "a0" to "a(n-1)"; for example, 3 gives a0, a1 and a2. A bound of 0
		// yields an empty array.
		String[] synchronizingAlphabet = new String[maxSizeOfSynchronizingAlphabet];
		for (int a = 0; a < maxSizeOfSynchronizingAlphabet; a++) {
			synchronizingAlphabet[a] = "a" + a;
		}
		
		Composition composition = new Composition(synchronizingAlphabet, 0);
		
		long initTime = System.currentTimeMillis();
		composition.computeComposition(bmts1.getProcess(0), bmts2.getProcess(0));
		long endTime = System.currentTimeMillis();
		
		int resultingNumberOfProcesses = composition.getComposition().getProcesses().size();
		int resultingNumberOfTransitions = composition.getComposition().getNumberOfTransitions();
		
		output += "Time for BMTS " + bmts1.getName() + ": " + (endTime-initTime) + " ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
		return output;
	}
	
	private static String dhTest (BMTS bmts1) {
		String output = "";
		

		// Determinises starting from process 0 of the single input; the report gives the hull's
		// process and transition counts.
		DeterministicHull dh = new DeterministicHull(0);
		
		long initTime = System.currentTimeMillis();
		dh.computeDH(bmts1.getProcess(0));
		long endTime = System.currentTimeMillis();
		
		int resultingNumberOfProcesses = dh.getDeterministicHull().getProcesses().size();
		int resultingNumberOfTransitions = dh.getDeterministicHull().getNumberOfTransitions();
		
		output += "Time for BMTS " + bmts1.getName() + ": " + (endTime-initTime) + " ms; (Result: " + resultingNumberOfProcesses + ":" + resultingNumberOfTransitions + ")\r\n";
		
		return output;
	}
	
	private static String mrTest (BMTS bmts1) {
		String output = "";
		
		// Both refinement checkers get the same pair and start processes, so their times are
		// directly comparable. MRNaive runs first, then MRImproved. Two report lines are returned,
		// and the refinement results themselves are not reported.
		BMTS bmts2 = BMTSGenerator.createModalRefinement(bmts1, 0.3, 0);
		
		MRNaive mrNaive = new MRNaive(bmts1, bmts2);
		long initTime = System.currentTimeMillis();
		mrNaive.computeMR(bmts1.getProcess(0), bmts2.getProcess(0));
		long endTime = System.currentTimeMillis();
		
		output += "Time for BMTS " + bmts1.getName() + " for MRNaive: " + (endTime-initTime) + " ms \r\n";
		
		MRImproved mrImproved = new MRImproved(bmts1, bmts2);
		
		initTime = System.currentTimeMillis();
		mrImproved.computeMR(bmts1.getProcess(0), bmts2.getProcess(0));
		endTime = System.currentTimeMillis();
		
		output += "Time for BMTS " + bmts1.getName() + " for MRImproved: " + (endTime-initTime) + " ms \r\n";
		
		return output;
	}

}
