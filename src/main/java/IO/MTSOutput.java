/*
 * Turns a BMTS into one text line per process and keeps the result for getTextVersion. The
 * constructor walks bmts.getProcesses in iteration order. A process with outgoing transitions goes
 * through exploreProcess, which writes its name, an '=' and its transitions joined by '+'. A
 * process without them is written as its name alone. writeProcess and writeTransition render names
 * and single edges, and the compatible flag set at construction picks the naming form for every
 * name written.
 */
package IO;

import dataStructure.BMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.Process;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.Collection;
import java.util.Iterator;

public class MTSOutput 
{
    private Collection<Process> processes;
    private String textVersion;
    /**
     * True gives names of the form P<name>_<id>, false gives $<id>; it is assigned before the
     * constructor's loop because writeProcess reads it there.
     */
    private boolean    compatible;

    /**
     *  Erzeugt eine textuelle Repräsentation der MTS gemäß dem 
     *  MTS2Promela Compiler
     * @param bmts
     * @param compatible 
     */
    public MTSOutput(BMTS bmts, boolean compatible)
    {
        this.compatible = compatible;
        processes = bmts.getProcesses();
        textVersion = "";
        for(Process currentProcess:processes)
        {
            if(!currentProcess.getOverallTransitions().isEmpty())
            {
                textVersion += exploreProcess(currentProcess);
                textVersion += "\r\n";
            }
            else
            {
                // A process without overall transitions still gets its own line, e.g. "$4" when
                // compatible is false, so each process of the BMTS yields one CRLF-terminated
                // line.
                textVersion += writeProcess(currentProcess) + "\r\n";
            }
        }
    }

    /**
     * Explores a complete Process and outputs its text version
     * @param currentProcess
     * @return STring representing the Process in the system
     */
    private String exploreProcess(Process currentProcess) 
    {
        String output = writeProcess(currentProcess);
        output += "=";
        // DProcess terms come in three groups: braced disjunctions first, then may-only
        // transitions, then must transitions. Any other process is cast to MProcess and gets only
        // the last two groups.
        if(currentProcess instanceof DProcess)
        {
            Collection<DisjunctiveTransition> disjunctiveTransitions = ((DProcess)currentProcess).getDisjunctiveTransitions();
            Iterator<DisjunctiveTransition> dIterator = disjunctiveTransitions.iterator();
            for(int i=0;i<disjunctiveTransitions.size();i++)
            {
                output += "{";
                DisjunctiveTransition temp = dIterator.next();
                output+= writeDisjunctiveTransition(temp);
                output += "}";
                // A '+' follows this term if another disjunction comes next or either later group
                // is non-empty, so the sum never ends in '+'; two disjunctions and no other edges
                // give {..}+{..}.
                if( i+1 != disjunctiveTransitions.size() || !((DProcess)currentProcess).getMayOnlyTransitions().isEmpty() || !((DProcess)currentProcess).getMustTransitions().isEmpty())
                    output += "+";
            }
            Collection<Transition> transitions = ((DProcess)currentProcess).getMayOnlyTransitions();
            Iterator<Transition> iterator = transitions.iterator();
            for(int i=0;i<((DProcess)currentProcess).getMayOnlyTransitions().size();i++)
            {
                output += writeTransition(iterator.next());
                // The iterator is advanced once per index, so the size bound and the iterator stay
                // in step; the '+' is left out only after the last may-only term when no must term
                // follows.
                if( i+1 != ((DProcess)currentProcess).getMayOnlyTransitions().size() || !((DProcess)currentProcess).getMustTransitions().isEmpty())
                    output += "+";
            }
            transitions = ((DProcess)currentProcess).getMustTransitions();
            iterator = transitions.iterator();
            for(int i=0;i<((DProcess)currentProcess).getMustTransitions().size();i++)
            {
                output += writeTransition(iterator.next());
                if( i+1 != ((DProcess)currentProcess).getMustTransitions().size())
                    output += "+";
            } 
            return output;
        }
        else
        {
            Collection<Transition> transitions = ((MProcess)currentProcess).getMayOnlyTransitions();
            Iterator<Transition> iterator = transitions.iterator();
            for(int i=0;i<((MProcess)currentProcess).getMayOnlyTransitions().size();i++)
            {
                output += writeTransition(iterator.next());
                if( i+1 != ((MProcess)currentProcess).getMayOnlyTransitions().size() || !((MProcess)currentProcess).getMustTransitions().isEmpty())
                    output += "+";
            }
            transitions = ((MProcess)currentProcess).getMustTransitions();
            iterator = transitions.iterator();
            for(int i=0;i<((MProcess)currentProcess).getMustTransitions().size();i++)
            {
                output += writeTransition(iterator.next());
                if( i+1 != ((MProcess)currentProcess).getMustTransitions().size())
                    output += "+";
            }
            return output;
        }
    }

    private String writeDisjunctiveTransition(DisjunctiveTransition currentTransition) 
    {
        String output = "";
        Iterator<Transition> iterator = currentTransition.getTransitions().iterator();
        // Alternatives inside one disjunction are joined by '|', e.g. a may a to 1 and a must b to
        // 2 give ?a.$1|b.$2; an empty disjunction yields an empty string and so {}.
        for(int i=0;i<currentTransition.getTransitions().size();i++)
        {
            output += writeTransition(iterator.next());
            if( i+1 != currentTransition.getTransitions().size())
                output += "|";
        }
        return output;
    }


    /**
     * Wirte a Process in its text representation
     * @param currentProcess
     * @return 
     */
    private String writeProcess(Process currentProcess)
    {
        String output = "";
        if(compatible)
        {
            output += "P" + currentProcess.getName() + "_" +currentProcess.getID();
        }
        else
        {
            output += "$" + currentProcess.getID();
        }
        return output;
    }

    /**
     * Writes the text representaion of a transition
     * @param transition
     * @return 
     */
    private String writeTransition(Transition transition) {
        String output = "";
        // Only MAY edges get a '?' prefix, and every other type is written bare; with compatible
        // false, a may edge on action a to process 2 becomes ?a.$2.
        if(transition.getType() ==TypeOfTransition.MAY)
        {
            output += "?";
        }
        output += transition.getAction();
        output +=  "." + writeProcess(transition.getTarget());
        return output;
    }
    
    /**
     * Returns the stored text version oft the BMTS
     * @return 
     */
    public String getTextVersion()
    {
        return textVersion;
    }
}
