package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.Strategy;

/**
 * 
 * Implementation of the Strategy interface following the logic of the prover. The focus is always on the formulas with the longest (by set inclusion) labels.
 *
 */
public class PartialDeltaMaximilityStrategy implements Strategy{

	/**
	 * Same selection as the other strategies, except that a left = is taken only when nothing was
	 * chosen yet. Returns null for an empty sequent or when all formulas are used.
	 */
	@Override
	public Formula choose(Sequent s) {
		Formula choice = null;
		
		
		if (!s.isEmpty()){
			
			//Prefer transitivity or all the ->. Otherwise pick the first possibility. All output but first used
			//Prefer positive conditional chosen.
			int i =0;
			
			ArrayList<Formula> rights = s.getFormulasRight();
			
			boolean impR= false;
			// The first unused right -> wins and skips the left scan. Otherwise the first unused
			// right formula that is not = is the fallback.
			while (i < rights.size() && !impR){
				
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
			
			
			ArrayList<Formula> lefts= s.getFormulasLeft();
			
			i=0;
			boolean orL = false;
			boolean id = false;
			while (i<lefts.size() && !id && !impR){
				Formula f= lefts.get(i);

				if (!f.isUsed()){
					
					// Taken only when there is no choice, then the scan ends; a right fallback is
					// never displaced by =.
					if(f.getOperator().equals("=") && choice ==null){
						choice = f;
						id=true;
					}
					//Prefer OrL
					if(f.getOperator().equals("|")){
						// Each unused | overrides the choice, so the last one wins. After that,
						// other formulas are ignored.
						choice= f;
						orL=true;
					}else if ((choice==null ||  choice.getOperator().equals("->")) && !orL){
						if(f.getOperator().equals("->") && choice !=null ){
							// Ties go to the later formula: TTL 2 replaces a -> choice with TTL 2
							// but not one with 3. A negative TTL is never picked here.
							if(!(f.getTimeToLive()<choice.getTimeToLive()) && !(f.getTimeToLive()<0)){
							//if ttl longer or equal to choice pick, not negative --> otherwise change
							choice= f;
							}
						}
						else{
							// A non--> formula replaces a -> choice regardless of TTL; a negative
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
	
	
	@Override
	public ArrayList<Formula> possiblePrincipalFormulas(Formula formula, Rule rule, Sequent seq) {
		
		// Null for unlabelled formulas, single-principal rules and unlisted rules.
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
			
			// Candidates come from the focused sets, not the whole right side, so only formulas
			// under some focus key are considered. A non-labelled entry there aborts with null.
			for(Set<Formula> formulas: seq.getFocusedFormulas().values()) {
				for (Formula f : formulas){
					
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
			}
			
			return candidates;
		}
		if(rule.getClass()==EqualityLeftLeftISCI.class || rule.getClass()==EqualityLeftLeftInverseISCI.class){
			
				//All left nf with the same label. No variable bind yet
			@SuppressWarnings("unchecked")
			ArrayList <Formula > candidates= new ArrayList<Formula> (seq.getFormulasLeft().size());
			
			for(Formula f : seq.getFormulasLeft()){
				
				if(f.getClass()!= FormulaISCI.class){
					return null;
				}
				
				FormulaISCI form = (FormulaISCI)f;
				
				// The principal is excluded by equals, so it is never its own candidate.
				if( !f.equals(formulaISCI) && formulaISCI.getLabels().equals(form.getLabels())){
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
	 * Files the new formula under the focus map. Only the first key comparable by set inclusion is
	 * affected, and all other keys are copied unchanged.
	 */
	@Override
	public void updateFocused(Sequent seq, Formula newForm) {
		
		if(newForm.getClass() != FormulaISCI.class){
			return;
		}
		FormulaISCI newFormISCI = (FormulaISCI) newForm;
		
		HashMap<Set<Integer>, Set<Formula>> oldFocus= seq.getFocusedFormulas();
		Set<Integer> labelNewForm = newFormISCI.getLabels();
		HashMap<Set<Integer>, Set<Formula>> nFocus = new HashMap <Set<Integer>, Set<Formula>>(oldFocus.size());

		
		//Check the focused label sets against the labels of the new formula; only the first comparable set is updated.
		boolean noMatchFound= true;
		
		// HashMap key order is unspecified, so which comparable key matches first follows that
		// order.
		Iterator<Set<Integer>> it = oldFocus.keySet().iterator();
		
		while(it.hasNext()){
			
			Set<Integer> labels = it.next();
			
			if(noMatchFound){
				
				// Key strictly larger than the new labels: it is kept, and the new formula gets no
				// focus.
				if(labels.containsAll(labelNewForm) && labels.size()>labelNewForm.size()){
					
					//labels of the current state are longer (set inclusion), new formula has shorter labels 
					//--> old mapping is continued and nothing else happens.
					noMatchFound = false;
					nFocus.put(labels, oldFocus.get(labels));
				}
				
				else if(labelNewForm.containsAll(labels) && labelNewForm.size()>labels.size()){
					//New element, longer labels
					Set<Formula> newFocus = new HashSet<Formula>();
					// New labels strictly larger: the shorter key is dropped and replaced by a set
					// holding only the new formula. With keys {1} and {1,2,3} and new labels
					// {1,2}, {1} becomes {1,2} if met first; if {1,2,3} is met first, nothing
					// changes.
					newFocus.add(newFormISCI);
					nFocus.put(labelNewForm, newFocus);
					noMatchFound = false;
				}
				else if(labelNewForm.containsAll(labels) && labelNewForm.size()==labels.size()){
					//Same labels: add the new formula to the existing focus set
					Set<Formula> nf = new HashSet<Formula>(oldFocus.get(labels));
					nf.addAll(oldFocus.get(labels));
					// Works on a copy, so the set in the old map is left as it was.
					nf.add(newFormISCI);
					nFocus.put(labels, nf);
					noMatchFound = false;
				}
				
				else{
					// Incomparable key: it is copied over and the search continues.
					nFocus.put(labels, oldFocus.get(labels));
				}
			}
			else{
				nFocus.put(labels, oldFocus.get(labels));
			}
		}

		
		// No comparable key: the new labels start their own focus set.
		if (noMatchFound){
			Set<Formula> focus = new HashSet<Formula>();
			focus.add(newFormISCI);
			nFocus.put(labelNewForm, focus);
		}
		// The map is replaced as a whole, not edited in place.
		seq.setFocusedFormulas(nFocus);
		
	}


	@Override
	public String getName() {

		return "Partial Delta Maximility";
	}

}
