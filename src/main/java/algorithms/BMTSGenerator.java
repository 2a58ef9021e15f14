/*
 * Builds random BMTS, MTS and DMTS models. generateRealBMTS gives each process random boolean
 * transitions and random subsets of them. generateBMTS, generateMTS, generateDeterministicMTS and
 * generateDMTS share one random walk: processes with IDs 0 to n-1 are created, and process 0
 * starts as the only reachable one. Each round adds an edge from a random reachable process,
 * preferring targets that are not yet reachable. The walk ends once the requested count of
 * successful additions is reached, and a refused addition just starts another round. All methods
 * are static and keep no state between calls.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.SetOfTransitions;
import dataStructure.Transition;
import dataStructure.TypeOfTransition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Klasse zum Generieren von zwnegierten BMTS und Realisierungsbeziehungen
 */
public class BMTSGenerator
{

//***************************************************************************
//Generation of Real BMTS

    /**
     * Generates a BMTS that may be modelled in reality.
     * @param name the name of the BMTS
     * @param numberOfProcesses the number of states
     * @param numberOfActions the upper bound of actions in this BMTS
     * @param outgoingTrans a rough estimation of the number of outgoing
     * transitions of processes
     * @return a vaild BMTS fulfiiling all constraints possible for a BMTS
     */
    public static BMTS generateRealBMTS(String name, int numberOfProcesses,
            int numberOfActions, int outgoingTrans)
    {
        BMTS bmts = new BMTS(name);
        // Create required number of processes
        Random r = new Random();

        // Upper bound on distinct transitions of one process, one per action and target, e.g. 3
        // actions and 4 processes give 12.
        double maxOutgoingTransitions = numberOfActions * numberOfProcesses;
        for (int i = 0; i < numberOfProcesses; i++)
        {
            Process process = new Process(i, bmts);
            bmts.addProcess(process);
        }

        for(Process currentProcess: bmts.getProcesses())
        {
            //Number of outgoing transitions
            int numberOfTrans = (int)Math.floor(outgoingTrans + 2.0 * r.nextGaussian());
            if(numberOfTrans >= maxOutgoingTransitions)
            {
                numberOfTrans = (int)maxOutgoingTransitions;
            }
            else if(numberOfTrans < 0)
            {
                // A negative draw becomes 1 for process 0 so the start process gets a transition;
                // other processes get 0 with probability 0.2 and 1 otherwise. A draw of exactly 0
                // stays 0.
                if(currentProcess.getID()==0)
                {
                    numberOfTrans =1;
                }
                else
                {
                    if(Math.random() < 0.2)
                    {
                        numberOfTrans = 0;
                    }
                    else
                    {
                        numberOfTrans = 1;
                    }
                }
            }
            //Number of sets in which transitions can be chosen
            double maxSets = Math.pow(2, numberOfTrans);
            // Because Math.random() is below 1, the set count lies in 0 to 2^numberOfTrans - 1,
            // e.g. 3 transitions and a draw of 0.4 give floor(8*0.4) = 3 sets; a result of 0 is
            // then handled like a negative transition count above.
            int numberOfSets = (int) Math.floor(maxSets * Math.random());
            if(numberOfSets >= maxSets)
            {
                numberOfSets = (int) maxSets;
            }
            else if(numberOfSets<=0)
            {
                if(currentProcess.getID()==0)
                {
                    numberOfSets =1;
                }
                else
                {
                    if(Math.random()<0.2)
                    {
                        numberOfSets=0;
                    }
                    else
                    {
                        numberOfSets = 1;
                    }
                }
            }
            //All Transitions
            Collection<Transition> overallTransitions = new ArrayList<>();
            //Generate Transitions
            for (int i = 0; i < numberOfTrans; i++)
            {
                int randomAct = (int) Math.floor(numberOfActions * Math.random());
                String action = "a" + randomAct; 
                // Bestimme Zielprozess:
                int targetId = (int) Math.floor(numberOfProcesses * Math.random());
                // IDs run from 0 to numberOfProcesses-1, so the drawn ID names a process created
                // above; targets may repeat and may be the process itself.
                Process target = bmts.getProcess(targetId);
                Transition tran = new Transition(action, target, TypeOfTransition.BOOLEAN);
                // A transition already in the list by equals is not added again, so a process can
                // end up with fewer than numberOfTrans transitions.
                if(!overallTransitions.contains(tran))
                    overallTransitions.add(tran);
            }
            //Assign random subsets of the transitions
                for(int i=0;i<numberOfSets;i++)
                {
                    SetOfTransitions currentSet = new SetOfTransitions();
                    for(Transition currentTran: overallTransitions)
                    {
                       // Each transition joins each set with probability one half, so a set may be
                       // empty and two sets may be equal.
                       if(Math.random()>0.5)
                       {
                           currentSet.addTransition(currentTran);
                       }
                    }
                    currentProcess.addSetOfTransitions(currentSet);
                }
        }

        return bmts;
    }


//****************************************************************************
//Generation of negated BMTS


    /**
     * Es wird ein Zufälliges BMTS-Modell generiert.
     * @param name Der Name des zu erzeugeneden BMTSs
     * @param numberOfProcesses Die Anzahl an unterschiedlichen Prozessnamen in 
     * dem erzeugten BMTS-Modell
     * @param numberOfTransitions Die Anzahl an Transitionen die in dem Zufällig
     * erzeugten BMTS-Modell abgebildet werden
     * @param maximumNumberOfActions Gibt die Anzahl der Verschiedenen Namen für
     * Übergangstransitionen auf
     * @return das Zufällig generierte BMTS-Modell
     */
    public static BMTS generateBMTS(String name,int numberOfProcesses,int numberOfTransitions ,int maximumNumberOfActions)
    {
        BMTS bmts = new BMTS(name); 
        // reachableProcesses holds the start plus every target of a successful addition. A process
        // can appear several times, which raises its chance of being drawn as the next source.
        ArrayList<Process> reachableProcesses = new ArrayList<Process>(); 
        ArrayList<Process> unreachableProcesses = new ArrayList<Process>(); 
        
        for(int i=0;i<numberOfProcesses;i++)
        {
            Process process = new Process(i, bmts);
            bmts.addProcess(process);
            unreachableProcesses.add(process);
        }
        double random1 = Math.random();
        if(random1==1) 
        {
            random1=0;
        }
        // Process 0 is taken first as the start, so every edge added later leaves a process
        // reachable from it.
        Process currentProcess = unreachableProcesses.remove(0);
        reachableProcesses.add(currentProcess);
        int totalNumberOfTransitions=0;
        while(totalNumberOfTransitions < numberOfTransitions)
        {
            double random2 = Math.random();
            double random3 = Math.random();
            double random4 = Math.random();
            if(random2==1)
            {
                random2=0;
            }
            if(random3==1)
            {
                random3=0;
            }
            if(random4==1)
            {
                random4=0;
            }
            boolean successful=false;
            // Flooring a value in [0,1) times a bound picks an index uniformly, e.g. 5 actions and
            // random2 = 0.62 give a3.
            String action = "a" + (int)Math.floor(maximumNumberOfActions*random2);
            Process target;
            // While processes remain unreachable the target is drawn only from them, so each
            // success makes a new process reachable until none are left; random4 = 0.6 with 3
            // unreachable picks index 1.
            if(!unreachableProcesses.isEmpty())
            {
                target = unreachableProcesses.get((int)Math.floor(random4*unreachableProcesses.size()));
            }
            else
            {
            	target = reachableProcesses.get((int)Math.floor(random4*reachableProcesses.size()));
            }
            // About 70 percent of attempts add a may transition and the rest a must transition.
            if(random3<0.7)
            {
                successful = currentProcess.addMayTransition(new Transition(action, target));
            }
            else
            {
                successful = currentProcess.addMustTransition(new Transition(action,target));
            }
            // Only a successful addition counts toward numberOfTransitions and moves the target
            // into the reachable list.
            if(successful)
            {
               unreachableProcesses.remove(target);
               reachableProcesses.add(target);
               totalNumberOfTransitions++;
            }
            random1 = Math.random();
            if(random1==1) 
            {
                random1=0;
            }
            // The next source is drawn from the reachable list, duplicates included, so the walk
            // never leaves the part of the graph reached from process 0.
            currentProcess = reachableProcesses.get((int)Math.floor(random1*reachableProcesses.size()));
        }
        return bmts;
    }


    /**
     * Same walk as generateBMTS, on MProcess objects with explicitly typed transitions.
     */
    public static MTS generateMTS(String name, int numberOfProcesses, int numberOfTransitions, int maximumNumberOfActions)
    {
        MTS bmts = new MTS(name);
        ArrayList<MProcess> reachableProcesses = new ArrayList<>();
        ArrayList<MProcess> unreachableProcesses = new ArrayList<>();
        for(int i=0;i<numberOfProcesses;i++)
        {
            MProcess process = new MProcess(i, bmts);
            bmts.addProcess(process);
            unreachableProcesses.add(process);
        }
        double random1 = Math.random();
        if(random1==1)
        {
            random1=0;
        }
        MProcess currentProcess = unreachableProcesses.remove(0);
        reachableProcesses.add(currentProcess);
        int totalNumberOfTransitions=0;
        while(totalNumberOfTransitions < numberOfTransitions)
        {
            double random2 = Math.random();
            double random3 = Math.random();
            double random4 = Math.random();
            if(random2==1)
            {
                random2=0;
            }
            if(random3==1)
            {
                random3=0;
            }
            if(random4==1)
            {
                random4=0;
            }
            boolean successful=false;
            String action = "a" + (int)Math.floor(maximumNumberOfActions*random2);
            MProcess target;
            if(!unreachableProcesses.isEmpty())
            {
                target = unreachableProcesses.get((int)Math.floor(random4*unreachableProcesses.size()));
            }
            else
            {
                target = reachableProcesses.get((int)Math.floor(random4*reachableProcesses.size()));
            }
            if(random3<0.7)
            {
                successful = currentProcess.addMayTransition(new Transition(action, target, TypeOfTransition.MAY));
            }
            else
            {
                // Turning an existing may edge into a must edge adds no transition, so it is not counted
                Transition transition = new Transition(action,target, TypeOfTransition.MUST);
                boolean isNew = !currentProcess.getOverallTransitions().contains(transition);
                successful = currentProcess.addMustTransition(transition) && isNew;
            }
            if(successful)
            {
                unreachableProcesses.remove(target);
                reachableProcesses.add(target);
                totalNumberOfTransitions++;
            }
            random1 = Math.random();
            if(random1==1)
            {
                random1=0;
            }
            currentProcess = reachableProcesses.get((int)Math.floor(random1*reachableProcesses.size()));
        }
        return bmts;
    }

    /**
     * Same walk as generateMTS, but a source gets at most one transition per action.
     */
    public static MTS generateDeterministicMTS(String name, int numberOfProcesses, int numberOfTransitions, int maximumNumberOfActions)
    {
        MTS bmts = new MTS(name);
        ArrayList<MProcess> reachableProcesses = new ArrayList<>();
        ArrayList<MProcess> unreachableProcesses = new ArrayList<>();
        for(int i=0;i<numberOfProcesses;i++)
        {
            MProcess process = new MProcess(i, bmts);
            bmts.addProcess(process);
            unreachableProcesses.add(process);
        }
        double random1 = Math.random();
        if(random1==1)
        {
            random1=0;
        }
        MProcess currentProcess = unreachableProcesses.remove(0);
        reachableProcesses.add(currentProcess);
        int totalNumberOfTransitions=0;
        while(totalNumberOfTransitions < numberOfTransitions)
        {
            double random2 = Math.random();
            double random3 = Math.random();
            double random4 = Math.random();
            if(random2==1)
            {
                random2=0;
            }
            if(random3==1)
            {
                random3=0;
            }
            if(random4==1)
            {
                random4=0;
            }
            boolean successful=false;
            String action = "a" + (int)Math.floor(maximumNumberOfActions*random2);
            MProcess target;
            if(!unreachableProcesses.isEmpty())
            {
                target = unreachableProcesses.get((int)Math.floor(random4*unreachableProcesses.size()));
            }
            else
            {
                target = reachableProcesses.get((int)Math.floor(random4*reachableProcesses.size()));
            }
            // Only one transition per action keeps the generated MTS deterministic
            if(currentProcess.getOverallTransitions(action).size()==0)
            {
                if(random3<0.7)
                {
                    successful = currentProcess.addMayTransition(new Transition(action, target, TypeOfTransition.MAY));
                }
                else
                {
                    successful = currentProcess.addMustTransition(new Transition(action,target, TypeOfTransition.MUST));
                }
            }
            // An attempt whose action is already used at the source leaves successful false, so it
            // is not counted and the loop tries again from a new source.
            if(successful)
            {
                unreachableProcesses.remove(target);
                reachableProcesses.add(target);
                totalNumberOfTransitions++;
            }
            random1 = Math.random();
            if(random1==1)
            {
                random1=0;
            }
            currentProcess = reachableProcesses.get((int)Math.floor(random1*reachableProcesses.size()));
        }
        return bmts;
    }

    /**
     * Same walk producing a DMTS, where some rounds add a disjunction of two transitions instead
     * of a single edge.
     */
    public static DMTS generateDMTS(String name, int numberOfProcesses, int numberOfTransitions ,int maximumNumberOfActions)
    {
        DMTS mts = new DMTS(name);

        //Generiere alle Prozesse
        ArrayList<DProcess> reachableProcesses = new ArrayList<>();
        ArrayList<DProcess> unreachableProcesses = new ArrayList<>();

        for(int i=0;i<numberOfProcesses;i++)
        {
            DProcess process = new DProcess(i, mts);
            mts.addProcess(process);
            unreachableProcesses.add(process);
        }

        //Entferne ersten Prozess und verwende diesen als StartProzess
        double random1 = Math.random();
        if(random1==1)
        {
            random1=0;
        }
        DProcess currentProcess = unreachableProcesses.remove(0);
        reachableProcesses.add(currentProcess);

        //Variablen
        int totalNumberOfTransitions=0;

        //Bis gewünschte Anzahl erreicht wird
        while(totalNumberOfTransitions < numberOfTransitions)
        {
            double random2 = Math.random();
            double random3 = Math.random();
            double random4 = Math.random();

            if(random2==1)
            {
                random2=0;
            }
            if(random3==1)
            {
                random3=0;
            }
            if(random4==1)
            {
                random4=0;
            }

            boolean successful=false;
            String action = "a" + (int)Math.floor(maximumNumberOfActions*random2);

            DProcess target;

            if(!unreachableProcesses.isEmpty())
            {
                target = unreachableProcesses.get((int)Math.floor(random4*unreachableProcesses.size()));
            }
            else
            {
                target = reachableProcesses.get((int)Math.floor(random4*reachableProcesses.size()));
            }


            // random3 splits the round: below 0.3 a must transition, from 0.3 to below 0.7 a may
            // transition, and from 0.7 a disjunctive transition.
            if(random3<0.3)
            {
                successful = currentProcess.addMustTransition(new Transition(action,target, TypeOfTransition.MUST));
            }
            else if(random3<0.7)
            {
                successful = currentProcess.addMayTransition(new Transition(action, target, TypeOfTransition.MAY));
            }
            else
            {
                // The disjunction's first member is a must transition on the first action and
                // target; the second member uses a freshly drawn action and target.
                List<Transition> transitions = new LinkedList<>();

                transitions.add(new Transition(action,target, TypeOfTransition.MUST));

                //Mit diesem Trick auch disjunktive Darstellungen mit Must und May möglich.
                random2 = Math.random();
                random4 = Math.random();

                if(random2==1)
                {
                    random2=0;
                }
                if(random4==1)
                {
                    random4=0;
                }


                action = "a" + (int)Math.floor(maximumNumberOfActions*random2);

                if(!unreachableProcesses.isEmpty())
                {
                    target = unreachableProcesses.get((int)Math.floor(random4*unreachableProcesses.size()));
                }
                else
                {
                    target = reachableProcesses.get((int)Math.floor(random4*reachableProcesses.size()));
                }

                // target now holds the second destination, so on success only that process is
                // moved into the reachable list below, and the first destination stays in
                // whichever list it was in.
                transitions.add(new Transition(action,target));

                DisjunctiveTransition dTransition = new DisjunctiveTransition(mts, transitions);
                successful = currentProcess.addDisjunctiveTransition(dTransition);
            }


            if(successful)
            {
                unreachableProcesses.remove(target);
                reachableProcesses.add(target);
                totalNumberOfTransitions++;
            }

            random1 = Math.random();
            if(random1==1)
            {
                random1=0;
            }
            currentProcess = reachableProcesses.get((int)Math.floor(random1*reachableProcesses.size()));
        }

        return mts;
    }




//*****************************************************************************
//Generating Realization Specifications

    /**
     * Liefert das übergebene Prozessmodell unverändert zurück
     * @param bmts
     * @param refinementRate
     * @param bmtsCounter
     * @return 
     */
    public static BMTS createModalRefinement(BMTS bmts, double refinementRate, int bmtsCounter)
    {
        
        return bmts;
    }

}
