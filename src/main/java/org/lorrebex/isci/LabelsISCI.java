package org.lorrebex.isci;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 
 * 
 * Singleton for saving all unique labels used for impR operations
 * and a table with all labels used in at least one formula. Unifies the label names (output 0, 1, ...)
 *
 */
public class LabelsISCI {

	/**
	 * Created eagerly; every rule and strategy shares this one instance.
	 */
	private static LabelsISCI labelsISCIInstance = new LabelsISCI();
	
	private HashSet<Integer> impRLabels;
	
	private HashMap<String, Integer> labels;
	
	/**
	 * Next fresh label. It is also bumped by addImpRLabel and addOrLLabel.
	 */
	private int nbLabels;
	
	
	
	private LabelsISCI(){
		impRLabels = new HashSet<Integer> (20);
		labels= new HashMap<String, Integer> (20);
		nbLabels=0;
	}
	
	
	public static LabelsISCI getInstance(){
		
		return labelsISCIInstance;
	}
	
	
	public HashSet<Integer> getImpRLabels(){
		return impRLabels;
	}
	
	
	public int getNbLabels(){
		return nbLabels;
	}
	
	
	public void addImpRLabel(Integer i){
		impRLabels.add(i);
		
		nbLabels++;
	}
	
	
	/**
	 * Find the label of the formula, or create a new one.
	 * 
	 * @parm form
	 * @returns label
	 */
	public Integer getLabel(String form){
		
		if(labels.containsKey(form)){

			return labels.get(form);
		}
		else{
			// Fresh labels come from the counter. "p" then "q" get 0 and 1, and a second "p"
			// returns 0.
			labels.put(form, nbLabels);
			return nbLabels++;
		}
	}
	
	/**
	 * Adds the given label for the formula if the formula has no label yet.
	 * 
	 * @parms form, label
	 * @returns -
	 */
	public void addOrLLabel(String form, Integer i){

		if(!labels.containsKey(form)){
			labels.put(form, i);

			// The counter rises even though i is stored, so with nbLabels at 2, adding label 7
			// makes the next fresh label 3.
			nbLabels++;
		}
		
	}
	
	
	/**
	 * Reset.
	 * 
	 */
	public void reinitialize(){
		
		// The old count only sets the initial capacity; all labels are discarded.
		impRLabels = new HashSet<Integer> (nbLabels);
		labels= new HashMap<String, Integer> (nbLabels);
		nbLabels=0;

	}
}
