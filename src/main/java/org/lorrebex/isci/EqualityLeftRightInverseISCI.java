/*
 * Applies an equation in the growing direction: the smaller side of the equation (the left one on
 * a tie) is replaced by the larger side in a copy of a right-side formula, and the result is added
 * to a copied sequent. It returns null when either formula is not exactly FormulaISCI, or when the
 * rewritten formula is larger than the sequent's degree, which bounds the growth.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

public class EqualityLeftRightInverseISCI implements Rule {

    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        ArrayList<Sequent> res = null;
        if (fLeft.getClass() != FormulaISCI.class) {
            return null;
        }
        FormulaISCI formLeft = (FormulaISCI) fLeft;
        formLeft.setUsed();
        if (fRight.getClass() != FormulaISCI.class) {
            return null;
        }
        FormulaISCI formRight = (FormulaISCI) fRight;

        res = new ArrayList<>(1);
        FormulaISCI substitute, replaced;
        // With sides a and b&c (sizes 1 and 3), a is replaced by b&c, so a->a (size 3) becomes
        // (b&c)->(b&c) (size 7).
        if (formLeft.getFormulaLeft().getSize() <= formLeft.getFormulaRight().getSize()) {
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

        FormulaISCI f = ((FormulaISCI) formRight.clone()).replace(replaced, substitute);
        f.setLabels(formRight.cloneLabels());

        if (!f.isUseful(right, -1)) {
            f.setUsed();
        }
        right.add(f);

        // The size check runs after the premise lists are built, so a rejected rewrite leaves s
        // itself untouched; a degree of 5 rejects the size-7 result above.
        if (f.getSize() > s.getDegree()) {
            return null;
        }

        Sequent sequent = new Sequent(left, right, s.getDegree(), s.getFocusedFormulas());
        res.add(sequent);
        return res;
    }

    @Override
    public int numberPremises() {
        return 1;
    }


    @Override
    public String ruleName() {
        return "=LRI";
    }
}
