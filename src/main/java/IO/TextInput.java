/*
 * Parses the text form of a BMTS at construction time into the object that getBMTS returns. The
 * input is consumed from the front of the shared textVersion field. performBMTSInput reads the
 * name before ':', then alternates parseProcess and explore. explore calls parseTransition, which
 * calls parseProcess for the target, and then recurses into that target. Each step shortens
 * textVersion, so each one expects the text to begin exactly where the previous one stopped.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

public class TextInput
{
    private String textVersion;
    private BMTS bmts;


    /**
     * Creates a bmts object from a textual representation String 
     * The knwon representation is modifiable.
     * @param textVersion 
     */
    public TextInput(String textVersion) 
    {
        // Surrounding whitespace is trimmed; the rest must contain ':' or the scan in
        // performBMTSInput runs past the end and charAt throws StringIndexOutOfBoundsException.
        this.textVersion = textVersion.trim();
        performBMTSInput();
    }

    /**
     * Parse a Process String and create a Process object represented by 
     * the start of textversion
     * @return 
     */
    private Process parseProcess() 
    {
        String processName = "";
        int i;
        // The ID runs from index 0 up to the first '.', '[', ')', '+', ';' or the end; since the
        // loop starts at 1, the first character always belongs to the ID. For "12[s].&a>3" the ID
        // is 12.
        for(i=1; textVersion.length()!=i && textVersion.charAt(i)!='.' && textVersion.charAt(i)!='['&&textVersion.charAt(i)!=')'&&textVersion.charAt(i)!='+'&&textVersion.charAt(i)!=';';i++);
        int processID = Integer.parseInt(textVersion.substring(0, i));
        textVersion = textVersion.substring(i);
        for(Process p: bmts.getProcesses())
        {
            // A known ID returns the existing process and skips any bracketed name, so the first
            // name given for an ID is the one kept.
            if(p.getID() == processID)
            {
                if(!textVersion.isEmpty() && textVersion.charAt(0)=='[')
                {
                    for(i=1; textVersion.charAt(i)!=']';i++);
                    textVersion = textVersion.substring(i+1);
                }
                return p;
            }
        }
        Process toReturn = new Process(processID, bmts);
        if(!textVersion.isEmpty() && textVersion.charAt(0)=='[')
        {
            for( i=1; textVersion.charAt(i)!=']';i++);
            processName = textVersion.substring(1,i);
            textVersion = textVersion.substring(1+i);
            toReturn.setName(processName);
        }
        bmts.addProcess(toReturn);
        return toReturn;
    }

    /**
     * Parses a Transition String and creates a corresponding Transition Object
     * @return 
     */
    private Transition parseTransition() 
    {
        char type = textVersion.charAt(0);
        int i;
        for(i=1;textVersion.charAt(i)!='>';i++);
        String action = textVersion.substring(1, i);
        textVersion = textVersion.substring(i+1);
        Process destination = parseProcess();
        Transition transition = new Transition(action, destination);
        // '|' marks a may transition and any other first character a must one; the action is
        // everything up to '>', so "|a>1" gives a may edge a to process 1.
        if(type=='|')
        {
            transition.setType(TypeOfTransition.MAY);
        }
        else
        {
            transition.setType(TypeOfTransition.MUST);
        }
        return transition;
    }
    
    /**
     * Überführt eine geordnete Text in ein BMTS-Objekt
     */
    private void performBMTSInput() 
    {
        int i;
        for(i=0;textVersion.charAt(i)!=':';i++);
        bmts = new BMTS(textVersion.substring(0, i));
        textVersion = textVersion.substring(i+1);
        
        while(!textVersion.isEmpty())
        {
            if(textVersion.charAt(0)==';')
            {
                textVersion = textVersion.substring(1);
            }
            Process currentProcess = parseProcess();
            explore(currentProcess);
            
        }
    }
        
    /**
     * Explores a Process.
     * @param process 
     */
    private void explore(Process process) {
        
        if(!textVersion.isEmpty() && textVersion.charAt(0)=='.')
        {
            textVersion = textVersion.substring(1);
            // A parenthesised list holds transitions separated by '+', and each target is explored
            // right after its transition so nested suffixes are consumed. "0.(|a>1+&b>2)" gives
            // process 0 a may a to 1 and a must b to 2, then the ')' is dropped.
            if(textVersion.charAt(0)=='(')
            {
                textVersion = textVersion.substring(1);
                while(textVersion.charAt(0)!=')')
                {
                    if(textVersion.charAt(0)=='+')
                    {
                        textVersion = textVersion.substring(1);
                    }
                    Transition currentTransition = parseTransition();
                    if(currentTransition.getType()== TypeOfTransition.MAY)
                    {
                        process.addMayTransition(currentTransition);
                    }
                    else
                    {
                        process.addMustTransition(currentTransition);
                    }
                    bmts.addProcess(process);
                    explore(currentTransition.getTarget());
                }
                textVersion = textVersion.substring(1);
            }
            else
            {
                // Without parentheses one transition follows and exploring its target continues
                // the chain, so "0.&a>1.|b>2" gives 0 a must a to 1 and 1 a may b to 2.
                Transition currentTransition = parseTransition();
                if(currentTransition.getType()== TypeOfTransition.MAY)
                {
                        process.addMayTransition(currentTransition);
                }
                else
                {
                    process.addMustTransition(currentTransition);
                }
                bmts.addProcess(process);
                explore(currentTransition.getTarget());
            }
        }
    }
    
    /**
     * Gibt das ausgelesende BMTS zurück
     * @return 
     */
    public BMTS getBMTS()
    {
        return bmts;
    }
    
}
