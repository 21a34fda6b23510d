package org.lorrebex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

/**
 * An abstract class describing a logical formula
 */
public abstract class Formula  {
    private String operator; //Operateur
    protected Formula formulaLeft; //objet de la classe formule, place a gauche
    protected Formula formulaRight; //objet de la classe formule, place a droite
    private int timeToLive;
    /**
     * Sign -1 marks a right-side formula and 1 a left-side one, as Calculus reads it; new formulas
     * default to the right.
     */
    private int sign = -1;
    /**
     * Main clears this flag on the goal after each proof run so that repeated runs start fresh.
     */
    private boolean isUsed;

    /**
     * Constructor of the class.
     * @param operator the main operator of the formula
     * @param formulaLeft the left formula, null if the formula has none
     * @param formulaRight the right formula, null if the formula has none
     */
    public Formula(String operator, Formula formulaLeft, Formula formulaRight) {
        this.operator = operator;
        this.formulaLeft = formulaLeft;
        this.formulaRight = formulaRight;
        this.isUsed = false;
    }

    /**
     * Getter for the formula operator
     * @return the formula operator
     */
    public String getOperator() {
        return operator;
    }
    /**
     * Getter for the left formula
     * @return the left formula if it exists, null otherwise
     */
    public Formula getFormulaLeft() {
        return formulaLeft;
    }
    /**
     * Getter for the right formula
     * @return the right formula if it exists, null otherwise
     */
    public Formula getFormulaRight() {
        return formulaRight;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed() {
        isUsed = true;
    }

    public void setNotUsed() {
        isUsed = false;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }


    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    @Override
    public String toString(){
        return super.toString();
    }

    public abstract String getText();

    /**
     * Size is the length of the text; for example, "(a&b)" gives 5. sortSizeAscending uses it as
     * the sort key.
     */
    public int getSize(){
        return getText().length();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is structural: same class, operator and subformulas. Sign, TTL and the used
        // flag are ignored, so the same formula compares equal on either side. hashCode hashes the
        // same fields.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Formula formula = (Formula) o;
        return Objects.equals(operator, formula.operator) && Objects.equals(formulaLeft, formula.formulaLeft) && Objects.equals(formulaRight, formula.formulaRight);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operator, formulaLeft, formulaRight);
    }

    /**
     * Same test as equals but without the class check; formula must not be null.
     */
    public boolean conditionIdentity(Formula formula){
        return Objects.equals(operator, formula.operator) && Objects.equals(formulaLeft, formula.formulaLeft) && Objects.equals(formulaRight, formula.formulaRight);
    }



    public boolean isAxiom(){
        return false;
    }

    /**
     * Test if the formula is an atom
     * @return true if the formula is made of a single atom, false otherwise
     */
    public boolean isAtom(){
        // Any formula without subformulas counts as an atom, whatever its operator.
        return this.getFormulaLeft()==null && this.getFormulaRight()==null ;
    }

    @Override
    public abstract Formula clone();

    public static void addClonesList(ArrayList<Formula> listSource, ArrayList<Formula> listDest) {
        // Appends clones to listDest without clearing it first.
        for (Formula f : listSource) {
            listDest.add(f.clone());
        }
    }

    /**
     * Get the rules of the formula
     * @return the list of rules which can be applied to the formula
     */
    public abstract ArrayList<Rule> rule();

    public abstract ArrayList<Formula> possiblePincipalFormulas(Rule rule, Sequent sequent);

    /**
     * sort an ArrayList of formula by their size ascending order
     * @param formulas the list of formulas to sort
     * @return the formulas sorted by their size
     */
    public static ArrayList<Formula> sortSizeAscending(ArrayList<Formula> formulas) {
        // Sorts in place and returns the same list; List.sort is stable, so formulas of equal size
        // keep their order.
        formulas.sort(Comparator.comparingInt(Formula::getSize));
        return formulas;
    }
}
