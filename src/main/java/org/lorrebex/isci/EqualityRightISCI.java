package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

public class EqualityRightISCI implements Rule {
    /**
     * Applies the rule to get a sequent.
     *
     * @param fLeft  Formula on the left side.
     * @param fRight Formula on the right side that is checked for equality.
     * @param s      Sequent the rule is applied to.
     * @return Sequents resulting from applying this rule, or null if it does not apply.
     */
    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        // Applies only when the right formula is an equation and both its sides are equal. Null
        // fRight or any other shape gives null.
        if (fRight != null && fRight.getOperator().equals("=") &&
                fRight.getFormulaLeft().equals(fRight.getFormulaRight())) {
            ArrayList<Sequent> res = new ArrayList<>(1);
            // An empty sequent keeps the degree and focused formulas. numberPremises returns 0, so
            // the rule closes the branch.
            res.add(new Sequent(new ArrayList<Formula>(), new ArrayList<Formula>(), s.getDegree(), s.getFocusedFormulas()));
            return res;
        }
        return null;
    }

    /**
     * Returns the number of sequents in the rule application.
     *
     * @return Number of sequents.
     */
    @Override
    public int numberPremises() {
        return 0;
    }

    /**
     * Returns the name of the rule for viewing.
     *
     * @return Rule name.
     */
    @Override
    public String ruleName() {
        return "eqR";
    }
}
