/*
 * Rewrites a right-side formula with a left-side equation: the larger side of the equation is
 * replaced by the smaller side in a copy of the right formula, and the result is added to a copied
 * sequent as the single premise. Both formulas must be exactly FormulaISCI, otherwise apply
 * returns null. The active strategy is told about the new formula so it can update the focus.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

public class EqualityLeftRightISCI implements Rule {

    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        ArrayList<Sequent> res = null;
        if (fLeft.getClass() != FormulaISCI.class) {
            return null;
        }
        FormulaISCI formLeft = (FormulaISCI) fLeft;
        // The equation is marked used before fRight is checked, so it stays used even when the
        // method then returns null.
        formLeft.setUsed();
        if (fRight.getClass() != FormulaISCI.class) {
            return null;
        }
        FormulaISCI formRight = (FormulaISCI) fRight;

        res = new ArrayList<>(1);
        FormulaISCI substitute, replaced;
        // On a tie the left side is replaced; e.g. for x&y = z, with sizes 3 and 1, every x&y
        // becomes z.
        if (formLeft.getFormulaLeft().getSize() >= formLeft.getFormulaRight().getSize()) {
            substitute = (FormulaISCI) formLeft.getFormulaRight();
            replaced = (FormulaISCI) formLeft.getFormulaLeft();
        } else {
            substitute = (FormulaISCI) formLeft.getFormulaLeft();
            replaced = (FormulaISCI) formLeft.getFormulaRight();
        }
        ArrayList<Formula> left = new ArrayList<>(s.getFormulasLeft().size());
        Formula.addClonesList(s.getFormulasLeft(), left);
        ArrayList<Formula> right = new ArrayList<>(s.getFormulasRight().size() + 1);
        Formula.addClonesList(s.getFormulasRight(), right);

        // The clone matters because replace mutates its receiver in place; the original right
        // formula stays in the premise next to the rewritten one.
        FormulaISCI f = ((FormulaISCI) formRight.clone()).replace(replaced, substitute);
        f.setLabels(formRight.cloneLabels());
        if (!f.isUseful(right, -1)) {
            f.setUsed();
        }
        right.add(f);

        Sequent sequent = new Sequent(left, right, s.getDegree(), s.getFocusedFormulas());
        StrategyChoice.getInstance().getCurrentStrategy().updateFocused(sequent, f);
        res.add(sequent);
        return res;
    }

    @Override
    public int numberPremises() {
        return 1;
    }


    @Override
    public String ruleName() {
        return "=LR";
    }
}
