/*
 * Applies the left conjunction rule: the conjunction on the left is marked used, and its two
 * conjuncts, each given a copy of its labels, are appended to a cloned left side to form one
 * premise. The second formula argument is ignored. A non-ISCI formula yields null.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

public class AndLeftISCI implements Rule {
    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        if (fLeft.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI form = (FormulaISCI) fLeft;
        form.setUsed();

        // Both sides are cloned, so the premise shares no formula objects with the conclusion.
        ArrayList<Formula> right = new ArrayList<Formula>(s.getFormulasRight().size());
        Formula.addClonesList(s.getFormulasRight(), right);
        ArrayList<Formula> left = new ArrayList<Formula>(s.getFormulasLeft().size()+2);
        Formula.addClonesList(s.getFormulasLeft(), left);
        FormulaISCI leftF = (FormulaISCI) form.getFormulaLeft().clone();
        leftF.setLabels(form.cloneLabels());
        FormulaISCI rightF = (FormulaISCI) form.getFormulaRight().clone();
        rightF.setLabels(form.cloneLabels());
        // A conjunct that isUseful rejects against the new left side starts as used, so strategies
        // that skip used formulas, as DeltaLabelMaximilityStrategy.choose does, pass over it.
        if(!leftF.isUseful(left, 1)){
            leftF.setUsed();
        }
        if(!rightF.isUseful(left, 1)){
            rightF.setUsed();
        }
        left.add(leftF);
        left.add(rightF);
        // The Sequent constructor sets sign 1 on every left formula and -1 on every right one, and
        // getFocusedFormulas passes a fresh map of cloned formulas.
        Sequent seq = new Sequent(left, right, s.getDegree(), s.getFocusedFormulas());
        ArrayList<Sequent> result = new ArrayList<>(1);
        result.add(seq);
        return result;
    }

    @Override
    public int numberPremises() {
        return 1;
    }

    @Override
    public String ruleName() {
        return "andL";
    }
}
