/*
 * Picks the next formula to decompose from an ISCI sequent. choose first scans the focused right
 * formulas grouped by label sets, where an unused implication wins outright, and then scans the
 * left side, where a disjunction, or an equality when no right formula was taken, gets priority.
 * possiblePrincipalFormulas lists the formulas a rule may pair with a chosen one. updateFocused
 * files a new right formula under its label set. Each chosen formula is marked used, so repeated
 * calls move on through the sequent.
 */
package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.Strategy;

/**
 * Class which implements a strategy to perform proof or refutation
 */

public class DeltaLabelMaximilityStrategy implements Strategy {

    public DeltaLabelMaximilityStrategy() {
    }

    @Override
    public Formula choose(Sequent s) {
        Formula choice = null;
        if (!s.isEmpty()) {
            int i = 0;

            // This is a fresh map holding clones, and the chosen right formula is one of those
            // clones.
            HashMap<Set<Integer>, Set<Formula>> rights = s.getFocusedFormulas();
            boolean impR = false;

            boolean rightFound = false;
            for (Set<Integer> key : rights.keySet()) {
                Set<Formula> formulas = rights.get(key);
                // Sets are scanned in their iteration order. Across groups, the choice==null test
                // keeps the first non-implication pick, but a later unused implication still
                // replaces it.
                Object[] arrayFormulas = formulas.toArray();
                Set<Formula> nf = new HashSet<>(arrayFormulas.length);
                // An unused right implication always wins and ends the choice. Otherwise the first
                // unused formula that is not an equality is taken. Every formula is kept in nf.
                for (i = 0; i < arrayFormulas.length; i++) {
                    Formula f = (Formula) arrayFormulas[i];
                    if (!f.isUsed() && !impR) {
                        if (f.getOperator().equals("->")) {
                            choice = f;
                            impR = true;
                        } else if (choice == null && !f.getOperator().equals("=")) {
                            choice = f;
                            rightFound = true;
                        }
                    }
                    nf.add(f);
                }
                // replacing the value of an existing key keeps the key set iteration valid
                rights.put(key, nf);
            }
            // Storing the cloned map back is what lets choice.setUsed() below mark the formula the
            // sequent actually holds.
            s.setFocusedFormulas(rights);
            ArrayList<Formula> lefts = s.getFormulasLeft();
            // free rules

            i = 0;
            boolean orL = false;
            boolean id = false;
            // When a right implication was chosen, the left side is not scanned at all.
            for (; i < lefts.size() && !id && !impR; i++) {
                Formula f = lefts.get(i);
                if (!f.isUsed()) {
                    // An equality ends the scan at once, even if an earlier disjunction was taken.
                    if (f.getOperator().equals("=") && !rightFound) {
                        choice = f;
                        id = true;
                    }
                    // A later disjunction replaces an earlier one, and once one is held, plain
                    // formulas no longer replace it.
                    if (f.getOperator().equals("|")) {
                        choice = f;
                        orL = true;
                    } else if ((choice == null || choice.getOperator().equals("->")) && !orL) {

                        // Between left implications, the one with the larger non-negative time to
                        // live wins, and ties go to the later one. Any non-implication replaces an
                        // implication. Example: A->B (ttl 2), C->D (ttl 3), then atom E: A->B is
                        // taken, C->D replaces it, and E ends as the choice.
                        if (f.getOperator().equals("->") && choice != null) {
                            if (f.getTimeToLive() >= choice.getTimeToLive() && f.getTimeToLive() >= 0)
                                choice = f;
                        } else {
                            if (f.getTimeToLive() < 0) {
                                System.out.println("PROBLEM TTL " + f.getTimeToLive());
                            }
                            choice = f;
                        }
                    }
                }
            }
        }

        // Marking the pick used keeps the next call from returning it; null comes back for an
        // empty sequent or when nothing qualifies.
        if (choice != null)
            choice.setUsed();

        return choice;
    }

    @Override
    public ArrayList<Formula> possiblePrincipalFormulas(Formula f, Rule rule, Sequent seq) {
        if (f.getClass() != FormulaISCI.class)
            return null;

        FormulaISCI formulaISCI = (FormulaISCI) f;
        ArrayList<Formula> candidates;

        // These rules get no candidate list.
        if (rule.getClass() == ImplicationRightISCI.class || rule.getClass() == AndLeftISCI.class
                || rule.getClass() == AndRightISCI.class || rule.getClass() == OrRightISCI.class
                || rule.getClass() == L3ISCI.class) {
            candidates = null;

        } else if (rule.getClass() == ImplicationLeftISCI.class || rule.getClass() == OrLeftISCI.class
                || rule.getClass() == EqualityLeftRightISCI.class
                || rule.getClass() == EqualityLeftRightInverseISCI.class) {
            // Partners come from the focused right formulas whose labels include all of f's labels
            // and that pass isUseful against the list built so far.
            candidates = new ArrayList<>(seq.getFormulasRight().size());
            // formulas labelled with the label of B are put first
            FormulaISCI B = (FormulaISCI) formulaISCI.getFormulaRight();
            for (Set<Formula> formulas : seq.getFocusedFormulas().values()) {
                for (Formula formula : formulas) {
                    // One non-ISCI formula aborts the whole search with null rather than being
                    // skipped.
                    if (formula.getClass() != FormulaISCI.class)
                        return null;
                    FormulaISCI form = (FormulaISCI) formula;
                    if (form.getLabels().containsAll(formulaISCI.getLabels()) && form.isUseful(candidates, -1)) {
                        // For implication-left, a formula whose label set is exactly the single
                        // label LabelsISCI gives for B's text is inserted at index 0.
                        if (rule.getClass() == ImplicationLeftISCI.class && form.getLabels()
                                .equals(Set.of(LabelsISCI.getInstance().getLabel(B.getText())))) {
                            candidates.add(0, form);
                        } else if (rule.getClass() == EqualityLeftRightISCI.class) {
                            if (rule.getClass() == EqualityLeftRightISCI.class && form.getOperator().equals("=")) {
                                if (!form.getFormulaLeft().equals(form.getFormulaRight())) {
                                    candidates.add(form);
                                }
                            }
                        } else
                            candidates.add(form);
                    }
                }

            }
        } else if (rule.getClass() == EqualityLeftLeftISCI.class
                || rule.getClass() == EqualityLeftLeftInverseISCI.class) {

            // Left-left equality rules draw from the left side instead, and trivial equalities
            // such as x = x are skipped.
            candidates = new ArrayList<>(seq.getFormulasLeft().size());

            for (Formula formula : seq.getFormulasLeft()) {
                if (formula.getClass() != FormulaISCI.class)
                    return null;
                FormulaISCI form = (FormulaISCI) formula;
                // only formulas with exactly the same labels
                if ((formulaISCI.getLabels().equals(form.getLabels()))) {
                    if (form.getOperator().equals("=")) {
                        if (!form.getFormulaLeft().equals(form.getFormulaRight()))
                            candidates.add(form);
                    }
                }
            }
        } else
            return null;

        return candidates;
    }

    @Override
    public void updateFocused(Sequent seq, Formula newF) {
        if (newF.getClass() != FormulaISCI.class)
            return;

        FormulaISCI newForm = (FormulaISCI) newF;

        // Old keys are walked in map order, and only the first key comparable with the new label
        // set is acted on. Every other key is copied unchanged.
        HashMap<Set<Integer>, Set<Formula>> oldFocus = seq.getFocusedFormulas();
        Set<Integer> labelNewForm = newForm.getLabels();
        HashMap<Set<Integer>, Set<Formula>> nFocus = new HashMap<>(oldFocus.size());
        boolean noMatchFound = true;
        for (Set<Integer> labels : oldFocus.keySet()) {
            if (noMatchFound) {
                // Strict superset already focused: the new formula is dropped and the group kept,
                // e.g. key {1,2} with new labels {1}.
                if (labels.containsAll(labelNewForm) && labels.size() > labelNewForm.size()) {
                    noMatchFound = false;
                    nFocus.put(labels, oldFocus.get(labels));
                } else if (labelNewForm.containsAll(labels) && labelNewForm.size() > labels.size()) {
                    Set<Formula> newFocus = new HashSet<>();
                    newFocus.add(newForm);
                    nFocus.put(labelNewForm, newFocus);
                    noMatchFound = false;
                } else if (labelNewForm.containsAll(labels) && labelNewForm.size() == labels.size()) {
                    Set<Formula> nf = new HashSet<>(oldFocus.get(labels));
                    nf.addAll(oldFocus.get(labels));
                    nf.add(newForm);
                    nFocus.put(labels, nf);
                    noMatchFound = false;
                } else
                    nFocus.put(labels, oldFocus.get(labels));
            } else
                nFocus.put(labels, oldFocus.get(labels));
        }
        // No comparable key was found, so the formula gets a group of its own.
        if(noMatchFound){
            Set<Formula> focus = new HashSet<>();
            focus.add(newForm);
            nFocus.put(labelNewForm, focus);
        }

        seq.setFocusedFormulas(nFocus);
    }

    @Override
    public String getName() {
        return "Delta Maximility";
    }

}
