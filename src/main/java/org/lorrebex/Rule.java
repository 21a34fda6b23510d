package org.lorrebex;

import java.util.ArrayList;

/**
 * The interface of a logic rule for a given logic
 */
public interface Rule {

    /**
     * apply a logic rule to a sequent and get the resulting premisses. If not able to apply it return null
     * @param formulaLeft the left formula, can be null if there is no left formula (for atoms)
     * @param formulaRight the right formula
     * @param sq the current sequent to apply the rule on
     * @return a valid ArrayList of premise if the rule could be applied, null otherwise
     */
    ArrayList<Sequent> apply(Formula formulaLeft, Formula formulaRight, Sequent sq);

    /**
     * Get the number of premise which can result from the application of the rule
     * @return the maximum number of premise which can result from a sequent when applying this rule
     */
    int numberPremises();

    /**
     * Get the name of the rule
     * @return the name of the rule
     */
    String ruleName();
}
