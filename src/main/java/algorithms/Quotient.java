/*
 * Builds the quotient of one process by another as a new BMTS, with one state for each pair of
 * states from the two underlying BMTSs plus a universal state T. computeQuotient creates the pair
 * states and T, and gives T a may self-loop on every action of either BMTS. It then asks
 * quotientTransitions for each pair's sets of transitions. quotientTransitions reads the shared
 * quotient field, so it only works after computeQuotient has filled it, and it calls
 * composeSetOfTransitions to test each candidate set against the first process's own sets. A pair
 * is packed into one ID as id1 * n2 + id2, where n2 is the second BMTS's process count.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

public class Quotient 
{  
	/**
	 * Only used as the bracketed number at the start of the quotient's name.
	 */
	private int bmtsCounter;
	/**
	 * Null until computeQuotient runs; each call replaces it with a fresh BMTS.
	 */
	private BMTS quotient;
	
	String[] synchronizingAlphabet;
	
	public Quotient(int aBMTSCounter)
	{
		bmtsCounter = aBMTSCounter;
	}
	
	//Réalise l'opération $p_1\parallel p_2$ où $p_1$ est le premier paramètre d'entrée et $p_2$ le second
	private SetOfTransitions composeSetOfTransitionsOld(SetOfTransitions p1, SetOfTransitions p2, Process aP1, Process aP2)
	{
		SetOfTransitions aSetToReturn = new SetOfTransitions();
		if((p1.getSize() != 0) && (p2.getSize() != 0))
		{
			for(Transition tran1 : p1.getTransitions())
			{
				for(Transition tran2 : p2.getTransitions())
				{
					if(tran1.getAction().equals(tran2.getAction()))
					{
						Process targetProcessq = tran1.getTarget();
						Process targetProcess2 = tran2.getTarget();
						
						// Decodes the quotient target's packed ID back into its pair: with n2 = 3,
						// ID 7 gives 7 / 3 = 2 in the first BMTS and 7 % 3 = 1 in the second.
						Process targetProcessq1 = aP1.getUnderlyingBMTS().getProcess(targetProcessq.getID()/aP2.getUnderlyingBMTS().getNumberOfProcesses());
						Process targetProcessq2 = aP2.getUnderlyingBMTS().getProcess(targetProcessq.getID()%aP2.getUnderlyingBMTS().getNumberOfProcesses());
						
						// The dialog only reports the decoded IDs; execution goes on to the
						// comparison below either way.
						if((targetProcessq1 == null) || (targetProcessq2 == null))
							JOptionPane.showMessageDialog(null, "Erreur " + "q1" +"\r\nqID = " + Integer.toString(targetProcessq.getID()) + "\r\n" + "q1ID = " +
																Integer.toString(targetProcessq.getID()/aP2.getUnderlyingBMTS().getNumberOfProcesses()) + "\r\n" + "q2ID = " +
																Integer.toString(targetProcessq.getID()%aP2.getUnderlyingBMTS().getNumberOfProcesses()));
						
						// A same-action pair whose second targets disagree is simply skipped here,
						// so this variant never returns null.
						if(targetProcess2.equals(targetProcessq2))
							aSetToReturn.addTransition(new Transition(tran1.getAction(), targetProcessq1));
					}
				}
			}
		}
		else
			return new SetOfTransitions();
		return aSetToReturn;
	}
	
	//Retourne l'ensemble des transitions de \processus obtenu à partir de deux processus du graphe d'entrée
	private Collection<SetOfTransitions> quotientTransitionsOld(Process aP1, Process aP2)
    {
    	Collection<SetOfTransitions> setToReturn = new ArrayList<SetOfTransitions>();
    	
    	Collection<SetOfTransitions> tranToUniv = new ArrayList<SetOfTransitions>();
    	Collection<SetOfTransitions> classicTran = new ArrayList<SetOfTransitions>();
    	
    	
    	Collection<String> overallActions = aP1.getUnderlyingBMTS().getOverallActions();
    	Collection<Transition> convexBase = new ArrayList<Transition> ();   	
    	
    	for(String action : aP2.getUnderlyingBMTS().getOverallActions())
    	{
    		if(!overallActions.contains(action))
    			overallActions.add(action);
    	}
    	
    	for(String action : overallActions)
    	{
    		if(!aP2.getOutgoingActions().contains(action))
    		{
    			// Each action the second process has no outgoing transition for may lead to T.
    			convexBase.add(new Transition(action, quotient.getProcess(aP1.getUnderlyingBMTS().getNumberOfProcesses()*aP2.getUnderlyingBMTS().getNumberOfProcesses()), TypeOfTransition.BOOLEAN));
    		}
    	}
    	
    	tranToUniv.addAll(aP1.BuildConvexSet(new ArrayList<>(), convexBase));
    	
    	// convexBase is not cleared before this point, so the base for classicTran still holds the
    	// transitions to T added above.
    	if (aP2.getSetOfTransitions().isEmpty())
    	{
    		for(String action : overallActions)
    		{
    			for(Process currentProcess : quotient.getProcesses())
    			{
    				if(currentProcess.getID() != aP1.getUnderlyingBMTS().getNumberOfProcesses()*aP2.getUnderlyingBMTS().getNumberOfProcesses())
    					convexBase.add(new Transition(action, currentProcess, TypeOfTransition.BOOLEAN));
    			}
    		}
    		// With no transition sets on the second process, every candidate built from this base
    		// is kept without any composition check.
    		classicTran.addAll(aP1.BuildConvexSet(new ArrayList<>(), convexBase));
    	}
    	else
    	{
    		if (aP1.getSetOfTransitions().isEmpty())
    			classicTran = new ArrayList<SetOfTransitions>();
    		else
    		{
    			for(String action : overallActions)
        		{
        			for(Process process : quotient.getProcesses())
        			{
        				if(process.getID() != aP1.getUnderlyingBMTS().getNumberOfProcesses()*aP2.getUnderlyingBMTS().getNumberOfProcesses())
        					convexBase.add(new Transition(action, process, TypeOfTransition.BOOLEAN));
        			}
        		}
    			for(SetOfTransitions currentSet : aP1.BuildConvexSet(new ArrayList<>(), convexBase))
    			{
    				boolean addSet = true;
    				for(SetOfTransitions currentSet2 : aP2.getSetOfTransitions())
    				{
    					// A candidate is kept only if composing it with every set of the second
    					// process gives one of the first process's sets.
    					if( ! aP1.getSetOfTransitions().contains(composeSetOfTransitionsOld(currentSet, currentSet2, aP1, aP2)) )
    					{
    						addSet = false;
    					}
    				}
    				if(addSet)
    					classicTran.add(currentSet);
    			}
    		}
    	}
    	
    	// Each T-bound set is paired with each classic set, so an empty classicTran gives an empty
    	// result.
    	for(SetOfTransitions currentSetUniv : tranToUniv)
    	{
    		for(SetOfTransitions currentClassicTran : classicTran)
    		{
    			SetOfTransitions setToAdd = currentSetUniv.getUnion(currentClassicTran);
    			setToReturn.add(setToAdd);
    		}
    	}
    	
    	return setToReturn;
    }
	
	//Réalise l'opération $p_1\parallel p_2$ où $p_1$ est le premier paramètre d'entrée et $p_2$ le second
	private SetOfTransitions composeSetOfTransitions(SetOfTransitions p1, SetOfTransitions p2, Process aP1, Process aP2)
	{
		SetOfTransitions aSetToReturn = new SetOfTransitions();
		
		// Empty input on either side gives an empty set, not null.
		if((p1.getSize() != 0) && (p2.getSize() != 0))
		{
			for(Transition tran1 : p1.getTransitions())
			{
				for(Transition tran2 : p2.getTransitions())
				{
					if(tran1.getAction().equals(tran2.getAction()))
					{
						Process targetProcessq = tran1.getTarget();
						Process targetProcess2 = tran2.getTarget();
						
						// Same decoding as elsewhere: target ID divided by n2 selects the first
						// component, and the remainder selects the second.
						Process targetProcessq1 = aP1.getUnderlyingBMTS().getProcess(targetProcessq.getID()/aP2.getUnderlyingBMTS().getNumberOfProcesses());
						Process targetProcessq2 = aP2.getUnderlyingBMTS().getProcess(targetProcessq.getID()%aP2.getUnderlyingBMTS().getNumberOfProcesses());
						
						if((targetProcessq1 == null) || (targetProcessq2 == null))
							JOptionPane.showMessageDialog(null, "Erreur " + "q1" +"\r\nqID = " + Integer.toString(targetProcessq.getID()) + "\r\n" + "q1ID = " +
																Integer.toString(targetProcessq.getID()/aP2.getUnderlyingBMTS().getNumberOfProcesses()) + "\r\n" + "q2ID = " +
																Integer.toString(targetProcessq.getID()%aP2.getUnderlyingBMTS().getNumberOfProcesses()));
						
						// One same-action pair whose second target differs rejects the whole set
						// at once, so a null result means rejection and stays distinct from an
						// empty set.
						if(targetProcess2.equals(targetProcessq2))
							aSetToReturn.addTransition(new Transition(tran1.getAction(), targetProcessq1));
						else
							return null;
					}
				}
			}
		}
		else
			return new SetOfTransitions();
		return aSetToReturn;
	}
	
	//Retourne l'ensemble des transitions de \processus obtenu à partir de deux processus du graphe d'entrée
    private Collection<SetOfTransitions> quotientTransitions(Process aP1, Process aP2)
    {
    	Collection<SetOfTransitions> setToReturn = new ArrayList<SetOfTransitions>();
    	
    	Collection<SetOfTransitions> tranToUniv = new ArrayList<SetOfTransitions>();
    	Collection<SetOfTransitions> classicTran = new ArrayList<SetOfTransitions>();
    	
    	// T's ID is one past the last pair ID: with n1 = 3 and n2 = 2, pair IDs run 0 to 5 and T
    	// is 6.
    	Process universalProcess = quotient.getProcess(aP1.getUnderlyingBMTS().getNumberOfProcesses()*aP2.getUnderlyingBMTS().getNumberOfProcesses());

    	// Merges the second BMTS's action names into the first's, skipping names already present.
    	Collection<String> overallActions = aP1.getUnderlyingBMTS().getOverallActions();
    	
    	for(String action : aP2.getUnderlyingBMTS().getOverallActions())
    	{
    		if(!overallActions.contains(action))
    			overallActions.add(action);
    	}
    	
    	Collection<Transition> convexBase = new ArrayList<Transition> ();
    	
    	// Actions the second process cannot perform may only lead to T.
    	for(String action : overallActions)
    	{
    		if(!aP2.getOutgoingActions().contains(action))
    			convexBase.add(new Transition(action, universalProcess, TypeOfTransition.BOOLEAN));    
    	}
    	
    	tranToUniv.addAll(aP1.BuildConvexSet(new ArrayList<>(), convexBase));
    	// Cleared so that the base for the classic sets holds only transitions to pair states.
    	convexBase.clear();
    	
    	// If either process has no transition sets, classicTran stays empty and so does the
    	// result.
    	if (!aP2.getSetOfTransitions().isEmpty() && !aP1.getSetOfTransitions().isEmpty())
    	{
    		for(String action : overallActions)
    		{
    			if(aP2.getOutgoingActions().contains(action))
    			{
    				// Skipping T keeps T's ID out of the decoding done by composeSetOfTransitions.
    				for(Process process : quotient.getProcesses())
	    			{
	    				if(! process.equals(universalProcess) )
	    				{
	    					boolean addTran = false;
	    					
	    					for(Transition tran : aP2.getTransitions(action))
	    					{
	    						// A pair state qualifies when its second component is a target of
	    						// the second process on this action: with n2 = 2, pair ID 5 has
	    						// second component 5 % 2 = 1.
	    						if(tran.getTarget().getID() == process.getID()%aP2.getUnderlyingBMTS().getNumberOfProcesses())
	    							addTran = true;
	    					}
	    					if(addTran)
	    						convexBase.add(new Transition(action, process, TypeOfTransition.BOOLEAN));
	    				}
	    			}
    			}
    		}
    		for(SetOfTransitions currentSet : aP1.BuildConvexSet(new ArrayList<>(), convexBase))
			{
				boolean addSet = true;
				for(SetOfTransitions currentSet2 : aP2.getSetOfTransitions())
				{
					// A null from a mismatched target and a composed set that is not among the
					// first process's sets both reject the candidate.
					SetOfTransitions composedSet = composeSetOfTransitions(currentSet, currentSet2, aP1, aP2);
					if(composedSet == null)
						addSet = false;
					else
					{
						if( ! aP1.getSetOfTransitions().contains(composedSet) )
							addSet = false;
					}
				}
				if(addSet)
				{
					classicTran.add(currentSet);
				}
			}
    	}
    	
    	// Each T-bound set is unioned with each accepted classic set, so the result has one set
    	// per combination.
    	for(SetOfTransitions currentSetUniv : tranToUniv)
    	{
    		for(SetOfTransitions currentClassicTran : classicTran)
    		{
    			SetOfTransitions setToAdd = currentSetUniv.getUnion(currentClassicTran);
    			setToReturn.add(setToAdd);
    		}
    	}
    	
    	return setToReturn;
    }
    
    public void computeQuotient(Process aP1, Process aP2)
    {   	
    	// The name puts the counter in brackets, then the two processes' extended names.
    	quotient = new BMTS("[" + bmtsCounter + "]" + " Quotient of " + aP1.getExtendedName() + " and " + aP2.getExtendedName());
    	/*On ajoute tous les processus de p_1\parallele p_2*/
    	for(Process currentProcess1 : aP1.getUnderlyingBMTS().getProcesses())
    	{
    		for(Process currentProcess2 : aP2.getUnderlyingBMTS().getProcesses())
        	{
    			// Packs the pair into one ID: with n2 = 3, states 2 and 1 give 2 * 3 + 1 = 7; both
    			// labels read "(p1\p2)".
    			quotient.addProcess(new Process(currentProcess1.getID()*aP2.getUnderlyingBMTS().getNumberOfProcesses() + currentProcess2.getID(), 
    										quotient, "(" + currentProcess1.toString() + "\\" + currentProcess2.toString() + ")", 
    										"(" + currentProcess1.toString() + "\\" + currentProcess2.toString() + ")"));
        	}
    	}
    	
    	/*On ajout une seule fois le processus universel T*/
    	Process universal = new Process(aP1.getUnderlyingBMTS().getNumberOfProcesses()*aP2.getUnderlyingBMTS().getNumberOfProcesses(), quotient, "T", "T");
    	// Added once, after all pairs, with ID n1 * n2 so that it cannot clash with a packed pair
    	// ID.
    	quotient.addProcess(universal);
    	
    	//On ajoute au processus universel une auto transition pour chaque action
    	Collection<String> overallActions = aP1.getUnderlyingBMTS().getOverallActions();
    	// The self-loops below cover the actions of both BMTSs.
    	overallActions.addAll(aP2.getUnderlyingBMTS().getOverallActions());
    	for(String action : overallActions)
    		universal.addMayTransition(new Transition(action, universal, TypeOfTransition.BOOLEAN));
    	
    	/*On calcule l'ensemble des transitions pour chaque processus*/
    	for(Process currentProcess1 : aP1.getUnderlyingBMTS().getProcesses())
    	{
    		for(Process currentProcess2 : aP2.getUnderlyingBMTS().getProcesses())
        	{  	
    			Collection<SetOfTransitions> setsToAdd;
    			setsToAdd = quotientTransitions(currentProcess1, currentProcess2);
    			
    			// The same packing formula finds the pair state that was built in the first loop.
    			Process processToProcess = quotient.getProcess(currentProcess1.getID()*aP2.getUnderlyingBMTS().getNumberOfProcesses() + currentProcess2.getID());
    			for(SetOfTransitions setToAdd : setsToAdd)
    			{
    				processToProcess.addSetOfTransitions(setToAdd);
    			}
        	}
    	}
    }
    
    /**
     * Null if computeQuotient has not been called yet.
     */
    public BMTS getQuotient()
    {
    	return quotient;
    }
}
