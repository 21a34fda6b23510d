package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.HashSet;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

/**
 * 
 * Implementation of the implR rule in the Infinity Sequent Calculus (ISCI).
 * Applying implR with principal formula A -> B produces the premise 
 * seq1 = {A [l] on the left, B with the labels of the principal formula plus l on the right},
 * where l is the label of A.
 *
 */
public class ImplicationRightISCI implements Rule{

	/**
	 * Applies the rule to the formula -> principal formula.
	 * Sequents must contain labeled formulas.
	 * 
	 * @params fLeft, fRight, s: active left formula (never used), active right formula and current sequent
	 * @returns seq1: {seq1}
	 * @throws -
	 */
	@Override
	public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
		// fLeft is never read, so it may be null.
		if(fRight.getClass() != FormulaISCI.class){
			return null;
		}
		
		FormulaISCI form = (FormulaISCI) fRight;
		
		//Mark principal formula right as used
		form.setUsed();
		
		
		//Premise1: label left new label and newly contained labeled formula in the left part. 
		@SuppressWarnings("unchecked")
		ArrayList <Formula> left = new ArrayList <Formula> (s.getFormulasLeft().size()+1);
		Formula.addClonesList(s.getFormulasLeft(), left);
		HashSet <Integer> labelLeft = new HashSet <Integer> (1);
		// The same text always maps to the same label, so repeated impR on an equal antecedent
		// reuses it.
		Integer l = LabelsISCI.getInstance().getLabel(form.getFormulaLeft().getText());
		labelLeft.add(l);
		FormulaISCI f = (FormulaISCI) form.getFormulaLeft().clone();
		// A carries only its own label l and drops the principal's labels. For example, principal
		// {0} with l = 2 gives A[{2}] on the left and B[{0,2}] on the right.
		f.setLabels(labelLeft);
		
		
		//Store as used if form = A [l] is not useful on the left
		if (!f.isUseful(left, 1)){
			f.setUsed();
		}
		left.add(f);
		

		@SuppressWarnings("unchecked")
		ArrayList <Formula> right = new ArrayList <Formula> (s.getFormulasRight().size()+1);
		Formula.addClonesList(s.getFormulasRight(), right);
		// f is reused for B, so the focus update below receives the consequent, not A.
		f = (FormulaISCI) form.getFormulaRight().clone();
		f.setLabels(form.cloneLabels());
		f.getLabels().add(l);
		//Store as used if form = B is not useful on the right
		if (!f.isUseful(right, -1)){
			f.setUsed();
		}
		right.add(f);


		Sequent seq = new Sequent(left, right, s.getDegree(), s.getFocusedFormulas());
		
		
		StrategyChoice.getInstance().getCurrentStrategy().updateFocused(seq, f);
		
		ArrayList <Sequent> result = new ArrayList<Sequent> (1);
		result.add(seq);
		

		return result;
	}

	@Override
	public int numberPremises() {

		return 1;
	}

	@Override
	public String ruleName() {

		return "impR";
	}

}
