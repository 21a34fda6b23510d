/*
 * These tests cover the ISCI rules, formula parsing and time to live, labels, subsumption and the
 * strategies that the prover's jobs rest on. Most of them apply a rule to a small sequent and
 * compare the printed premises, where each sequent reads left |- right and each formula reads
 * text:[labels]. Several values live in shared statics: the label counter, the maximum time to
 * live and the subsumption flag. Each test therefore starts from the state MainTest.reset leaves,
 * which is also why the first new label a test sees is 0.
 */
package org.lorrebex.isci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lorrebex.Formula;
import org.lorrebex.MainTest;
import org.lorrebex.Rule;
import org.lorrebex.Sequent;
import org.lorrebex.Strategy;
import org.lorrebex.StrategyChoice;

/**
 * The ISCI rules, formulas, labels and strategies that the prover's jobs rest on.
 */
class RulesTest {

    @BeforeEach
    void reset() {
        new MainTest().reset();
    }

    /**
     * With no labels given, the formula gets an empty label set and prints as text:[].
     */
    static FormulaISCI f(String text, Integer... labels) {
        FormulaISCI form = FormulaISCI.fromString(text);
        form.setLabels(new HashSet<>(Arrays.asList(labels)));
        return form;
    }

    static Sequent seq(List<Formula> left, List<Formula> right) {
        // The lists are copied so that rules can add formulas; the immutable List.of inputs would
        // reject that. The sequent uses degree 10 and an empty focus map.
        return new Sequent(new ArrayList<>(left), new ArrayList<>(right), 10, new HashMap<>());
    }

    /** The premises of a rule applied to the sequent, each as its text. */
    static String premises(Rule rule, Formula left, Formula right, Sequent s) {
        ArrayList<Sequent> result = rule.apply(left, right, s);
        // Returns null when the rule does not apply. A closing rule's empty premise prints as Id.
        return result == null ? null : result.toString();
    }

    @Test
    void implicationRules() {
        FormulaISCI imp = f("a->b");
        // impR moves a to the left and b to the right, each with the fresh label 0, and marks the
        // implication used.
        assertEquals("[a:[0] |- a->b:[], b:[0]]", premises(new ImplicationRightISCI(), null, imp, seq(List.of(), List.of(imp))));
        assertTrue(imp.isUsed());

        imp = f("a->b");
        FormulaISCI c = f("c", 1);
        // impL yields two premises: one adds a on the right, the other adds b on the left, and
        // both take c's label 1.
        assertEquals("[a->b:[] |- c:[1], a:[1], a->b:[], b:[1] |- c:[1]]",
                premises(new ImplicationLeftISCI(), imp, c, seq(List.of(imp), List.of(c))));
        // One application lowers the time to live to 1 but leaves the formula usable; the second
        // application marks it used.
        assertEquals(1, imp.getTimeToLive());
        assertFalse(imp.isUsed());
        premises(new ImplicationLeftISCI(), imp, c, seq(List.of(imp), List.of(c)));
        assertTrue(imp.isUsed());

        FormulaISCI labelled = f("a->b", 1);
        FormulaISCI unlabelled = f("c");
        // The left labels [1] are not contained in c's empty set, so the rule is refused and the
        // time to live stays at 2.
        assertNull(premises(new ImplicationLeftISCI(), labelled, unlabelled, seq(List.of(labelled), List.of(unlabelled))));
        assertEquals(2, labelled.getTimeToLive());
    }

    @Test
    void conjunctionAndDisjunctionRules() {
        FormulaISCI and = f("a&b", 2);
        FormulaISCI c = f("c");
        // andL keeps a&b and adds both conjuncts with its labels [2].
        assertEquals("[a&b:[2], a:[2], b:[2] |- c:[]]", premises(new AndLeftISCI(), and, null, seq(List.of(and), List.of(c))));

        and = f("a&b", 1);
        // andR splits into one premise per conjunct, each keeping the conjunction.
        assertEquals("[ |- a&b:[1], a:[1],  |- a&b:[1], b:[1]]", premises(new AndRightISCI(), null, and, seq(List.of(), List.of(and))));

        FormulaISCI or = f("a|b");
        // orL gives each disjunct a fresh label, 0 for a and 1 for b, and adds a copy of c
        // carrying the same label in that branch.
        assertEquals("[a|b:[], a:[0] |- c:[], c:[0], a|b:[], b:[1] |- c:[], c:[1]]",
                premises(new OrLeftISCI(), or, c, seq(List.of(or), List.of(c))));
        or = f("a|b", 1);
        // A labelled disjunction facing an unlabelled formula is refused and is not marked used.
        assertNull(premises(new OrLeftISCI(), or, c, seq(List.of(or), List.of(c))));
        assertFalse(or.isUsed());

        or = f("a|b", 1);
        assertEquals("[ |- a|b:[1], a:[1], b:[1]]", premises(new OrRightISCI(), null, or, seq(List.of(), List.of(or))));
    }

    @Test
    void equalityRulesRewriteTheLargerSideToTheSmaller() {
        FormulaISCI eq = f("(a->a)=b");
        FormulaISCI left = f("(a->a)&c");
        // The larger side, a->a, is rewritten to b inside the other formula, giving b&c next to
        // the original.
        assertEquals("[(a->a)=b:[], (a->a)&c:[], b&c:[] |- ]",
                premises(new EqualityLeftLeftISCI(), eq, left, seq(List.of(eq, left), List.of())));

        eq = f("(a->a)=b");
        FormulaISCI right = f("c->(a->a)");
        assertEquals("[(a->a)=b:[] |- c->(a->a):[], c->b:[]]",
                premises(new EqualityLeftRightISCI(), eq, right, seq(List.of(eq), List.of(right))));

        eq = f("a=b", 1);
        // L3 turns a=b into b->a with the same labels.
        assertEquals("[a=b:[1], b->a:[1] |- c:[]]", premises(new L3ISCI(), eq, null, seq(List.of(eq), List.of(f("c")))));
    }

    @Test
    void closingRulesCheckShapeAndLabels() {
        Sequent s = seq(List.of(), List.of());
        // bottomL closes only when F's labels are a subset of the right formula's: [1] within [1,
        // 2] closes, [1, 2] within [1] does not.
        assertEquals("[Id]", premises(new BottomLeftISCI(), f("F", 1), f("c", 1, 2), s));
        assertNull(premises(new BottomLeftISCI(), f("F", 1, 2), f("c", 1), s));

        assertEquals("[Id]", premises(new EqualityRightISCI(), null, f("a=a"), s));
        assertNull(premises(new EqualityRightISCI(), null, f("a=b"), s));

        // Id needs the same formula and the left labels contained in the right labels; a null left
        // formula never closes.
        assertEquals("[Id]", premises(new Identity(), f("a", 0), f("a", 0, 1), s));
        assertNull(premises(new Identity(), f("a", 0, 1), f("a", 0), s));
        assertNull(premises(new Identity(), f("a"), f("b"), s));
        assertNull(premises(new Identity(), null, f("a"), s));
    }

    @Test
    void sequentAxiomFindsTheClosingPair() {
        FormulaISCI a = f("a", 0);
        FormulaISCI aa = f("a", 0);
        // axiom returns the closing pair as [left, right]. For a=a only the right side is needed,
        // so the left is null; null means no pair closes.
        assertEquals(List.of(a, aa), seq(List.of(f("b"), a), List.of(aa)).axiom());
        FormulaISCI eq = f("a=a");
        assertEquals(Arrays.asList(null, eq), seq(List.of(a), List.of(aa, eq)).axiom());
        assertNull(seq(List.of(f("b")), List.of(f("a"))).axiom());
    }

    @Test
    void fromStringReadsTextAndTimeToLive() {
        // Redundant outer parentheses are dropped from the text.
        assertEquals("(a->b)&c", FormulaISCI.fromString("((a->b)&c)").getText());
        FormulaISCI.fromString("a->b");
        // The maximum time to live only tracks the largest value seen: a->b sets 2, and (a|b)->c
        // raises it to 3, which is also that formula's own value.
        assertEquals(2, FormulaISCI.getMaxTTL());
        FormulaISCI imp = FormulaISCI.fromString("(a|b)->c");
        assertEquals(3, FormulaISCI.getMaxTTL());
        assertEquals(3, imp.getTimeToLive());
        Set<Formula> set = new HashSet<>(List.of(imp));
        FormulaISCI.incrementTTL();
        // The set still finds the formula after its time to live changes, so hashing does not
        // depend on it.
        assertTrue(set.contains(imp));
        FormulaISCI.fromString("(a=(b->c))->d");
        // A later formula that does not exceed 3 leaves the maximum at 3.
        assertEquals(3, FormulaISCI.getMaxTTL());
    }

    @Test
    void replaceRewritesInPlaceOrReturnsACopy() {
        FormulaISCI form = f("(a->b)&a");
        // When the target occurs inside the formula, it is rewritten in place and the same object
        // comes back.
        assertSame(form, form.replace(f("a"), f("c")));
        assertEquals("(c->b)&c", form.getText());
        FormulaISCI sub = f("c");
        // When the whole formula is the target, the result is a separate object with the
        // replacement's text.
        FormulaISCI whole = f("a").replace(f("a"), sub);
        assertNotSame(sub, whole);
        assertEquals("c", whole.getText());
    }

    @Test
    void isUsefulDropsSubsumedFormulas() {
        ArrayList<Formula> list = new ArrayList<>(List.of(f("a", 1)));
        // Against a:[1], the sign of the second argument flips the subset test. With 1, a:[1, 2]
        // is subsumed and a:[] is not; with -1, it is the other way round, and a different text
        // stays useful.
        assertFalse(f("a", 1, 2).isUseful(list, 1));
        assertTrue(f("a").isUseful(list, 1));
        assertFalse(f("a").isUseful(list, -1));
        assertTrue(f("a", 1, 2).isUseful(list, -1));
        assertTrue(f("b", 1).isUseful(list, -1));
        // With subsumption on, a=a is dropped; turning the flag off keeps it.
        assertFalse(f("a=a").isUseful(list, 1));
        StrategyChoice.getInstance().setSubsomption(false);
        assertTrue(f("a=a").isUseful(list, 1));
    }

    @Test
    void labelsAreSharedByText() {
        LabelsISCI labels = LabelsISCI.getInstance();
        // Each new text gets the next number from 0 up, and a repeated text gets its old number
        // back.
        assertEquals(0, labels.getLabel("p"));
        assertEquals(1, labels.getLabel("q"));
        assertEquals(0, labels.getLabel("p"));
        labels.addOrLLabel("r", 7);
        // The first registration wins, so r keeps 7, and registering it moved the counter on, so s
        // gets 3.
        labels.addOrLLabel("r", 8);
        assertEquals(7, labels.getLabel("r"));
        assertEquals(3, labels.getLabel("s"));
        labels.addImpRLabel(5);
        assertTrue(labels.getImpRLabels().contains(5));
        // The four texts plus the impR label give a count of 5.
        assertEquals(5, labels.getNbLabels());
        labels.reinitialize();
        // Reinitializing restarts numbering, so q now gets 0.
        assertEquals(0, labels.getLabel("q"));
    }

    @Test
    void strategiesChooseTheirFormula() {
        FormulaISCI imp = f("x->y");
        Sequent s = seq(List.of(imp), List.of(f("a->b")));
        // FirstOne picks the first unused formula, left side first; once x->y is used, the right's
        // a->b follows.
        assertSame(imp, new FirstOneStrategy().choose(s));
        imp.setUsed();
        assertEquals("a->b", new FirstOneStrategy().choose(s).getText());

        s = seq(List.of(f("c|d"), f("a=b")), List.of(f("a->b")));
        // NewLabelFirst picks the right-hand implication over a left disjunction and equality.
        assertEquals("a->b", new NewLabelFirstStrategy().choose(s).getText());
        s = seq(List.of(f("a=b")), List.of(f("c&d")));
        assertEquals("a=b", new NewLabelFirstStrategy().choose(s).getText());
        // For the same sequent, PartialDeltaMaximility picks the right conjunction where
        // NewLabelFirst picks the equality.
        assertEquals("c&d", new PartialDeltaMaximilityStrategy().choose(s).getText());
        s = seq(List.of(f("e->f"), f("c|d"), f("g&h")), List.of());
        assertEquals("c|d", new NewLabelFirstStrategy().choose(s).getText());

        FormulaISCI and = f("a&b");
        s = seq(List.of(), List.of(and));
        HashMap<Set<Integer>, Set<Formula>> focus = new HashMap<>();
        focus.put(and.getLabels(), new HashSet<>(List.of(and)));
        s.setFocusedFormulas(focus);
        // DeltaLabelMaximility picks from the focus map, keyed by label set, and marks its choice
        // used, so a second call finds nothing and returns null.
        Formula chosen = new DeltaLabelMaximilityStrategy().choose(s);
        assertEquals("a&b", chosen.getText());
        assertTrue(chosen.isUsed());
        assertNull(new DeltaLabelMaximilityStrategy().choose(s));
    }

    @Test
    void focusFollowsTheLargestLabels() {
        for (Strategy strategy : List.of(new PartialDeltaMaximilityStrategy(), new DeltaLabelMaximilityStrategy())) {
            Sequent s = seq(List.of(), List.of());
            // Focus keeps only formulas with maximal label sets. [1] is stored; the empty set adds
            // nothing; [1, 2] replaces [1]; [3] is incomparable and becomes a second key; another
            // [3] formula joins that key's set.
            strategy.updateFocused(s, f("x", 1));
            assertEquals("{[1]=[x:[1]]}", s.getFocusedFormulas().toString());
            strategy.updateFocused(s, f("y"));
            assertEquals("{[1]=[x:[1]]}", s.getFocusedFormulas().toString());
            strategy.updateFocused(s, f("z", 1, 2));
            assertEquals("{[1, 2]=[z:[1, 2]]}", s.getFocusedFormulas().toString());
            strategy.updateFocused(s, f("w", 3));
            assertEquals(2, s.getFocusedFormulas().size());
            strategy.updateFocused(s, f("v", 3));
            assertEquals(2, s.getFocusedFormulas().get(Set.of(3)).size(), strategy.getName());
        }
    }
}
