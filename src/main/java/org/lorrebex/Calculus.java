/*
 * Searches for a proof of a sequent by recursive depth-first backtracking. A sequent that closes
 * at once, as reported by Sequent.axiom, becomes a leaf. Otherwise the current strategy picks one
 * formula, and each of its rules is tried in turn, paired with each candidate partner formula, and
 * the premises that Rule.apply produces are proved recursively. When candidates exist, a node is
 * built only once its premises form closed trees (RuleTree.isAxiom), and the first node built
 * stops every loop. The shared Metrics instance counts the premises created, the two-premise rules
 * applied and the deepest recursion reached.
 */
package org.lorrebex;

import java.util.ArrayList;

import org.lorrebex.isci.Identity;

/**
 * Class implementing an automated theorem proving algorithm used to prove a sequent using a given Rule system.
 */
public class Calculus {//Classe de calcul qui calcul et return l'arbre de regles d'une formule

    private static int maxDepth=0; //Valeur de la profondeur max

    /**
     * This function is the main prover it tries to prove recursively a sequent using the calculus system,
     * it returns null or a rule tree which is not an axiom if it's unable to prove the sequent
     * @param sequent the sequent to prove
     * @param depth the current depth of the algorithm
     * @return a rule tree proof
     */
    public static  RuleTree compute(Sequent sequent, int depth){ //Fonction recursive acceptant un sequent et la profondeur courante
        // Records the deepest level reached across the whole search; Main resets Metrics before
        // each run, so the value covers one proof attempt.
        if (depth > Metrics.getInstance().getMaxDepth()) {
            Metrics.getInstance().setMaxDepth(depth);
        }
        RuleTree ruleTree = null; //Arbre de regle temporaire

        // Non-null only when the sequent closes immediately; the two entries are the pair of
        // formulas that close it, and both are stored as the leaf's formulas.
        ArrayList<Formula> axioms= sequent.axiom();
        ArrayList<Formula> principleForm = new ArrayList<>(2);
        if(axioms!=null){ //Si un axiome est trouve
            ArrayList<Rule> rules;
            // Takes the rule list from whichever of the pair reports isAxiom, falling back to the
            // first formula, so the leaf is labelled by the closing rule of the right formula.
            if(axioms.get(1).isAxiom()) {
                rules = axioms.get(1).rule();
            }
            else{
                rules = axioms.get(0).rule();
            }
            // Only the first rule of that list is checked: bottomL and eqR leaves keep their own
            // rule, and every other closing pair is recorded as an Identity leaf.
            if(rules.get(0).ruleName().equals("bottomL")||rules.get(0).ruleName().equals("eqR")) { //bottomL et eqR gardent leur propre regle, sinon c'est une identite
                principleForm.add(axioms.get(0));
                principleForm.add(axioms.get(1));
                ruleTree = new RuleTree(rules.get(0), null, null, principleForm) ;
            }
            else{
                principleForm.add(axioms.get(0));
                principleForm.add(axioms.get(1));
                ruleTree = new RuleTree(new Identity(), null, null, principleForm);
            }        }
        else{
            // A null choice means the strategy found nothing left to decompose, so this branch
            // fails and the caller's node for it is not built.
            Formula form = StrategyChoice.getInstance().getCurrentStrategy().choose(sequent);
            if(form==null){
                return null; //Echec de la preuve : aucune formule a traiter
            }

            ArrayList<Rule> rules = form.rule();  //On obtient les regles de la formules choisie
            // The ruleTree == null test in both loop conditions ends the search at the first node
            // built, so later rules and candidates are never tried.
            for(int j=0;j<rules.size() && ruleTree == null ;j++){
                ArrayList<Formula> candidates = StrategyChoice.getInstance().getCurrentStrategy()
                        .possiblePrincipalFormulas(form, rules.get(j), sequent);

                if(candidates!=null){
                    for(int i=0; i<candidates.size() && ruleTree == null;i++){

                        // Sign 1 puts the chosen formula in the first (left) argument of apply and
                        // the candidate in the second; sign -1 below swaps them, and the stored
                        // formula pair keeps the same order so ProofTree can replay apply.
                        if(form.getSign()==1) {
                            if (rules.get(j).numberPremises() == 1){
                                Sequent seq = rules.get(j).apply(form,candidates.get(i),sequent).get(0);

                                // Premises are counted before recursing, so failed attempts are
                                // counted too.
                                Metrics.getInstance().increasePremises();
                                RuleTree s1 = compute(seq,depth+1);
                                // A subproof that does not close leaves ruleTree null, and the
                                // loop moves on to the next candidate.
                                if (s1!=null && s1.isAxiom()){
                                    principleForm.add(form);
                                    principleForm.add(candidates.get(i));
                                    ruleTree = new RuleTree(rules.get(j), s1, null, principleForm);
                                }
                            }
                            if (rules.get(j).numberPremises() == 2) {
                                ArrayList<Sequent> seqs = rules.get(j).apply(form,candidates.get(i),sequent);

                                Metrics.getInstance().increasePremises();
                                Metrics.getInstance().increasePremises();
                                Metrics.getInstance().increaseBranches();
                                RuleTree s1 = compute(seqs.get(0),depth+1);
                                RuleTree s2 = null;
                                // The second premise is explored only when the first closes; if
                                // the first fails, s2 stays null and the whole rule fails without
                                // further work.
                                if(s1!=null && s1.isAxiom()){
                                    s2 = compute(seqs.get(1),depth+1);
                                }
                                if((s1!=null && s2!=null) && (s1.isAxiom() && s2.isAxiom())){
                                    principleForm.add(form);
                                    principleForm.add(candidates.get(i));
                                    ruleTree = new RuleTree(rules.get(j), s1, s2, principleForm);
                                }
                            }
                        }
                        if (form.getSign()==-1) {
                            if (rules.get(j).numberPremises() == 1){
                                Sequent seq = rules.get(j).apply(candidates.get(i),form,sequent).get(0);

                                Metrics.getInstance().increasePremises();
                                RuleTree s1 = compute(seq,depth+1);
                                if (s1!=null && s1.isAxiom()){
                                    principleForm.add(candidates.get(i));
                                    principleForm.add(form);
                                    ruleTree = new RuleTree(rules.get(j), compute(seq,depth+1), null, principleForm);
                                }
                            }
                            if (rules.get(j).numberPremises() == 2) {
                                ArrayList<Sequent> seqs = rules.get(j).apply(candidates.get(i),form,sequent);

                                Metrics.getInstance().increasePremises();
                                Metrics.getInstance().increasePremises();
                                Metrics.getInstance().increaseBranches();

                                // In this branch both premises are computed before either is
                                // checked.
                                RuleTree s1 = compute(seqs.get(0),depth+1);
                                RuleTree s2 = compute(seqs.get(1),depth+1);
                                if((s1!=null && s2!=null) && (s1.isAxiom() && s2.isAxiom())){
                                    principleForm.add(candidates.get(i));
                                    principleForm.add(form);
                                    ruleTree = new RuleTree(rules.get(j), s1, s2, principleForm);
                                }
                            }
                        }
                    }
                }
                else{
                    //Cas d'absence de principale formule, on doit utiliser le contexte si la formule est à gauche,
                    // le non contexte si elle est à droite
                    if(form.getSign()==1) {
                        // With no candidate partner, the rule is applied with null in the partner
                        // slot and a matching null is stored in the formula pair.
                        if (rules.get(j).numberPremises() == 1){
                            Sequent seq = rules.get(j).apply(form,null,sequent).get(0);
                            principleForm.add(form);
                            principleForm.add(null);

                            Metrics.getInstance().increasePremises();
                            // This node is built whether or not its premise closes, so ruleTree
                            // becomes non-null and the rule loop stops here; the caller must check
                            // isAxiom to know if the branch is proved.
                            ruleTree = new RuleTree(rules.get(j), compute(seq,depth+1), null, principleForm);
                        }
                        if (rules.get(j).numberPremises() == 2) {
                            ArrayList<Sequent> seqs = rules.get(j).apply(form,null,sequent);

                            principleForm.add(form);
                            principleForm.add(null);
                            Metrics.getInstance().increasePremises();
                            Metrics.getInstance().increasePremises();
                            Metrics.getInstance().increaseBranches();
                            ruleTree = new RuleTree(rules.get(j), compute(seqs.get(0),depth+1), compute(seqs.get(1),depth+1), principleForm);
                        }
                    }
                    if (form.getSign()==-1) {

                        if (rules.get(j).numberPremises() == 1){
                            Sequent seq = rules.get(j).apply(null,form,sequent).get(0);

                            principleForm.add(null);
                            principleForm.add(form);
                            Metrics.getInstance().increasePremises();
                            ruleTree = new RuleTree(rules.get(j), compute(seq,depth+1), null, principleForm);
                        }
                        if (rules.get(j).numberPremises() == 2) {
                            ArrayList<Sequent> seqs = rules.get(j).apply(null,form,sequent);

                            principleForm.add(null);
                            principleForm.add(form);
                            Metrics.getInstance().increasePremises();
                            Metrics.getInstance().increasePremises();
                            Metrics.getInstance().increaseBranches();
                            RuleTree leftPremise = compute(seqs.get(0),depth+1) ;
                            RuleTree rightPremise = null;
                            // Leaving rightPremise null when the left premise does not close makes
                            // RuleTree.isAxiom report this two-premise node as open.
                            if (leftPremise != null && leftPremise.isAxiom())
                                rightPremise = compute(seqs.get(1),depth+1);
                            ruleTree = new RuleTree(rules.get(j), leftPremise, rightPremise, principleForm);
                        }
                    }
                }
            }
        }
        // Null only when the strategy chose nothing; otherwise a node that may or may not close,
        // for example an unclosed node from the no-candidate branch.
        return ruleTree;
    }
}
