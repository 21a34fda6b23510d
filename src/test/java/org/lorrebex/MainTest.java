package org.lorrebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lorrebex.isci.LabelsISCI;

/**
 * The prover's jobs, typed at Main as a user would.
 */
class MainTest {

    static final String FILE = "src/test/resources/formulas.txt";

    @BeforeEach
    void reset() {
        StrategyChoice choice = StrategyChoice.getInstance();
        choice.setCurrentStrategy(choice.getStrategies().get(0));
        choice.setSubsomption(true);
        LabelsISCI.getInstance().reinitialize();
        Metrics.getInstance().resetMetrics();
    }

    static String run(String input) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void proveTellsTheoremsFromNonTheorems() throws Exception {
        assertTrue(run("prove (a&b)->(b&a)\n").contains("(a&b)->(b&a) is true"));
        assertTrue(run("prove a->b\n").contains("a->b is false"));
    }

    @Test
    void pipedSessionAnswersEveryCommand() throws Exception {
        String out = run("prove a->a\nprove (a&b)->a\nprove a->b\nexit\n");
        assertTrue(out.contains("a->a is true"));
        assertTrue(out.contains("(a&b)->a is true"));
        assertTrue(out.contains("a->b is false"));
    }

    @Test
    void strategyFourIsDeltaMaximility() throws Exception {
        String out = run("strategy\n4\nprove (a&b)->(b&a)\n");
        assertTrue(out.contains("4: Delta Maximility"));
        assertEquals("Delta Maximility", StrategyChoice.getInstance().getCurrentStrategy().getName());
        assertTrue(out.contains("(a&b)->(b&a) is true"));
    }

    @Test
    void proofTreeOfEqRClosesWithId() throws Exception {
        String out = run("verbose\ntrace\n" + FILE + " 1\n");
        assertTrue(out.contains(" -  |- a=a:[] || RULE eqR\n  - Id\n"), out);
    }
}
