/*
 * Rebuilds a sequent-level proof from a RuleTree by walking both trees together. Each node takes
 * the rule of the matching RuleTree node and applies it again to its own sequent, using the
 * formula pair stored in the rule node, and the resulting premises become child nodes. It
 * implements Tree so TreePrinter can print it.
 */
package org.lorrebex;

import java.util.ArrayList;

/**
 * Class which describe a proof tree, used to prove a formula
 */
public class ProofTree implements Tree {
    private ProofTree firstPremise;
    private ProofTree secondPremise;
    private Sequent sequent;
    private Rule rule;

    public ProofTree(Sequent sequent, RuleTree ruleTree) {
        this.sequent = sequent;
        this.rule = null;
        this.firstPremise = null;
        this.secondPremise = null;

        // A missing sequent or rule node gives a leaf with no rule, so an open branch of the rule
        // tree ends the rebuild there.
        if (this.sequent != null && ruleTree != null) {
            this.rule = ruleTree.getRule();

            // An empty sequent keeps its rule but gets no premises.
            if (!this.sequent.isEmpty()) {
                // The stored pair is in the same left/right order that Calculus used when applying
                // the rule, so apply receives the formulas in the same slots.
                ArrayList<Sequent> seqs = this.rule.apply( ruleTree.getFormulas().get(0), ruleTree.getFormulas().get(1), this.sequent);

                if (seqs != null) {
                    this.firstPremise = new ProofTree(seqs.get(0), ruleTree.getFirstPremise());

                    // The second premise is built only for two-premise rules, even if apply
                    // returned more sequents.
                    if (this.rule.numberPremises() == 2) {
                        this.secondPremise = new ProofTree(seqs.get(1), ruleTree.getSecondPremise());
                    }
                }
            }
        }
    }

    public Rule getRule() {
        return this.rule;
    }

    public Sequent getSequent() {
        return this.sequent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Tree getFirstPremise() {
        return this.firstPremise;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Tree getSecondPremise() {
        return this.secondPremise;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText() {
        String line = this.sequent.toString();

        // Leaves built without a rule print only their sequent.
        if (this.rule != null) {
            line += " || RULE " + this.rule.ruleName();
        }

        return line;
    }

    public void setFirstPremise(ProofTree firstPremise) {
        this.firstPremise = firstPremise;
    }

    public void setSecondPremise(ProofTree secondPremise) {
        this.secondPremise = secondPremise;
    }

    public void setSequent(Sequent sequent) {
        this.sequent = sequent;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
