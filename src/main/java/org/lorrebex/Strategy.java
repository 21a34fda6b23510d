/*
 * Contract for proof-search strategies: choosing the next formula, proposing principal formulas,
 * updating focused formulas.
 */
package org.lorrebex;

import java.util.ArrayList;

public interface Strategy {
    Formula choose(Sequent sequent);

    ArrayList<Formula> possiblePrincipalFormulas(Formula f, Rule rule, Sequent sequent);

    void updateFocused(Sequent sequent, Formula formula);

    String getName();
}
