/*
 * Keeps a single shared set of counters for one proof attempt: premises created, the deepest
 * recursion level and the number of two-premise rules applied. Calculus updates the counters
 * during the search, and Main resets them before each run and prints them afterwards.
 */
package org.lorrebex;

/**
 * Class to get metrics of the prover
 */
public class Metrics {
    private static Metrics metricsInstance = new Metrics();

    /**
     * Singleton method to get metrics instance
     * @return the one and only metrics instance
     */
    public static Metrics getInstance(){
        return Metrics.metricsInstance;
    }

    private int nbPremises = 0;
    private int maxDepth = 0;
    private int nbBranches = 0;

    public void resetMetrics(){
        nbPremises = 0;
        maxDepth = 0;
        nbBranches = 0;
    }

    public void increasePremises() {
        this.nbPremises++;
    }

    public int getNbPremises() {
        return nbPremises;
    }

    public void setNbPremises(int nbPremises) {
        this.nbPremises = nbPremises;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    /**
     * Overwrites the value without comparing, so callers check it against the current depth first,
     * as Calculus does.
     */
    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public int getNbBranches() {
        return nbBranches;
    }

    public void setNbBranches(int nbBranching) {
        this.nbBranches = nbBranching;
    }

    public void increaseBranches(){
        this.nbBranches++;
    }
}
