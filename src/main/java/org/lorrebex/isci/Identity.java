package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

/**
 * Id closes a branch when the left formula identifies the right one. It returns one empty
 * sequent (printed "Id") or null.
 */
public class Identity implements Rule {
    @Override
    public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
        ArrayList<Sequent> result = null;
        if(fLeft != null && fRight != null && fLeft.conditionIdentity(fRight)) {
            result = new ArrayList<Sequent>(1);
            result.add(new Sequent(new ArrayList<Formula>(), new ArrayList<Formula>(),
                    s.getDegree(), s.getFocusedFormulas()));
        }
        return result;
    }

    @Override
    public int numberPremises() {
        return 0;
    }

    @Override
    public String ruleName() {
        return "Id";
    }
}
