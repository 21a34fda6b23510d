package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

/**
 * 
 * Implementation of the orR rule in the Infinity Sequent Calculus (ISCI).
 * Applying orR with principal formula A | B produces the premise 
 * seq1 = { ..., A and B on the right, both with the labels of the principal formula }.
 *
 */
public class OrRightISCI implements Rule{

	/**
	 * Applies the rule to the formula disjunction principal formula.
	 * Sequents must contain labeled formulas.
	 * 
	 * @params fLeft, fRight, s: active formula left, active formula right and current sequent
	 * @returns seq: {seq1}
	 * @throws -
	 */
	@Override
	public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
		
		
		// fLeft is never read, so it may be null.
		if(fRight.getClass() != FormulaISCI.class){
			return null;
		}
		
		FormulaISCI form = (FormulaISCI) fRight;

		//Mark original formula as used
		form.setUsed();
		
		//Transfer all left formulas. Matching label, no label substitution.
		@SuppressWarnings("unchecked")
		ArrayList <Formula> left= new ArrayList <Formula>(s.getFormulasLeft().size());
		Formula.addClonesList(s.getFormulasLeft(), left);
		
		//Add new next step formulas A and B
		@SuppressWarnings("unchecked")
		ArrayList <Formula> right= new ArrayList <Formula>(s.getFormulasRight().size()+2);
		Formula.addClonesList(s.getFormulasRight(), right);
		
		//Transfer all labels
		FormulaISCI leftF= (FormulaISCI)form.getFormulaLeft().clone();
		// Both parts keep exactly the principal's labels and no label is added, unlike orL.
		leftF.setLabels(form.cloneLabels()); //All labels 
		
		FormulaISCI rightF= (FormulaISCI)form.getFormulaRight().clone();
		rightF.setLabels(form.cloneLabels()); //All labels
		
		//Store as used if A is not useful on the right
		if (!leftF.isUseful(right, -1)){
			leftF.setUsed();
		}
		//Store as used if B is not useful on the right
		if (!rightF.isUseful(right, -1)){
			rightF.setUsed();
		}
		
		right.add(leftF);
		right.add(rightF);
		
		Sequent seq = new Sequent(left, right, s.getDegree(), s.getFocusedFormulas());
		
		// B is reported before A; both carry the same labels.
		StrategyChoice.getInstance().getCurrentStrategy().updateFocused(seq, rightF);
		StrategyChoice.getInstance().getCurrentStrategy().updateFocused(seq, leftF);
		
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

		return "orR";
	}

	

}
