package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;

/**
 * 
 * Implementation of the L3 rule in the Infinity Sequent Calculus (ISCI).
 * Applying L3 with principal formula A -> B on the left produces the premise 
 * seq1 = {..., B -> A with the same labels on the left}.
 * The principal formula is used.
 *
 */
public class L3ISCI implements Rule{
	
	/**
	 * Applies the rule to the left principal formula.
	 * Sequents must contain labeled formulas.
	 * 
	 * @params fLeft, fRight, s: active formula left, active formula right and current sequent
	 * @returns seq1: {seq1}
	 * @throws -
	 */
	@Override
	public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
		
		ArrayList<Sequent> res = null;
		
		// fRight is never read; only the left principal matters.
		if(fLeft.getClass()!=FormulaISCI.class ){
			return null;
		}
		
		FormulaISCI formLeft = (FormulaISCI)fLeft;
		

		//Mark principal formula as used
		formLeft.setUsed();
		
		res=  new ArrayList<Sequent>(1);
		
		//Transfer all right formulas. Matching label, no label substitution.
		@SuppressWarnings("unchecked")
		ArrayList <Formula> right= new ArrayList <Formula>(s.getFormulasRight().size());
		Formula.addClonesList(s.getFormulasRight(), right);
		
		//Transfer original formulas on the left.
		@SuppressWarnings("unchecked")
		ArrayList <Formula> left= new ArrayList <Formula>(s.getFormulasLeft().size()+1);
		// The left side is copied after the principal is marked used, so the premise holds the
		// copy made from the used principal.
		Formula.addClonesList(s.getFormulasLeft(), left);
		
		//Add new formula: B -> A with the labels of the principal formula
		FormulaISCI newForm = new FormulaISCI("->", formLeft.getFormulaRight().clone(), formLeft.getFormulaLeft().clone(), formLeft.cloneLabels());

		// Unlike the other rules, B -> A gets no isUseful check and no updateFocused call.
		left.add(newForm);
		
		Sequent seq = new Sequent(left,right, s.getDegree(), s.getFocusedFormulas());
		res.add(seq);
		

		return res;
	
	}

	@Override
	public int numberPremises() {
		
		return 1;
	}

	@Override
	public String ruleName() {

		return "L3";
	}

	


}
