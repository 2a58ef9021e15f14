/*
 * Builds fixed sample BMTS models, each returned from its own static factory method. Every method
 * creates a named BMTS and adds processes numbered from 1 that are bound to it. Only then does it
 * wire the transitions, because each transition looks up its source and target again through
 * getProcess with those same numbers. May and must transitions are added by separate calls on the
 * source process, and a Transition carries only the action label and its target.
 */
package gui;

import dataStructure.BMTS;
import dataStructure.Process;
import dataStructure.Transition;

public class Examples {

	public static BMTS buildVM1Example() {
		BMTS VM1 = new BMTS("Figure VM1");
		VM1.addProcess(new Process(1, VM1));
		VM1.addProcess(new Process(2, VM1));
		// Every transition in this model is a may transition, so coin, coffee and tea are all only
		// allowed, never required.
		VM1.getProcess(1).addMayTransition(new Transition("coin", VM1.getProcess(2)));
		VM1.getProcess(2).addMayTransition(new Transition("coffee", VM1.getProcess(1)));
		VM1.getProcess(2).addMayTransition(new Transition("tea", VM1.getProcess(1)));
		return VM1;
	};

	public static BMTS buildVM2Example() {
		BMTS VM2 = new BMTS("Figure VM2");
		VM2.addProcess(new Process(1, VM2));
		VM2.addProcess(new Process(2, VM2));
		// This model differs from VM1 only here: coin is a must transition, while coffee and tea
		// stay may transitions.
		VM2.getProcess(1).addMustTransition(new Transition("coin", VM2.getProcess(2)));
		VM2.getProcess(2).addMayTransition(new Transition("coffee", VM2.getProcess(1)));
		VM2.getProcess(2).addMayTransition(new Transition("tea", VM2.getProcess(1)));
		return VM2;
	};
	
	public static BMTS buildVMCExample() {
		BMTS VMC = new BMTS("Figure VMC");
		VMC.addProcess(new Process(1, VMC));
		VMC.addProcess(new Process(2, VMC));
		VMC.addProcess(new Process(3, VMC));
		VMC.addProcess(new Process(4, VMC));
		// Four processes, all joined by must transitions: after tea the machine passes through 3
		// and 4 and takes another coin before it returns to 1 with coffee.
		VMC.getProcess(1).addMustTransition(new Transition("coin", VMC.getProcess(2)));
		VMC.getProcess(2).addMustTransition(new Transition("coffee", VMC.getProcess(1)));
		VMC.getProcess(2).addMustTransition(new Transition("tea", VMC.getProcess(3)));
		VMC.getProcess(3).addMustTransition(new Transition("coin", VMC.getProcess(4)));
		VMC.getProcess(4).addMustTransition(new Transition("coffee", VMC.getProcess(1)));
		return VMC;
	};
	
	public static BMTS buildFigure3aExample() {
		BMTS Figure3a = new BMTS("Figure 3a");
		Figure3a.addProcess(new Process(1, Figure3a));
		Figure3a.addProcess(new Process(2, Figure3a));
		Figure3a.addProcess(new Process(3, Figure3a));
		// A chain 1 to 2 to 3 on action a, with both steps only may transitions.
		Figure3a.getProcess(1).addMayTransition(new Transition("a", Figure3a.getProcess(2)));
		Figure3a.getProcess(2).addMayTransition(new Transition("a", Figure3a.getProcess(3)));
		return Figure3a;
	};
	
	public static BMTS buildFigure3bExample() {
		BMTS Figure3b = new BMTS("Figure 3b");
		Figure3b.addProcess(new Process(1, Figure3b));
		Figure3b.addProcess(new Process(2, Figure3b));
		Figure3b.addProcess(new Process(3, Figure3b));
		Figure3b.addProcess(new Process(4, Figure3b));
		// Process 1 has two may transitions on the same action a, to 2 and to 4; only the branch
		// through 2 continues, with a must transition on a to 3.
		Figure3b.getProcess(1).addMayTransition(new Transition("a", Figure3b.getProcess(2)));
		Figure3b.getProcess(1).addMayTransition(new Transition("a", Figure3b.getProcess(4)));
		Figure3b.getProcess(2).addMustTransition(new Transition("a", Figure3b.getProcess(3)));
		return Figure3b;
	};
	
	public static BMTS buildFigure5Example() {
		BMTS Figure5 = new BMTS("Figure 5");
		Figure5.addProcess(new Process(1, Figure5));
		Figure5.addProcess(new Process(2, Figure5));
		Figure5.addProcess(new Process(3, Figure5));
		Figure5.addProcess(new Process(4, Figure5));
		Figure5.addProcess(new Process(5, Figure5));
		Figure5.addProcess(new Process(6, Figure5));
		// Display names S1 to S6 are set in ID order, so the name Sn belongs to process n.
		Figure5.getProcess(1).setName("S1");
		Figure5.getProcess(2).setName("S2");
		Figure5.getProcess(3).setName("S3");
		Figure5.getProcess(4).setName("S4");
		Figure5.getProcess(5).setName("S5");
		Figure5.getProcess(6).setName("S6");
		// Process 1 has both a must and a may transition on a, with different targets 2 and 3.
		Figure5.getProcess(1).addMustTransition(new Transition("a", Figure5.getProcess(2)));
		Figure5.getProcess(1).addMayTransition(new Transition("a", Figure5.getProcess(3)));
		Figure5.getProcess(1).addMayTransition(new Transition("b", Figure5.getProcess(4)));
		Figure5.getProcess(2).addMustTransition(new Transition("a", Figure5.getProcess(5)));
		Figure5.getProcess(2).addMustTransition(new Transition("a", Figure5.getProcess(3)));
		Figure5.getProcess(3).addMustTransition(new Transition("b", Figure5.getProcess(4)));
		Figure5.getProcess(3).addMustTransition(new Transition("b", Figure5.getProcess(6)));
		// Process 4 loops to itself on a, and process 6 reaches it only through a may transition.
		Figure5.getProcess(4).addMustTransition(new Transition("a", Figure5.getProcess(4)));
		Figure5.getProcess(5).addMustTransition(new Transition("b", Figure5.getProcess(6)));
		Figure5.getProcess(6).addMayTransition(new Transition("a", Figure5.getProcess(4)));
		return Figure5;
	}
	
}
