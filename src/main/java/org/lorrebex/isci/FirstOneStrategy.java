package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.Set;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.Strategy;

/**
 * Strategy that scans the sequent in order and takes the first formula it may act on.
 */
public class FirstOneStrategy implements Strategy {

    /**
     * Chooses a single formula to use for the current rule.
     *
     * @param s Sequent to choose an elements.
     * @return Chosen Formula object. If no elements chosen, this is null
     */
    @Override
    public Formula choose(Sequent s) {
        Formula choice = null;
        // Left formulas are scanned before right ones, so any eligible left formula is chosen
        // before every right formula.
        if (!s.isEmpty()) {
            int i = 0;
            ArrayList<Formula> lefts = s.getFormulasLeft();
            while (i < lefts.size() && choice == null) {
                // A left formula qualifies when unused and either an equation or with differing
                // sides. Any unused right formula qualifies.
                if (!lefts.get(i).isUsed() &&
                        (lefts.get(i).getOperator().equals("=") || !lefts.get(i).getFormulaLeft().equals(lefts.get(i).getFormulaRight()))) {
                    choice = lefts.get(i);
                }
                i++;
            }
            i = 0;
            ArrayList<Formula> rights = s.getFormulasRight();
            while (i < rights.size() && choice == null) {
                if (!rights.get(i).isUsed()) {
                    choice = rights.get(i);
                }
                i++;
            }
        }
        return choice;
    }

    /**
     * Finds target formulas for a given active formula and rule.
     *
     * @param formula Formula that will be broken down.
     * @param rule    Rule being applied.
     * @param seq     Sequent containing the active formula.
     * @return Possible target formulas to apply the rule.
     */
    @Override
    public ArrayList<Formula> possiblePrincipalFormulas(Formula formula, Rule rule, Sequent seq) {
        if (formula.getClass() != FormulaISCI.class) {
            return null;
        }
        FormulaISCI formulaISCI = (FormulaISCI) formula;

        // These rules need no second formula, so null means no principal formulas.
        if (rule.getClass() == ImplicationRightISCI.class ||
                rule.getClass() == AndLeftISCI.class ||
                rule.getClass() == AndRightISCI.class ||
                rule.getClass() == OrRightISCI.class ||
                rule.getClass() == L3ISCI.class) {
            return null;
        } else if (rule.getClass() == ImplicationLeftISCI.class ||
                rule.getClass() == OrLeftISCI.class ||
                rule.getClass() == EqualityLeftRightISCI.class ||
                rule.getClass() == EqualityLeftRightInverseISCI.class) {

            ArrayList<Formula> candidates = new ArrayList<>(seq.getFormulasRight().size());
            FormulaISCI form;
            FormulaISCI B = (FormulaISCI) formulaISCI.getFormulaRight();

            // Candidates come from the right side and must carry all labels of the active formula.
            // isUseful against the list gathered so far drops duplicates already subsumed.
            for (Formula f : seq.getFormulasRight()) {
                if (f.getClass() != FormulaISCI.class) {
                    // A formula of any other class aborts the search for the whole sequent.
                    return null;
                }
                form = (FormulaISCI) f;
                if (form.getLabels().containsAll(formulaISCI.getLabels()) &&
                        form.isUseful(candidates, -1)) {
                    // For implication-left, a formula whose labels equal the label of B goes to
                    // the front so it is tried first.
                    if (rule.getClass() == ImplicationLeftISCI.class &&
                            form.getLabels().equals(Set.of(LabelsISCI.getInstance().getLabel(B.getText())))) {
                        candidates.add(0, form);
                    } else if (rule.getClass() != EqualityLeftRightISCI.class) {
                        candidates.add(form);
                    } else {
                        // For equality-left-right only equations with differing sides are offered.
                        if (rule.getClass() == EqualityLeftRightISCI.class &&
                                form.getOperator().equals("=") &&
                                !form.getFormulaLeft().equals(form.getFormulaRight())) {
                            candidates.add(form);
                        }
                    }
                }
            }

            return candidates;

        } else if (rule.getClass() == EqualityLeftLeftISCI.class ||
                rule.getClass() == EqualityLeftLeftInverseISCI.class) {


            FormulaISCI form;
            ArrayList<Formula> candidates = new ArrayList<>(seq.getFormulasLeft().size());
            // Left-left rules take equations from the left side with exactly the same labels and
            // differing sides.
            for (Formula f : seq.getFormulasLeft()) {
                if (f.getClass() != FormulaISCI.class) {
                    return null;
                }
                form = (FormulaISCI) f;
                if (formulaISCI.getLabels().equals(form.getLabels()) &&
                        form.getOperator().equals("=") &&
                        !form.getFormulaLeft().equals(form.getFormulaRight())) {
                    candidates.add(form);
                }
            }
            return candidates;
        } else {
            return null;
        }
    }

    /**
     * Sets the focused formula of a sequent for when it does not choose the formula directly.
     * For this strategy, this does not do anything.
     *
     * @param s Sequent being modified.
     * @param f Formula chosen asa new focused formula.
     */
    @Override
    public void updateFocused(Sequent s, Formula f) {
        //Will never need to do anything, should always choose a formula first.
    }

    @Override
    public String getName() {
        return "First Formula";
    }

}
