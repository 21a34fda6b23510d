package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

/**
 * 
 * Implementation of a variant of the impL rule in the Infinity Sequent Calculus (ISCI).
 * Applying impL with principal formula A [i] -> B [i] produces the premises 
 * seq1 = {..., A [j] on the right} and seq2 = {..., B [j] on the left},
 * where j are the labels of the right active formula.
 *
 */
public class ImplicationLeftISCI implements Rule{

	/**
	 * Applies the rule to the formula fLeft principal formula.
	 * Sequents must contain labeled formulas.
	 * 
	 * @params fLeft, fRight, s: active formula left, active formula right and current sequent
	 * @returns seq1, seq2: {seq1, seq2}
	 * @throws -
	 */
	@Override
	public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
		
		// Only labelled formulas are handled; any other class gives null instead of premises.
		if(fLeft.getClass() != FormulaISCI.class){
			return null;
		}
		
		FormulaISCI formLeft = (FormulaISCI) fLeft;

		
		if(fRight.getClass() != FormulaISCI.class){
			return null;
		}
		
		FormulaISCI formRight = (FormulaISCI) fRight;

		//Labelled implication only applicable when labels match
		if(!formRight.getLabels().containsAll(formLeft.getLabels())){
			return null;
		}
		
		//Depth reduction for principal formula by one. System 3
		formLeft.setTimeToLive(formLeft.getTimeToLive()-1);
		// The decrement happens only once the right formula and labels are checked, so a null
		// result leaves the principal as it was. A TTL of 1 drops to 0 and the principal is marked
		// used; a TTL of 3 drops to 2 and it stays available.
		if (formLeft.getTimeToLive()<=0){
			formLeft.setUsed();
		}
		
		
		// Both subformulas take the right formula's labels, not the principal's. For example,
		// principal {0} with right formula {0,3} gives A[{0,3}] and B[{0,3}].
		FormulaISCI form1 = (FormulaISCI) formLeft.getFormulaLeft().clone();
		form1.setLabels(formRight.cloneLabels());
		FormulaISCI form2 = (FormulaISCI) formLeft.getFormulaRight().clone();
		form2.setLabels(formRight.cloneLabels());
		
		//Prem1: A with the labels of the right active formula is added on the right
		@SuppressWarnings("unchecked")
		ArrayList <Formula> left1 = new ArrayList <Formula> (s.getFormulasLeft().size());
		// The left side is copied after the TTL change, so the premises carry the decremented
		// principal.
		Formula.addClonesList(s.getFormulasLeft(), left1);
		@SuppressWarnings("unchecked")
		ArrayList <Formula> right1 = new ArrayList <Formula> (s.getFormulasRight().size()+1);
		Formula.addClonesList(s.getFormulasRight(), right1);
		//Store as used if form1 = A is not useful on the right
		if (!form1.isUseful(right1, -1)){
			form1.setUsed();
		}
		// Usefulness is checked against the copied side before A is added, so A is never compared
		// with itself. The argument -1 selects the right side and 1 the left.
		right1.add(form1);



		Sequent prem1 = new Sequent(left1, right1, s.getDegree(), s.getFocusedFormulas() );
		
		// Only premise one reports its new formula to the strategy; B in premise two is never
		// passed to updateFocused.
		StrategyChoice.getInstance().getCurrentStrategy().updateFocused(prem1, form1);
		
		//Prem2: B with the labels of the right active formula is added on the left
		@SuppressWarnings("unchecked")
		ArrayList <Formula> right2 = new ArrayList <Formula> (s.getFormulasRight().size());
		Formula.addClonesList(s.getFormulasRight(), right2);
		@SuppressWarnings("unchecked")
		ArrayList <Formula> left2 = new ArrayList <Formula> (s.getFormulasLeft().size()+1);
		Formula.addClonesList(s.getFormulasLeft(), left2);
		//Store as used if form2 = B is not useful on the left
		if (!form2.isUseful(left2, 1)){
			form2.setUsed();
		}
		left2.add(form2);



		Sequent prem2 = new Sequent(left2, right2, s.getDegree(), s.getFocusedFormulas());
		ArrayList <Sequent> result = new ArrayList<Sequent> (2);
		// Premise with A on the right comes first, then the one with B on the left, matching
		// numberPremises of 2.
		result.add(prem1);
		result.add(prem2);

		return result;
	}

	@Override
	public int numberPremises() {

		return 2;
	}

	@Override
	public String ruleName() {

		return "impL";
	}


}
