package org.lorrebex;

import java.util.ArrayList;

import org.lorrebex.isci.BottomLeftISCI;
import org.lorrebex.isci.EqualityRightISCI;
import org.lorrebex.isci.Identity;

/**
 * A node of a rule tree of a sequent
 */
public class RuleTree implements Tree { //Classe permettant de creer l'arbre de regle
    private Rule rule; //Objet representant la regle
    private RuleTree firstPremise;
    private RuleTree secondPremise;
    /**
     * Entry 0 is the left formula and entry 1 the right one, as passed to Rule.apply; null marks a
     * missing side. ProofTree reads both indices.
     */
    private ArrayList<Formula> formulas; //2 formulas can be set for axiom rules (bottomL,eqR,..)

    public RuleTree(Rule rule, RuleTree firstPremise,
                    RuleTree secondPremise, ArrayList<Formula> formulas)
    {
        this.rule = rule;
        this.firstPremise = firstPremise;
        this.secondPremise = secondPremise;
        this.formulas = formulas;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText() {
        // The rule name is followed by the list's own string form.
        return this.rule.ruleName() + this.formulas;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RuleTree getFirstPremise() {
        return this.firstPremise;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RuleTree getSecondPremise() {
        return this.secondPremise;
    }

    public ArrayList<Formula> getFormulas() {
        return this.formulas;
    }

    public void setFirstPremise(RuleTree firstPremise) {
        this.firstPremise = firstPremise;
    }

    public void setSecondPremise(RuleTree secondPremise) {
        this.secondPremise = secondPremise;
    }

    public boolean isAxiom() {
        // Identity, BottomLeftISCI and EqualityRightISCI close on their own; classes are compared
        // exactly, so subclasses do not count.
        if (this.rule.getClass() != Identity.class && this.rule.getClass() != BottomLeftISCI.class && this.rule.getClass() != EqualityRightISCI.class) {
            // Any other rule closes only when its first premise exists and closes, and its second
            // premise closes if present; a two-premise rule needs its second premise too.
            if (this.firstPremise != null && this.firstPremise.isAxiom()) {
                if (this.secondPremise != null || this.rule.numberPremises() == 2) {
                    return this.secondPremise != null && this.secondPremise.isAxiom();
                }

                return true;
            }

            return false;
        }

        return true;
    }
    public Rule getRule() {
        return this.rule;
    }
}
