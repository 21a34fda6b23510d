package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.Set;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.Strategy;

/**
 * 
 * Implementation of the Strategy interface following the logic of the prover. The focus is always on the label of the new implication.
 *
 */
public class NewLabelFirstStrategy implements Strategy{

	/**
	 * Returns null for an empty sequent or when every formula is used.
	 */
	@Override
	public Formula choose(Sequent s) {
		Formula choice = null;
		
		
		if (!s.isEmpty()){
			
			//Prefer transitivity or all the ->. Otherwise pick the first possibility. All output but first used
			//Prefer conditional chosen, but only if it doesn't have a ttl<0.
			int i =0;
			
			ArrayList<Formula> rights = s.getFormulasRight();
			
			boolean impR= false;
			// The first unused right -> wins and stops both loops. Otherwise the first unused
			// right formula that is not = is kept as a fallback.
			while (i< rights.size() && !impR){
				
				Formula f= rights.get(i);
				
				if(!f.isUsed()){
					if(f.getOperator().equals("->")){
						impR =true;
						choice=f;
					}
					else if (choice==null && !f.getOperator().equals("=")){
						choice = f;
					}
				}
				i++;
			}
			
			//Prefer equality, or->
			ArrayList<Formula> lefts= s.getFormulasLeft();
			
			i=0;
			boolean orL = false;
			boolean id = false;
			// This loop is skipped entirely when a right -> was found.
			while (i<lefts.size() && !id && !impR){
				Formula f= lefts.get(i);

				if (!f.isUsed()){
					
					// An unused left = overrides any earlier choice and ends the scan.
					if(f.getOperator().equals("=")){
						choice = f;
						id=true;
					}
					//Prefer OrL
					if(f.getOperator().equals("|")){
						// Each unused | replaces the choice, so the last one in the list wins.
						// Once one is seen, non-| formulas no longer change the choice.
						choice= f;
						orL=true;
					}else if ((choice==null || choice.getOperator().equals("->")) && !orL){
						if(f.getOperator().equals("->") && choice !=null ){ 
							// A left -> replaces a -> choice only if its TTL is not smaller and
							// not negative. TTL 2 replaces a choice with TTL 2 but not one with 3.
							if(!(f.getTimeToLive()<choice.getTimeToLive()) && !(f.getTimeToLive()<0)){
							//if ttl longer or equal to choice pick, not negative --> otherwise change
							choice= f;
							}
						}
						else{
							// A non--> formula replaces a -> choice whatever its TTL; a negative
							// TTL is only printed.
							if(f.getTimeToLive()<0){
								System.out.println("PROBLEM TTL " + f.getTimeToLive());
							}
							choice= f;

						}
					}	
				}
				i++;
			}
			
			
		}
		return choice;
	}
	
	
	/**
	 * Returns null for unlabelled formulas, for single-principal rules and for any rule not
	 * listed. It also returns null as soon as an unlabelled formula is met on the scanned side.
	 */
	@Override
	public ArrayList<Formula> possiblePrincipalFormulas(Formula formula, Rule rule, Sequent seq) {
		
		if(formula.getClass()!= FormulaISCI.class){
			return null;
		}
		
		FormulaISCI formulaISCI = (FormulaISCI) formula;
		
			


		//Rules with a single principal formula need no candidates
		if(rule.getClass()==ImplicationRightISCI.class || rule.getClass()==AndLeftISCI.class || rule.getClass()==AndRightISCI.class || rule.getClass()==OrRightISCI.class  || rule.getClass()==L3ISCI.class){
			
			return null;
		}
		
		//All right nf with A = <-> B[i_t]and B=<-> C[j_q] and i_t=j_q. 
		//For impL left interloading: on first left side
		
		if(rule.getClass()==ImplicationLeftISCI.class || rule.getClass()==OrLeftISCI.class || rule.getClass()==EqualityLeftRightISCI.class || rule.getClass()==EqualityLeftRightInverseISCI.class){
			
			//A = <-> B [i_j] = {}
			@SuppressWarnings("unchecked")
			ArrayList <Formula > candidates= new ArrayList<Formula> (seq.getFormulasRight().size());
					
			FormulaISCI B = (FormulaISCI) formulaISCI.getFormulaRight();
			
			// Keeps right formulas whose labels contain all the principal's labels and that pass
			// isUseful against the candidates gathered so far.
			for(Formula f : seq.getFormulasRight()){
				
				if(f.getClass()!=FormulaISCI.class){
					return null;
				}
					
				FormulaISCI form= (FormulaISCI) f;
				
				//Find si_t ={label(B) = {x,y,i}, i_t= {x,y}}
				//or if ->L i C [j_q]=B[i_t]
				//All variable unused in the same sequent only-> !
				if(form.getLabels().containsAll(formulaISCI.getLabels()) && form.isUseful(candidates, -1)){
					
					if (rule.getClass()==ImplicationLeftISCI.class && form.getLabels().equals(Set.of(LabelsISCI.getInstance().getLabel(B.getText())))){
						//Favor this choice !
						candidates.add(0,f);
					}
					else if(rule.getClass()==EqualityLeftRightISCI.class){
						if(rule.getClass()==EqualityLeftRightISCI.class   && form.getOperator().equals("=") && !(form.getFormulaLeft().equals(form.getFormulaRight()))){
							candidates.add(f);
						}
					
					}else{
						//Other formulas, possibly disjunction A' or A|A'
						
						candidates.add(f);
					}
				}
				
			}
			
			//Sort ascending for faster binding.
			candidates = Formula.sortSizeAscending(candidates);
			
			
			return candidates;
		}
		// Equality left-left rules take left = formulas with exactly the principal's labels and
		// differing sides. The principal itself is not excluded here.
		if(rule.getClass()==EqualityLeftLeftISCI.class || rule.getClass()==EqualityLeftLeftInverseISCI.class){
			
				//All left nf with the same label. No variable bind yet
			@SuppressWarnings("unchecked")
			ArrayList <Formula > candidates= new ArrayList<Formula> (seq.getFormulasLeft().size());
			
			for(Formula f : seq.getFormulasLeft()){
				
				if(f.getClass()!= FormulaISCI.class){
					return null;
				}
				
				FormulaISCI form = (FormulaISCI)f;
				
				if(formulaISCI.getLabels().equals(form.getLabels())){
					//Filter the interloading with other equalities
					if (form.getOperator().equals("=") && !(form.getFormulaLeft().equals(form.getFormulaRight()))){
						candidates.add(f);
						
					}
				}
			}
			
			return candidates;
		}
		
		return null;
	}


	/**
	 * No focus tracking, so the rules' calls have no effect under this strategy.
	 */
	@Override
	public void updateFocused(Sequent s, Formula newForm) {
	}


	@Override
	public String getName() {
		return "New Label First";
	}

}
