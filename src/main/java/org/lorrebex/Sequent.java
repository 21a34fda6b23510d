package org.lorrebex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the two sides of a sequent, a proof degree, and focused formulas grouped by label set.
 * Both lists are kept by reference, not copied.
 */
public class Sequent {
    private ArrayList<Formula> formulasLeft; // 1 means left
    private ArrayList<Formula> formulasRight; // -1 means right
    private HashMap<Set<Integer>, Set<Formula>> focusedFormulas;
    private int degree;

    /**
     * Creates a Sequent.
     * @param formulasLeft the left side
     * @param formulasRight the right side
     * @param degree the degree of the sequent
     * @param focusedFormulas the focused formulas grouped by labels
     */
    public Sequent(ArrayList<Formula> formulasLeft, ArrayList<Formula> formulasRight,
            int degree, HashMap<Set<Integer>, Set<Formula>> focusedFormulas) {
        this.formulasLeft = formulasLeft;
        this. degree = degree;
        this.focusedFormulas = focusedFormulas;

        // The sign is set on the formula objects themselves (1 for left, -1 for right). The
        // caller's formulas are changed, and a formula placed on both sides keeps the sign of the
        // right.
        for(Formula form : this.formulasLeft)
            form.setSign(1);

        this.formulasRight = formulasRight;
        for(Formula form : this.formulasRight)
            form.setSign(-1);
    }

    public ArrayList<Formula> getFormulasLeft() {
        return this.formulasLeft;
    }

    public ArrayList<Formula> getFormulasRight() {
        return this.formulasRight;
    }
    
    @Override
    public String toString() {
        String seq = "";
        
        // A sequent with both sides empty, as built by bottomL, prints as "Id".
        if(! this.isEmpty()) {
            for(int i = 0; i < formulasLeft.size(); ++ i) {
                if(i != 0)
                    seq += ", ";
                
                seq += formulasLeft.get(i).toString();
            }

            seq += " |- ";
            
            for(int i = 0; i < formulasRight.size(); ++ i) {
                if(i != 0)
                    seq += ", ";
                
                seq += formulasRight.get(i).toString();
            }
        }else
            seq = "Id";

        return seq;
    }

    public boolean isEmpty() {
        return formulasLeft.isEmpty() && formulasRight.isEmpty();
    }

    /*
     * Checks if the Sequent can be closed by an axiom and return the formulas that can be
     * identified (return null if not possible).
     */
    public ArrayList<Formula> axiom() {
        // Later matches overwrite earlier ones. A right-side axiom found in the second loop always
        // wins over any pair, and the left slot is then null. The result is [left, right], [null,
        // right], or null when nothing closes.
        ArrayList<Formula> result = null;
        
		// General rule for identification
        for(Formula fLeft : this.getFormulasLeft())
            for(Formula fRight : this.getFormulasRight())
            	// We can conclude with this rule only if the left and right are the same or if one of
            	// them is an axiom
                if((fLeft.conditionIdentity(fRight)) || (fLeft.isAxiom()) || (fRight.isAxiom())){
                    result = new ArrayList<Formula>(2);
                    result.add(fLeft);
                    result.add(fRight);
                }

		// Axiom at the right side
        for(Formula fRight : this.getFormulasRight())
            if(fRight.isAxiom()){
                result = new ArrayList<Formula>(2);
                result.add(null);
                result.add(fRight);
            }
        
        return result;
    }

    public int getDegree() {
        return this.degree;
    }

	/**
	 * Gets a copy of the focused formulas, with each formula cloned.
	 * @return the focused formulas grouped by labels
	 */
    public HashMap<Set<Integer>, Set<Formula>> getFocusedFormulas() {
    	// The formulas are cloned, but the label-set keys are shared with this sequent's map.
    	HashMap<Set<Integer>, Set<Formula>> fForms = new HashMap<>(focusedFormulas.size());
    	for(Set<Integer> o : focusedFormulas.keySet()) {
    		Set<Formula> formulas = new HashSet<>(focusedFormulas.get(o).size());
    		for(Formula f : focusedFormulas.get(o)) {
    			formulas.add(f.clone());
			}
			fForms.put(o, formulas);
		}
        return fForms;
    }

	/**
	 * Sets the focused formulas.
	 * @param focusedFormulas the focused formulas grouped by labels
	 */
    public void setFocusedFormulas(HashMap<Set<Integer>, Set<Formula>> focusedFormulas) {
        // The map is stored as given, without a copy.
        this.focusedFormulas = focusedFormulas;
    }

}
