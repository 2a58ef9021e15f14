package IO;

import dataStructure.BMTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Writes the format TextInput parses: "name:" then entries separated by ";", with "&" marking must
 * and "|" marking may.
 */
public class TextOutput 
{

    private Collection<Process> processes;
    private Process currentProcess;
    private String textVersion;
    
    /**
     * Erzeugt eine textuelle Repräsentation der BMTS
     * @param bmts 
     */
    public TextOutput(BMTS bmts)
    {
        // A copy, so that exploring can remove each process without changing the BMTS.
        processes = new ArrayList<Process>(bmts.getProcesses());
        // Starts at the smallest process by Process's natural ordering; an empty BMTS makes
        // Collections.min throw NoSuchElementException.
        currentProcess = Collections.min(processes);
        textVersion = performOutput(bmts);
    }
    
    /**
     * Erstellt eine textliche Repräsentation des BMTS, ausgehend von 
     * einem spezifischen Startprozess
     * @param bmts
     * @param startingProcess 
     */
    public TextOutput(BMTS bmts, Process startingProcess)
    {
        // Lets the output begin at a chosen process instead of the smallest one.
        processes = new ArrayList<Process>(bmts.getProcesses());
        currentProcess = startingProcess;
        textVersion = performOutput(bmts);
    } 
    
    private String performOutput(BMTS bmts)
    {
        String output = bmts.getName() + ":";
        output += exploreProcess(currentProcess);        
        while(!processes.isEmpty())
        {
            currentProcess = Collections.min(processes);
            output += ";"+ exploreProcess(currentProcess);
        }
        
        
        return output;
    }
      
    /**
     * Outputs the text version of a Process
     * @param currentProcess
     * @return STring representing the Process in the system
     */
    private String exploreProcess(Process currentProcess) 
    {
        String output = writeProcess(currentProcess);
        if(!processes.contains(currentProcess))
        {
            return output;
        }
        // An explored process leaves the collection, so performOutput's loop ends.
        processes.remove(currentProcess);
        
        return output;
    }


    /**
     * Wirte a Process in its text representation
     * @param currentProcess
     * @return 
     */
    private String writeProcess(Process currentProcess)
    {
        // The ID is followed by the name in brackets, e.g. ID 4 named "s" gives "4[s]".
        String output = currentProcess.getID() + "";
        if(!currentProcess.getName().isEmpty())
            output+="[" + currentProcess.getName() + "]";
        return output;
    }

    /**
     * Writes the text representaion of a transition
     * @param transition
     * @return 
     */
    private String writeTransition(Transition transition) {
        String output = "";
        // Any type other than MUST is written as "|", which TextInput reads back as MAY. Example:
        // "&a1>3".
        if(transition.getType()==TypeOfTransition.MUST)
        {
            output+="&";
        }
        else
        {
            output+="|";
        }
        output += transition.getAction();
        output +=">" + exploreProcess(transition.getTarget());
        return output;
    }
    
    /**
     * Returns the stored text version oft the BMTS
     * @return 
     */
    public String getTextVersion()
    {
        // Computed once in the constructor.
        return textVersion;
    }
    
    
}
