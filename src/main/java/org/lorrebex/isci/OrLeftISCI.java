package org.lorrebex.isci;

import java.util.ArrayList;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

/**
 * 
 * Implementation of the orL rule in the Infinity Sequent Calculus (ISCI).
 * Applying orL with principal formula A | B produces the premises 
 * seq1 {A [i] on the left, right active formula [i] on the right} 
 * seq2 {B [j] on the left, right active formula [j] on the right},
 * where i and j are the labels of A and B.
 *
 */
public class OrLeftISCI implements Rule{
	
	/**
	 * Applies the rule to the disjunction principal formula.
	 * Sequents must contain labeled formulas.
	 * 
	 * @params fLeft, fRight, s: active formula left, active formula right and current sequent
	 * @returns seq1, seq2: {seq1, seq2}
	 * @throws -
	 */
	@Override
	public ArrayList<Sequent> apply(Formula fLeft, Formula fRight, Sequent s) {
		if(fLeft.getClass() != FormulaISCI.class){
			return null;
		}
		
		FormulaISCI formLeft = (FormulaISCI) fLeft;

		// The principal is marked used only after the checks below, so a null return leaves it
		// unused.
		if(fRight.getClass() != FormulaISCI.class){
			return null;
		}
		
		FormulaISCI formRight = (FormulaISCI) fRight;

		//Labelled implication only applicable when labels match
		if(!formRight.getLabels().containsAll(formLeft.getLabels())){
			return null;
		}

		//Mark principal formula as used
		formLeft.setUsed();
		//Premise 1: A with the label of A added
		@SuppressWarnings("unchecked")
		ArrayList <Formula> right1= new ArrayList <Formula>(s.getFormulasRight().size()+1);
		Formula.addClonesList(s.getFormulasRight(), right1);

		//Get or create the label of A
		Integer label1 = LabelsISCI.getInstance().getLabel(formLeft.getFormulaLeft().getText());
		FormulaISCI f ;
		
		// Premise one: the right active formula C gains A's label, and A gets the principal's
		// labels plus it. With C[{0}], principal {0} and label 4, this gives C[{0,4}] on the right
		// and A[{0,4}] on the left.
		f= (FormulaISCI) formRight.clone();
		f.getLabels().add(label1);
		
		//Store as used if form = C [i] is not useful on the right
		if (!f.isUseful(right1, -1)){
			f.setUsed();
		}
		// Usefulness is checked before adding, so the new copy is not compared with itself.
		right1.add(f);
		FormulaISCI rightF = f;

		@SuppressWarnings("unchecked")
		ArrayList <Formula> left1= new ArrayList <Formula>(s.getFormulasLeft().size()+1);
		Formula.addClonesList(s.getFormulasLeft(), left1);
		
		f= (FormulaISCI)formLeft.getFormulaLeft().clone();
		f.setLabels(formLeft.cloneLabels());
		f.getLabels().add(label1);
		
		//Store as used if A [i] is not useful on the left
		if (!f.isUseful(left1, 1)){
			f.setUsed();
		}
		left1.add(f);
		
		Sequent prem1= new Sequent(left1, right1, s.getDegree(), s.getFocusedFormulas());
		
		// The new copy of C, not A, is reported for focus.
		StrategyChoice.getInstance().getCurrentStrategy().updateFocused(prem1, rightF);
				
		
		
		//Premise 2: B [j]
		@SuppressWarnings("unchecked")
		ArrayList <Formula> right2= new ArrayList <Formula>(s.getFormulasRight().size()+1);
		Formula.addClonesList(s.getFormulasRight(), right2);
		
		// B gets its own label by text; if A and B share a text, both premises get the same label.
		Integer label2 = LabelsISCI.getInstance().getLabel(formLeft.getFormulaRight().getText());
		
		f= (FormulaISCI) formRight.clone();
		f.getLabels().add(label2);
	
		//Store as used if form = C [j] is not useful on the right
		if (!f.isUseful(right2, -1)){
			f.setUsed();
		}


		right2.add(f);
		rightF = f;

		@SuppressWarnings("unchecked")
		ArrayList <Formula> left2= new ArrayList <Formula>(s.getFormulasLeft().size()+1);
		Formula.addClonesList(s.getFormulasLeft(), left2);

		f= (FormulaISCI)formLeft.getFormulaRight().clone();
		f.setLabels(formLeft.cloneLabels());
		f.getLabels().add(label2);
		//Store as used if B [j] is not useful on the left
		if (!f.isUseful(left2, 1)){
			f.setUsed();
		}
		left2.add(f);
		
		
		Sequent prem2= new Sequent(left2, right2, s.getDegree(), s.getFocusedFormulas());

		
		// Premise two likewise reports its copy of C, not B.
		StrategyChoice.getInstance().getCurrentStrategy().updateFocused(prem2, rightF);
		
		ArrayList <Sequent> result = new ArrayList <Sequent>(2);
		// Premise for A comes first, then B, matching numberPremises of 2.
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

		return "orL";
	}

	

}
