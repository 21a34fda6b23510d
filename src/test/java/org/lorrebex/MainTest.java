/*
 * These tests run the prover end to end. They feed a scripted console session to Main.main through
 * System.in, capture what it prints on System.out, and check the verdicts, metrics, traces and
 * error messages in that text. The prover keeps its strategy, subsumption flag, labels and metrics
 * in singletons, so reset puts them back before each test, and RulesTest reuses it for the same
 * reason. The tree printer tests skip Main and print RuleTree values built by hand.
 */
package org.lorrebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lorrebex.isci.AndRightISCI;
import org.lorrebex.isci.BottomLeftISCI;
import org.lorrebex.isci.Identity;
import org.lorrebex.isci.ImplicationLeftISCI;
import org.lorrebex.isci.LabelsISCI;
import org.lorrebex.isci.OrLeftISCI;
import org.lorrebex.isci.TreePrinter;

/**
 * The prover's jobs, typed at Main as a user would.
 */
public class MainTest {

    /**
     * The checks below expect the first two entries of this file to be a=a and (a&b)->a, and later
     * entries to include a and a->b.
     */
    static final String FILE = "src/test/resources/formulas.txt";

    /** Puts back the prover's shared state, so that tests do not depend on their order. */
    @BeforeEach
    public void reset() {
        // Index 0 is the default strategy; strategy tests leave another one selected in the
        // singleton otherwise.
        StrategyChoice choice = StrategyChoice.getInstance();
        choice.setCurrentStrategy(choice.getStrategies().get(0));
        choice.setSubsomption(true);
        // Label numbers are handed out from a shared counter, so without this the expected labels
        // in printed formulas would depend on earlier tests.
        LabelsISCI.getInstance().reinitialize();
        Metrics.getInstance().resetMetrics();
    }

    /**
     * Unlike Runnable, this lets a lambda call Main.main, which may throw checked exceptions.
     */
    interface Job {
        void run() throws Exception;
    }

    /**
     * Swaps both standard streams for in-memory ones around the job and returns everything
     * printed. The finally block restores the real streams even when the job throws, so later
     * tests do not read from a drained buffer or print into a discarded one.
     */
    static String output(String input, Job job) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
            // Autoflush plus one charset on both sides keeps the captured text byte-for-byte
            // comparable with the expected strings.
            System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
            job.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static String run(String input) throws Exception {
        // With no arguments, every command comes from the piped input, one per line.
        return output(input, () -> Main.main(new String[0]));
    }

    @Test
    void proveAnswersEachCommandOfAPipedSession() throws Exception {
        String out = run("prove (a&b)->(b&a)\nprove a->a\nprove a->b\nprove a\nprove a->((a&c)|(a->c))\nexit\n");
        assertTrue(out.contains("(a&b)->(b&a) is true"));
        assertTrue(out.contains("a->a is true"));
        assertTrue(out.contains("a->b is false"));
        // The newlines anchor a whole output line, so this cannot match inside a longer verdict;
        // out is the failure message.
        assertTrue(out.contains("\na is false\n"), out);
        assertTrue(out.contains("a->((a&c)|(a->c)) is false"));
    }

    @Test
    void repeatedProofStartsAfreshEachRun() throws Exception {
        String out = run("verbose\nprove a->a 3\n");
        assertTrue(out.contains("a->a is true"));
        // The anchored line requires exactly 1 premise even though the trailing 3 is given, so
        // that number must not multiply the reported count.
        assertTrue(out.contains("\n1 premises created\n"), out);
    }

    @Test
    void fileIsProvedLineByLineUpToCount() throws Exception {
        String out = run(FILE + "\n");
        assertTrue(out.contains("a=a is true\n"));
        assertTrue(out.contains("(a&b)->a is true\n"));
        assertTrue(out.contains("\na is false\n"), out);
        assertTrue(out.contains("a->b is false\n"));
        // With count 2 only the first two entries are proved, and an unknown name reports Invalid
        // input as the last output.
        out = run(FILE + " 2\nno-such-file\n");
        assertTrue(out.contains("(a&b)->a is true\n"));
        assertFalse(out.contains("a->b is"));
        assertTrue(out.endsWith("Invalid input\n"));
    }

    @Test
    void verboseShowsMetricsUntilToggledOff() throws Exception {
        String out = run("verbose\nprove a->a\nprove a->b\nverbose\nprove a->a\n");
        // Each proof ends with a line of 60 dashes, so parts[0] holds the a->a run, parts[1] the
        // a->b run and parts[2] the output after the second verbose.
        String[] parts = out.split("-{60}\n");
        assertTrue(parts[0].contains("ttl 2\n"));
        for (String metric : new String[] {"premises created", "Max depth explored",
                "Number of branches explored", "Number of nodes in the proof : 2",
                "Max Depth of the proof : 2", "Number of branches in the proof : 0"}) {
            assertTrue(parts[0].contains(metric), metric);
        }
        assertTrue(parts[1].contains("premises created"));
        // a->b is false, so no proof exists and the proof-tree metrics are absent even in verbose
        // mode.
        assertFalse(parts[1].contains("Number of nodes in the proof"));
        assertTrue(parts[2].contains("verbose mode off"));
        assertFalse(parts[2].contains("premises created"));
    }

    @Test
    void traceShowsRuleTreeAndInFileModeWithVerboseProofTree() throws Exception {
        String out = run("trace\nprove a->a\n" + FILE + " 2\n");
        // Each rule node prints as name[left, right] with labels after the colon; impR has no left
        // formula, hence null.
        assertTrue(out.contains("Rule tree\n - impR[null, a->a:[]]\n  - Id[a:[0], a:[0]]\n"), out);
        assertFalse(out.contains("Proof tree"));
        out = run("trace\nverbose\n" + FILE + " 2\n");
        // The proof tree appears only when trace and verbose are both on and formulas come from a
        // file.
        assertTrue(out.contains("Proof tree\n -  |- a=a:[] || RULE eqR\n  - Id\n"), out);
        assertTrue(out.contains("Proof tree\n -  |- (a&b)->a:[] || RULE impR\n"), out);
        assertTrue(out.contains("|| RULE Id\n    - Id\n"), out);
    }

    @Test
    void subsumptionToggles() throws Exception {
        // Each command flips the flag, so two flips end where reset left it: on.
        assertEquals("Subsumption off\nSubsumption on\n", run("subsumption\nsubsumption\n"));
        assertTrue(StrategyChoice.getInstance().isSubsomption());
    }

    @Test
    void strategyChangesOnlyOnAValidNumber() throws Exception {
        String out = run("strategy\n0\nstrategy\n5\nstrategy\nx\nstrategy\n2\n");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences of the message.
        assertEquals(2, out.split("Strategy unchanged", -1).length - 1);
        assertTrue(out.contains("Invalid integer input"));
        assertTrue(out.contains("Strategy changed"));
        assertEquals("New Label First", StrategyChoice.getInstance().getCurrentStrategy().getName());
        // Each of the four valid choices must still prove this formula; strategy state carries
        // across these runs because reset only runs once per test.
        for (int i = 1; i <= 4; i++) {
            assertTrue(run("strategy\n" + i + "\nprove (a|b)->(b|a)\n").contains("(a|b)->(b|a) is true"), "strategy " + i);
        }
    }

    @Test
    void malformedInputIsReportedAndTheLoopGoesOn() throws Exception {
        String out = run("prove\nprove (a&b\nprove a->a x\n" + FILE + " x\nprove a->a\n");
        // Four of the five lines are malformed: a missing formula, an unbalanced parenthesis, and
        // non-numeric counts after a formula and after a file. The loop keeps going and the last
        // proof still ends with its separator.
        assertEquals(4, out.split("Invalid input", -1).length - 1);
        assertTrue(out.endsWith("a->a is true\n------------------------------------------------------------\n"));
    }

    @Test
    void exitAndEndOfInputEndTheProgram() throws Exception {
        assertFalse(run("exit\nprove a->a\n").contains("a->a"));
        // An empty session prints nothing at all, not even a prompt.
        assertEquals("", run(""));
    }

    @Test
    void treePrinterDrawsRootOverItsPremises() throws Exception {
        RuleTree tree = new RuleTree(new AndRightISCI(),
                new RuleTree(new Identity(), null, null, new ArrayList<>()),
                new RuleTree(new BottomLeftISCI(), null, null, new ArrayList<>()), new ArrayList<>());
        // The root is centered over an underscore bar spanning its premises, which sit side by
        // side on the last line.
        assertEquals("    andR[]\n___________________\nId[]      bottomL[]\n", output("", () -> TreePrinter.print(tree)));

        RuleTree wide = new RuleTree(new AndRightISCI(), new RuleTree(new OrLeftISCI(), leaf(new Identity()), leaf(new Identity()),
                new ArrayList<>()), new RuleTree(new ImplicationLeftISCI(), leaf(new BottomLeftISCI()), leaf(new Identity()),
                new ArrayList<>()), new ArrayList<>());
        assertEquals("               andR[]\n    _____________________________\n    orL[]                  impL[]\n"
                + "_____________     ___________________\nId[]     Id[]     bottomL[]      Id[]\n", output("", () -> TreePrinter.print(wide)));
        RuleTree moved = new RuleTree(new ImplicationLeftISCI(), new RuleTree(new AndRightISCI(), leaf(new Identity()),
                leaf(new Identity()), new ArrayList<>()), leaf(new Identity()), new ArrayList<>());
        // Only the left premise has children, so its bar line is padded out to the right sibling's
        // column.
        assertEquals("           impL[]\n    ___________________\n    andR[]         Id[]\n______________         \nId[]      Id[]\n",
                output("", () -> TreePrinter.print(moved)));
    }

    /**
     * A node with no premises, as for closing rules.
     */
    static RuleTree leaf(Rule rule) {
        return new RuleTree(rule, null, null, new ArrayList<>());
    }

    @Test
    void strategyFourIsDeltaMaximility() throws Exception {
        String out = run("strategy\n4\nprove (a&b)->(b&a)\n");
        assertTrue(out.contains("4: Delta Maximility"));
        assertEquals("Delta Maximility", StrategyChoice.getInstance().getCurrentStrategy().getName());
        assertTrue(out.contains("(a&b)->(b&a) is true"));
        // Strategy 4 must also prove this formula.
        assertTrue(run("strategy\n4\nprove a->((a->c)|(c->a))\n").contains("a->((a->c)|(c->a)) is true"));
    }
}
