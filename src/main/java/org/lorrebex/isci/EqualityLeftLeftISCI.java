/*
 * Rewrites a formula with a left equality. The equality is marked used. Its side with the larger
 * getSize value, or the left side on ties, is replaced by the other side in a clone of the second
 * argument. The result is appended to a cloned left side. One premise is returned, and non-ISCI
 * arguments give null.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

public class EqualityLeftLeftISCI implements Rule {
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
        // Example: if getSize gives 3 for the left side and 1 for the right, occurrences of the
        // left side become the right side; equal sizes also rewrite the left side into the right.
        if (formLeft.getFormulaLeft().getSize() >= formLeft.getFormulaRight().getSize()) {
            substitute = (FormulaISCI) formLeft.getFormulaRight();
            replaced = (FormulaISCI) formLeft.getFormulaLeft();
        } else {
            substitute = (FormulaISCI) formLeft.getFormulaLeft();
            replaced = (FormulaISCI) formLeft.getFormulaRight();
        }

        ArrayList<Formula> left = new ArrayList<>(s.getFormulasLeft().size());
        Formula.addClonesList(s.getFormulasLeft(), left);

        FormulaISCI f = (((FormulaISCI) formRight.clone()).replace(replaced, substitute));
        // The rewritten formula takes the labels of the formula it came from, not those of the
        // equality.
        f.setLabels(formRight.cloneLabels());

        // A result rejected by isUseful starts as used, so strategies that skip used formulas pass
        // over it.
        if(!f.isUseful(left, -1))
            f.setUsed();

        left.add(f);

        ArrayList<Formula> right = new ArrayList<>(s.getFormulasRight().size()+1);
        Formula.addClonesList(s.getFormulasRight(), right);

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
        return "=LL";
    }
}
