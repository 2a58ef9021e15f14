/*
 * Holds a result BMTS, named from the counter and both input BMTS names, and a Conjunction created
 * with the same counter; getMaxCI returns that BMTS.
 */
package algorithms;

import dataStructure.BMTS;
import dataStructure.Process;

/**
 * class for computation of max CI
 */
public class MaxCI {

    private BMTS maxCI;
    private Conjunction conjunction;

    public MaxCI(BMTS bmts1, BMTS bmts2, int bmtsCounter) {
        maxCI = new BMTS("[" + bmtsCounter + "]" + " maxCI of " + bmts1.getName() + " and " + bmts2.getName());

        conjunction = new Conjunction(bmtsCounter);
    }

    public BMTS getMaxCI() {
        return maxCI;
    }

    public void computeMaxCI(Process process1, Process process2) {
        //TODO
    }
}
