package org.lorrebex;

import java.util.ArrayList;

import org.lorrebex.isci.DeltaLabelMaximilityStrategy;
import org.lorrebex.isci.FirstOneStrategy;
import org.lorrebex.isci.NewLabelFirstStrategy;
import org.lorrebex.isci.PartialDeltaMaximilityStrategy;

/**
 * A single instance created when the class loads. The rules read its current strategy when they
 * update focus.
 */
public class StrategyChoice {
    private static StrategyChoice strategyChoiceInstance = new StrategyChoice();
    private ArrayList<Strategy> strategies;
    private Strategy currentStrategy;
    /**
     * Package-private, and true by default.
     */
    boolean subsomption;

    private StrategyChoice() {
        this.strategies = new ArrayList<>(4);
        this.strategies.add(new PartialDeltaMaximilityStrategy());
        this.strategies.add(new NewLabelFirstStrategy());
        this.strategies.add(new FirstOneStrategy());
        this.strategies.add(new DeltaLabelMaximilityStrategy());
        // The first strategy in the list is the default.
        this.currentStrategy = strategies.get(0);
        subsomption = true;
    }

    /**
     * Gives an instance of strategyChoice class
     *
     * @return StrategyChoice instance
     */
    public static StrategyChoice getInstance() {
        return strategyChoiceInstance;
    }

    /**
     * Gets the current strategy
     * @return the strategy
     */
    public Strategy getCurrentStrategy() {
        return currentStrategy;
    }

    /**
     * list of the strategies
     * @return the arraylist containing the strategies
     */
    public ArrayList<Strategy> getStrategies() {
        // Returns the live list, so changes made by callers affect every user of the instance.
        return this.strategies;
    }

    public boolean isSubsomption() {
        return subsomption;
    }

    public void setSubsomption(boolean subsomption) {
        this.subsomption = subsomption;
    }

    /**
     * Sets the current strategy
     * @param currentStrategy the new strategy
     */
    public void setCurrentStrategy(Strategy currentStrategy) {
        this.currentStrategy = currentStrategy;
    }
}
