/*
 * Labelled formula tree for the ISCI calculus: each node holds an operator, optional left and
 * right subformulas, and a set of integer labels. fromString parses text with the ISCI lexer and
 * parser, first computing a time-to-live bound with findTTL and storing it in a static field that
 * every later "->" node reads at construction, then building the tree with parsing. The prover
 * uses the other methods: rule picks rules by operator and sign, possiblePincipalFormulas collects
 * partner formulas from a sequent, replace rewrites subterms for the equality rules, and isUseful
 * filters out formulas subsumed by ones already present.
 */
package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.lorrebex.Formula;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.StrategyChoice;

public class FormulaISCI extends Formula {
    public static long lexerTime;
    /**
     * Labels are compared by set inclusion in conditionIdentity, possiblePincipalFormulas and
     * isUseful, and they take part in equals and hashCode.
     */
    private Set<Integer> labels;
    /**
     * Shared by all instances and read only in the constructors, so a change affects implications
     * built afterwards and not existing ones.
     */
    private static int ttlImplicationLeft = 3;

    /**
     * Stores the given set itself; the equality rules pass in a fresh set from cloneLabels.
     */
    public void setLabels(Set<Integer> labels) {
        this.labels = labels;
    }

    public Set<Integer> getLabels() {
        return labels;
    }

    /**
     * Each "->" node starts with the current static time-to-live; the constructors set none for
     * other operators.
     */
    public FormulaISCI(String operator, Formula formulaLeft, Formula formulaRight, Set<Integer> labels) {
        super(operator, formulaLeft, formulaRight);
        this.labels = labels;
        if (operator.equals("->")) {
            setTimeToLive(ttlImplicationLeft);
        }
    }

    /**
     * Starts with an empty, mutable label set.
     */
    public FormulaISCI(String operator, Formula formulaLeft, Formula formulaRight) {
        super(operator, formulaLeft, formulaRight);
        labels = new HashSet<>();
        if (operator.equals("->")) {
            setTimeToLive(ttlImplicationLeft);
        }
    }

    public static void incrementTTL() {
        ttlImplicationLeft++;
    }

    public static int getMaxTTL() {
        return ttlImplicationLeft;
    }

    public static void setMaxTTL(int max) {
        ttlImplicationLeft = max;
    }

    /**
     * The TTL must be set before parsing runs, because parsing creates the "->" nodes and their
     * constructors read it. For "a->b", findTTL returns 1 at the top level (sign -1), so the TTL
     * becomes 2. Outer parentheses are peeled off before the tree is built, and the labels stay
     * empty.
     */
    public static FormulaISCI fromString(String form) {
        ISCILexer lexer = new ISCILexer(CharStreams.fromString(form));
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        ISCIParser parser = new ISCIParser(tokens);
        ISCIParser.FormulaContext context = parser.formula();
        setMaxTTL(1 + findTTL(context, -1));

        while (context.children.size() == 3 && context.getChild(0).getText().equals("(")) {
            context = (ISCIParser.FormulaContext) context.getChild(1);
        }
        return parsing(context, -1);
    }

    /**
     * Counts the "->" nodes reached with sign -1 and the "|" nodes reached with sign 1, flipping
     * the sign for the left operand of every implication. An "=" reached with sign 1 is counted
     * two ways, once with both operands at 1 and once with both at -1, and the larger count wins.
     * Atoms count 0. E.g. for (a->b)->c from sign -1, the top node counts 1 and a->b is visited
     * with sign 1, where it counts 0, so the total is 1.
     */
    private static int findTTL(ISCIParser.FormulaContext context, int sign) {
        // A context whose three children start with "(" is a parenthesised formula, and its middle
        // child holds the real formula.
        while (context.children.size() == 3 && context.getChild(0).getText().equals("(")) {
            context = (ISCIParser.FormulaContext) context.getChild(1);
        }
        if (context.children.size() == 1) {
            return 0;
        }
        int signL = sign;
        int signR = sign;
        if (context.getChild(1).getText().equals("->")) {
            signL = sign * -1;
        }
        if (context.getChild(1).getText().equals("->") && sign == -1) {
            return 1 + findTTL((ISCIParser.FormulaContext) context.getChild(0), signL) +
                    findTTL((ISCIParser.FormulaContext) context.getChild(2), signR);
        } else if (context.getChild(1).getText().equals("|") && sign == 1) {
            return 1 + findTTL((ISCIParser.FormulaContext) context.getChild(0), signL) +
                    findTTL((ISCIParser.FormulaContext) context.getChild(2), signR);
        } else if (context.getChild(1).getText().equals("=") && sign == 1) {
            int stayLeft = findTTL((ISCIParser.FormulaContext) context.getChild(0), signL) + findTTL((ISCIParser.FormulaContext) context.getChild(2), signR);
            signL = sign * -1;
            signR = signL;
            int goRight = findTTL((ISCIParser.FormulaContext) context.getChild(0), signL) + findTTL((ISCIParser.FormulaContext) context.getChild(2), signR);
            return Math.max(stayLeft, goRight);
        }
        return findTTL((ISCIParser.FormulaContext) context.getChild(0), signL) +
                findTTL((ISCIParser.FormulaContext) context.getChild(2), signR);
    }

    /**
     * Builds the tree bottom-up: both children first, then a node that carries the operator text.
     */
    private static FormulaISCI parsing(ISCIParser.FormulaContext context, int sign) {
        while (context.children.size() == 3 && context.getChild(0).getText().equals("(")) {
            context = (ISCIParser.FormulaContext) context.getChild(1);
        }
        if (context.children.size() == 1) {
            // A single-child context becomes a childless node whose operator is its text, and it
            // is marked used at once.
            FormulaISCI formulaISCI = new FormulaISCI(context.getChild(0).getText(), null, null);
            formulaISCI.setUsed();
            return formulaISCI;
        }
        int signL = sign;
        int signR = sign;
        if (context.getChild(1).getText().equals("->")) {
            signL = sign * -1;
        }
        if (context.getChild(1).getText().equals("=") && sign == 1) {
            signL = sign * -1;
            signR = signL;
        }
        FormulaISCI left = parsing((ISCIParser.FormulaContext) context.getChild(0), signL);
        FormulaISCI right = parsing((ISCIParser.FormulaContext) context.getChild(2), signR);
        return new FormulaISCI(context.getChild(1).getText(), left, right);
    }

    @Override
    public String toString() {
        // Because equals compares these strings, two formulas with the same text but different
        // labels are not equal.
        return getText() + ":" + labels.toString();
    }

    @Override
    public String getText() {
        // Compound operands are wrapped in parentheses and atoms are not, so a->(b&c) and (a->b)&c
        // print exactly like that.
        if (getFormulaRight() == null && getFormulaLeft() == null) {
            return getOperator();
        }

        String res = "";
        if (getFormulaLeft().isAtom()) {
            res += getFormulaLeft().getText();
        } else {
            res += "(" + getFormulaLeft().getText() + ")";
        }
        res += getOperator();
        if (getFormulaRight().isAtom()) {
            res += getFormulaRight().getText();
        } else {
            res += "(" + getFormulaRight().getText() + ")";
        }
        return res;
    }

    @Override
    public boolean conditionIdentity(Formula formula) {
        // F matches any FormulaISCI whose labels include its own, whatever its shape; other
        // formulas need the same operator and subformulas and a superset of labels.
        if (formula.getClass() != FormulaISCI.class) {
            return false;
        }
        FormulaISCI that = (FormulaISCI) formula;
        if (getOperator().equals("F")) {
            return that.getLabels().containsAll(getLabels());
        } else {
            return Objects.equals(getOperator(), that.getOperator()) &&
                    Objects.equals(getFormulaLeft(), that.getFormulaLeft()) &&
                    Objects.equals(getFormulaRight(), that.getFormulaRight()) &&
                    that.getLabels().containsAll(getLabels());
        }
    }

    @Override
    public boolean isAxiom() {
        //Checks if the current formula is an axiom and returns true if it is
        if (getOperator().equals("=") && getFormulaLeft().equals(getFormulaRight()) && getSign() == -1) {
            return true;
        }
        return false;
    }

    @Override
    public Formula clone() {
        // Deep copy: subformulas are cloned recursively, the time-to-live and the used flag are
        // carried over, and the labels go into a new set.
        FormulaISCI form;
        if (getFormulaLeft() != null && getFormulaRight() != null) {
            form = new FormulaISCI(getOperator(), getFormulaLeft().clone(), getFormulaRight().clone());
        } else {
            form = new FormulaISCI(getOperator(), null, null);
        }
        // Overwrites the value the constructor just took from the static field, so a clone keeps
        // the original's time-to-live.
        form.setTimeToLive(getTimeToLive());
        form.setLabels(cloneLabels());
        if (isUsed()) {
            form.setUsed();
        }
        return form;
    }

    /**
     * Returns an independent HashSet, so changes to the copy leave this formula's labels
     * untouched.
     */
    public Set<Integer> cloneLabels() {
        Set<Integer> cloneSet = new HashSet<>(labels.size());
        cloneSet.addAll(labels);
        return cloneSet;
    }

    @Override
    public ArrayList<Rule> rule() {
        ArrayList<Rule> rules = new ArrayList<>(5);
        // Sign -1 yields the Right rule of the connective and any other sign the Left one. An
        // equation with a sign other than -1 offers four rules for the prover to try. Atoms fall
        // through to Identity.
        switch (getOperator()) {
            case "->":
                if (getSign() == -1) {
                    rules.add(new ImplicationRightISCI());
                    return rules;
                } else {
                    rules.add(new ImplicationLeftISCI());
                    return rules;
                }
            case "|":
                if (getSign() == -1) {
                    rules.add(new OrRightISCI());
                    return rules;
                } else {
                    rules.add(new OrLeftISCI());
                    return rules;
                }
            case "&":
                if (getSign() == -1) {
                    rules.add(new AndRightISCI());
                    return rules;
                } else {
                    rules.add(new AndLeftISCI());
                    return rules;
                }
            case "=":
                if (getSign() == -1) {
                    rules.add(new EqualityRightISCI());
                    return rules;
                } else {
                    rules.add(new EqualityLeftRightISCI());
                    rules.add(new EqualityLeftLeftISCI());
                    rules.add(new EqualityLeftLeftInverseISCI());
                    rules.add(new L3ISCI());
                    return rules;
                }
            case "F":
                rules.add(new BottomLeftISCI());
                return rules;
            default:
                rules.add(new Identity());
                return rules;
        }
    }

    @Override
    public ArrayList<Formula> possiblePincipalFormulas(Rule rule, Sequent seq) {
        // Rules that act on one formula alone have no partner, so these get null.
        if (rule.getClass() == ImplicationRightISCI.class ||
                rule.getClass() == AndLeftISCI.class ||
                rule.getClass() == AndRightISCI.class ||
                rule.getClass() == OrRightISCI.class ||
                rule.getClass() == L3ISCI.class) {
            return null;
        } else if (rule.getClass() == ImplicationLeftISCI.class ||
                rule.getClass() == OrLeftISCI.class ||
                rule.getClass() == EqualityLeftRightISCI.class ||
                rule.getClass() == EqualityLeftRightInverseISCI.class) {

            // Partners come from the sequent's right formulas and are kept only if their labels
            // include this formula's labels and nothing already collected subsumes them.
            ArrayList<Formula> candidates = new ArrayList<>(seq.getFormulasRight().size());
            FormulaISCI form;
            FormulaISCI B = (FormulaISCI) getFormulaRight();

            for (Formula f : seq.getFormulasRight()) {
                // A formula of any other class aborts the search with null rather than returning a
                // partial list.
                if (f.getClass() != FormulaISCI.class) {
                    return null;
                }
                form = (FormulaISCI) f;
                // isUseful with sign -1 drops a formula whose text matches a collected one whose
                // labels include its own, so each duplicate is kept only once.
                if (form.getLabels().containsAll(getLabels()) && form.isUseful(candidates, -1)) {
                    // For ImplicationLeft, a formula whose labels are exactly the single label
                    // LabelsISCI gives to B's text (B being this implication's right operand) goes
                    // to the front, so it is tried first.
                    if (rule.getClass() == ImplicationLeftISCI.class &&
                            form.getLabels().equals(Set.of(LabelsISCI.getInstance().getLabel(B.getText())))) {
                        candidates.add(0, form);
                    } else if (rule.getClass() != EqualityLeftRightISCI.class) {
                        candidates.add(form);
                    } else {
                        if (rule.getClass() == EqualityLeftRightISCI.class) {
                            candidates.add(form);
                        }
                    }
                }
            }

            return candidates;

        } else if (rule.getClass() == EqualityLeftLeftISCI.class ||
                rule.getClass() == EqualityLeftLeftInverseISCI.class) {


            FormulaISCI form;
            ArrayList<Formula> candidates = new ArrayList<>(seq.getFormulasLeft().size());
            // These rules pair this formula with left-side equations that have exactly the same
            // labels and two different sides; reflexive equations such as x=x are skipped.
            for (Formula f : seq.getFormulasLeft()) {
                if (f.getClass() != FormulaISCI.class) {
                    return null;
                }
                form = (FormulaISCI) f;
                if (getLabels().equals(form.getLabels()) &&
                        form.getOperator().equals("=") &&
                        !form.getFormulaLeft().equals(form.getFormulaRight())) {
                    candidates.add(form);
                }
            }
            return candidates;
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match and Formula's own equality must hold before the text-and-labels
        // comparison.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        FormulaISCI that = (FormulaISCI) o;
        return this.toString().equals(that.toString());
    }

    @Override
    public int hashCode() {
        // Mixes in the labels, matching equals, which compares labels through toString.
        return Objects.hash(super.hashCode(), labels);
    }

    /**
     * Returns a clone of sub when this whole formula equals old; otherwise it rewrites the
     * children in place and returns this, so callers must pass a copy they own and use the return
     * value. Matching uses equals, so an occurrence must also carry old's labels. E.g. replacing b
     * by c in a->b gives a->c.
     */
    public FormulaISCI replace(FormulaISCI old, FormulaISCI sub) {
        if (this.equals(old)) {
            return (FormulaISCI) sub.clone();
        } else {
            if (getFormulaLeft() != null) {
                formulaLeft = ((FormulaISCI) getFormulaLeft()).replace(old, sub);
            }
            if (getFormulaRight() != null) {
                formulaRight = ((FormulaISCI) getFormulaRight()).replace(old, sub);
            }
        }
        return this;
    }

    public boolean isUseful(ArrayList<Formula> list, int sign) {
        // With subsumption switched off in StrategyChoice, every formula counts as useful.
        if (!StrategyChoice.getInstance().isSubsomption()) {
            return true;
        }
        // With sign 1, a reflexive equation such as x=x is never useful.
        if (sign == 1 && getOperator().equals("=") && getFormulaLeft().getText().equals(getFormulaRight().getText())) {
            return false;
        }
        FormulaISCI form;
        for (Formula f : list) {
            // Each element of the list must be a FormulaISCI, or the cast throws.
            form = (FormulaISCI) f;

            if (form.getText().equals(getText())) {
                // Sign 1 rejects this formula when its labels include an existing copy's labels;
                // sign -1 rejects it when an existing copy's labels include its own. E.g. with
                // a:[1,2] in the list, a:[1] is rejected for sign -1 but kept for sign 1. Any
                // other sign rejects nothing here.
                if (sign == 1) {
                    if (getLabels().containsAll(form.getLabels())) {
                        return false;
                    }
                } else if (sign == -1) {
                    if (form.getLabels().containsAll(getLabels())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public int getSize() {
        // Counts nodes, so a->(b&c) has size 1+1+3 = 5. A node is taken to have both children or
        // neither.
        if (getFormulaLeft() == null && getFormulaRight() == null) {
            return 1;
        }
        return 1 + getFormulaLeft().getSize() + getFormulaRight().getSize();
    }
}
