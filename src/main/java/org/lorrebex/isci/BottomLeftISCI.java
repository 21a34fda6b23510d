/*
 * Closes a branch with falsum on the left. When the left formula's text is F and the right
 * formula's labels include all of its labels, it returns one empty sequent, which Sequent prints
 * as Id. Otherwise it returns null.
 */
package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

public class BottomLeftISCI implements Rule {
    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        ArrayList<Sequent> result = null;
        if(fLeft.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI formLeft = (FormulaISCI) fLeft;
        formLeft.setUsed();

        if(fRight.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI formRight = (FormulaISCI) fRight;
        formRight.setUsed();

        if(formLeft.getText().equals("F")) {
            // Example: left labels {1} and right labels {1,2} close the branch; left {1,2} and
            // right {1} do not.
            if(formRight.getLabels().containsAll(formLeft.getLabels())){
                result = new ArrayList<Sequent>(1);
                result.add(new Sequent(new ArrayList<Formula>(), new ArrayList<Formula>(),
                        s.getDegree(), s.getFocusedFormulas()));
            }
        }

        return result;
    }

    @Override
    public int numberPremises() {
        return 0;
    }

    @Override
    public String ruleName() {
        return "bottomL";
    }
}
