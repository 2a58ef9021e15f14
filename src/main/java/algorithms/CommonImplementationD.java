package algorithms;

import dataStructure.BMTS;
import dataStructure.Process;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Class for conputation commone implementations;
 * Only works for deterministic BMTSs!
 */
public class CommonImplementationD 
{
    private int bmtsCounter;
    private BMTS commonImplementation;
    private int processCounter;
    private LinkedList<SubsetNode> unprocessedSubsetNodes;
    private LinkedList<SubsetNode> processedSubsetNodes;
    
    /**
     * Setup of the Construction algorithm; Checks, if input is valid
     * @param bmtss
     * @param bmtsCounter 
     */
    public CommonImplementationD(List<BMTS> bmtss, int bmtsCounter)
    {
        this.bmtsCounter = bmtsCounter;
        // Checking stops at the first non-deterministic BMTS; an empty list counts as
        // deterministic.
        boolean isDeterministic = true;
        for(BMTS bmts: bmtss)
        {
            isDeterministic = bmts.isDeterministic();
            if(!isDeterministic)
                break;
        }
        if(isDeterministic)
        {
            unprocessedSubsetNodes = new LinkedList<>();
            processedSubsetNodes = new LinkedList<>();
            processCounter = 0;
        }
        else
        {
            // On failure only a dialog is shown: the node lists stay null and processCounter keeps
            // its default of 0. The dialog needs a non-headless environment, or HeadlessException
            // is thrown.
            JOptionPane.showMessageDialog(null, "At least one of the BMTSs is non-deterministic! This alorithm only works for deterministic BMTSs!");
        } 
    }
    
    /**
     * Common Implementation check for a set of Deterministic
     * Processes; currently always returns true
     * @param processes
     * @return 
     */
    public boolean computeCID(LinkedList<Process> processes)
    {
        return true;
    }
    
    public BMTS getCI()
    {
        return commonImplementation;
    }
}
