/*
 * Uses a left equality the opposite way from EqualityLeftLeftISCI. The side with the smaller
 * getSize value, or the left side on ties, is replaced by the larger side in a clone of the second
 * argument. The rewritten formula keeps that argument's labels and joins a cloned left side only
 * when its size is within the sequent's degree. Non-ISCI arguments give null.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

public class EqualityLeftLeftInverseISCI implements Rule {
    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        ArrayList<Sequent> res = null;
        if (fLeft.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI formLeft = (FormulaISCI) fLeft;
        formLeft.setUsed();

        if(fRight.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI formRight = (FormulaISCI) fRight;

        res = new ArrayList<>(1);
        FormulaISCI substitute;
        FormulaISCI replaced;
        if (formLeft.getFormulaLeft().getSize() <= formLeft.getFormulaRight().getSize()) {
            substitute = (FormulaISCI) formLeft.getFormulaRight();
            replaced = (FormulaISCI) formLeft.getFormulaLeft();
        } else {
            substitute = (FormulaISCI) formLeft.getFormulaLeft();
            replaced = (FormulaISCI) formLeft.getFormulaRight();
        }

        ArrayList<Formula> left = new ArrayList<>(s.getFormulasLeft().size());
        Formula.addClonesList(s.getFormulasLeft(), left);
        FormulaISCI f = (((FormulaISCI) formRight.clone()).replace(replaced, substitute));
        f.setLabels(formRight.cloneLabels());

        if(!f.isUseful(left, -1)) {
            f.setUsed();
        }

        // Replacing by the larger side can grow formulas, so this bound stops repeated rewrites
        // from enlarging them without limit. Example: with degree 5, a rewritten size of 7 is
        // dropped, and the premise holds only the copied formulas.
        if(f.getSize() <= s.getDegree())
            left.add(f);

        ArrayList<Formula> right = new ArrayList<>(s.getFormulasRight().size()+1);
        Formula.addClonesList(s.getFormulasRight(), right);
        Sequent sequent = new Sequent(left, right, s.getDegree(), s.getFocusedFormulas());
        res.add(sequent);
        return res;
    }

    @Override
    public int numberPremises() {
        return 0;
    }

    @Override
    public String ruleName() {
        return "=LLI";
    }
}
