/*
 * Applies the right conjunction rule: the conjunction on the right is marked used, and the sequent
 * splits into two premises. Both premises get cloned copies of the left and right sides. The first
 * adds the left conjunct on the right, and the second adds the right conjunct. Each new conjunct
 * takes the conjunction's labels and is filed with the current strategy's updateFocused.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

public class AndRightISCI implements Rule {
    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        if (fRight.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI form = (FormulaISCI) fRight;
        form.setUsed();

        ArrayList<Formula> left1 = new ArrayList<Formula>(s.getFormulasLeft().size());
        Formula.addClonesList(s.getFormulasLeft(), left1);
        ArrayList<Formula> left2 = new ArrayList<Formula>(s.getFormulasLeft().size());
        Formula.addClonesList(s.getFormulasLeft(), left2);
        // Each premise gets its own clones, so the two branches never share formula objects.
        ArrayList<Formula> right1 = new ArrayList<Formula>(s.getFormulasRight().size() + 1);
        ArrayList<Formula> right2 = new ArrayList<Formula>(s.getFormulasRight().size()+1);
        Formula.addClonesList(s.getFormulasRight(), right1);
        Formula.addClonesList(s.getFormulasRight(), right2);
        FormulaISCI leftF = (FormulaISCI) form.getFormulaLeft().clone();
        leftF.setLabels(form.cloneLabels());

        FormulaISCI rightF = (FormulaISCI) form.getFormulaRight().clone();
        rightF.setLabels(form.cloneLabels());

        // Usefulness is tested against the right side, sign -1, before the conjunct joins it; a
        // rejected conjunct starts as used.
        if (!leftF.isUseful(right1, -1)) {
            leftF.setUsed();
        }

        right1.add(leftF);

        if (!rightF.isUseful(right2, -1)) {
            rightF.setUsed();
        }

        right2.add(rightF);
        Sequent prem1 = new Sequent(left1, right1, s.getDegree(), s.getFocusedFormulas());
        // updateFocused runs on the premise just built and replaces that premise's focused map, so
        // the conclusion's map is left as it was.
        StrategyChoice.getInstance().getCurrentStrategy().updateFocused(prem1, leftF);
        Sequent prem2 = new Sequent(left2, right2, s.getDegree(), s.getFocusedFormulas());
        StrategyChoice.getInstance().getCurrentStrategy().updateFocused(prem2, rightF);
        ArrayList<Sequent> result = new ArrayList<>(2);
        result.add(prem1);
        result.add(prem2);
        return result;
    }

    @Override
    public int numberPremises() {
        return 2;
    }

    @Override
    public String ruleName() {
        return "andR";
    }
}
