/*
 * Runs an interactive command loop on standard input that ends on end of input or "exit". Lines
 * holding "verbose", "trace" or "subsumption" toggle flags, "strategy" lets the user pick the
 * current strategy by number, "prove <formula> [runs]" proves one formula, and any other first
 * word is read as a file of formulas, one per line. Each formula is wrapped in parentheses,
 * parsed, placed alone on the right of a sequent whose focus map is keyed by its labels, and given
 * to Calculus.compute as many times as requested. Labels and the formula's used flag are reset
 * after every run, and the result, plus metrics and trees when enabled, is printed.
 */
package org.lorrebex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.lorrebex.isci.FormulaISCI;
import org.lorrebex.isci.LabelsISCI;
import org.lorrebex.isci.TreePrinter;

/**
 * Main class
 */
public class Main {
    /**
     * Method main of the program used to launch the prover
     * @param args the arguments given with the command line
     * @throws IOException when an error occurs reading from the standard input
     */
    public static void main(String[] args) throws IOException {
        //Main principale
        boolean verbose = false;
        // The keyword tests below use contains and run in this order, so any line holding one of
        // these words, even a file name or a formula, toggles a mode instead of being proved.
        boolean trace = false;
        BufferedReader reader = new BufferedReader(
                        new InputStreamReader(System.in));

        while (true) {
            String command = reader.readLine();

            if (command == null || command.equals("exit")) {
                break;
            }
            else if (command.contains("verbose")){
                verbose = !verbose;
                if (verbose)
                    System.out.println("verbose mode on");
                else
                    System.out.println("verbose mode off");
            }
            else if (command.contains("trace")) {
                trace = !trace;
                if (trace)
                    System.out.println("trace mode on");
                else
                    System.out.println("trace mode off");
            } else if(command.contains("subsumption")){
                StrategyChoice.getInstance().setSubsomption(!StrategyChoice.getInstance().isSubsomption());
                if(StrategyChoice.getInstance().isSubsomption()){
                    System.out.println("Subsumption on");
                } else {
                    System.out.println("Subsumption off");
                }
            } else if(command.contains("strategy")){
                // The list is numbered from 1, which is why the chosen number is shifted down by
                // one to index the strategy list.
                int i=1;
                System.out.println("Current strategy : " + StrategyChoice.getInstance().getCurrentStrategy().getName());
                System.out.println("Choose new Strategy");
                for (Strategy strategy:StrategyChoice.getInstance().getStrategies()) {
                    System.out.println(i+": " + strategy.getName());
                    i++;
                }
                // The choice is read from the next input line; text that is not an integer prints
                // "Invalid integer input" and the strategy stays as it was.
                command = reader.readLine();
                try {
                    Integer choice = Integer.valueOf(command);
                    // Accepts only 1 to the number of strategies; for example with three
                    // strategies, 0 or 4 leaves the current one in place.
                    if(choice<=StrategyChoice.getInstance().getStrategies().size() && choice>0){
                        StrategyChoice.getInstance().setCurrentStrategy(
                                StrategyChoice.getInstance().getStrategies().get(choice-1));
                        System.out.println("Strategy changed");
                    }
                    else{
                        System.out.println("Strategy unchanged");
                    }
                }
                catch (NumberFormatException e){
                    System.out.println("Invalid integer input");
                }
            }
            else {
                try {
                    // Splitting on single spaces means the formula must be written without spaces,
                    // since only the second token is parsed.
                    String[] commands = command.split(" ");
                    if (commands[0].equals("prove")) {
                        // Kept as a double so that totalTime / it below gives a fractional
                        // average, for example 25 ms over 10 runs prints 2.5ms.
                        double it = 1;
                        if (commands.length >= 3) {
                            // A non-numeric count throws here and is caught by the outer handler,
                            // which prints "Invalid input".
                            it = Integer.parseInt(commands[2]);
                        }
                        // The maximum TTL is set back to 1 before each formula is parsed, so
                        // values left by an earlier proof do not carry over.
                        FormulaISCI.setMaxTTL(1);
                        FormulaISCI form = FormulaISCI.fromString("(" + commands[1] + ")");
                        // Sign -1 marks the formula as a right-hand formula, matching its place in
                        // the right list; Calculus uses the sign to decide which argument of apply
                        // it fills.
                        form.setSign(-1);
                        ArrayList<Formula> left = new ArrayList<>(0);
                        ArrayList<Formula> right = new ArrayList<>(1);
                        right.add(form);
                        // The focus map groups formulas by their label set; the initial sequent
                        // has a single group holding just the goal formula.
                        HashMap<Set<Integer>, Set<Formula>> focus = new HashMap<>();
                        Set<Formula> formulas = new HashSet<>();
                        formulas.add(form);
                        focus.put(form.getLabels(), formulas);
                        Sequent sequent = new Sequent(left, right, form.getSize(), focus);
                        RuleTree tree = null;
                        long timeBefore = System.currentTimeMillis();
                        // Metrics are reset at the start of each run, so after the loop they
                        // describe only the last run while the time covers all runs.
                        for (int i = 1; i <= it; i++) {
                            Metrics.getInstance().resetMetrics();
                            tree = Calculus.compute(sequent, 1);
                            // Resetting the labels and the goal's used flag lets the next run
                            // start from the same state as the first; without this, repeated runs
                            // would see state left by the previous search.
                            LabelsISCI.getInstance().reinitialize();
                            sequent.getFormulasRight().get(0).setNotUsed();
                        }

                        long timeAfter = System.currentTimeMillis();
                        long totalTime = timeAfter - timeBefore;
                        // A formula counts as proved only when a tree came back and it fully
                        // closes, because compute can return an unclosed tree.
                        System.out.println(form.getText() + " is " + (tree != null && tree.isAxiom()));
                        if (verbose) {
                            System.out.println("ttl " + FormulaISCI.getMaxTTL());
                            System.out.println("Execution in " + totalTime / it + "ms");
                            System.out.println(Metrics.getInstance().getNbPremises() + " premises created");
                            System.out.println("Max depth explored " + Metrics.getInstance().getMaxDepth());
                            System.out.println("Number of branches explored " + Metrics.getInstance().getNbBranches());
                            if (tree != null && tree.isAxiom()) {
                                System.out.println("Number of nodes in the proof : " + tree.nbNodes());
                                System.out.println("Max Depth of the proof : " + Tree.maxDepth(tree));
                                System.out.println("Number of branches in the proof : " + Tree.nbBranches(tree));
                            }
                        }
                        // Trees are printed only for successful proofs, and in this mode
                        // regardless of verbose.
                        if (trace && tree != null && tree.isAxiom()) {
                            System.out.println("Rule tree");
                            TreePrinter.printIndent(tree, 0);
                            System.out.println("");
                        }
                        System.out.println("------------------------------------------------------------");
                    } else {
                        String fileName = null;
                        double it = 1;
                        // Without a second argument, at most this many lines of the file are
                        // processed.
                        int nbForms = 100000;
                        fileName = commands[0];
                        File file = new File(fileName);
                        // The file is closed when the try ends, whether its lines parse or not.
                        try (Reader fileReader = new FileReader(file);
                                BufferedReader br = new BufferedReader(fileReader)) {
                            String line = br.readLine();
                            int nblines = 0;
                            if (commands.length >= 2) {
                                nbForms = Integer.parseInt(commands[1]);
                            }
                            if (commands.length >= 3) {
                                it = Integer.parseInt(commands[2]);
                            }
                            // Stops at end of file or once the requested number of formulas is
                            // reached; for example "file.txt 2 5" proves the first two lines five
                            // times each.
                            while (line != null && nblines < nbForms) {
                                FormulaISCI.setMaxTTL(1);
                                FormulaISCI form = FormulaISCI.fromString("(" + line + ")");
                                ArrayList<Formula> left = new ArrayList<>(0);
                                ArrayList<Formula> right = new ArrayList<>(1);
                                right.add(form);
                                HashMap<Set<Integer>, Set<Formula>> focus = new HashMap<>();
                                Set<Formula> formulas = new HashSet<>();
                                formulas.add(form);
                                focus.put(form.getLabels(), formulas);
                                Sequent sequent = new Sequent(left, right, form.getSize(), focus);
                                RuleTree tree = null;
                                long timeBefore = System.currentTimeMillis();
                                for (int i = 1; i <= it; i++) {
                                    Metrics.getInstance().resetMetrics();
                                    tree = Calculus.compute(sequent, 1);
                                    LabelsISCI.getInstance().reinitialize();
                                    sequent.getFormulasRight().get(0).setNotUsed();
                                }
                                long timeAfter = System.currentTimeMillis();
                                long totalTime = timeAfter - timeBefore;
                                System.out.println(form.getText() + " is " + (tree != null && tree.isAxiom()));
                                if (verbose) {
                                    System.out.println("ttl " + FormulaISCI.getMaxTTL());
                                    System.out.println("Execution in " + totalTime / it + "ms");
                                    System.out.println(Metrics.getInstance().getNbPremises() + " premises created");
                                    System.out.println("Max depth explored " + Metrics.getInstance().getMaxDepth());
                                    System.out.println("Number of branches explored " + Metrics.getInstance().getNbBranches());
                                    if (tree != null && tree.isAxiom()) {
                                        System.out.println("Number of nodes in the proof : " + tree.nbNodes());
                                        System.out.println("Max Depth of the proof : " + Tree.maxDepth(tree));
                                        System.out.println("Number of branches in the proof : " + Tree.nbBranches(tree));
                                    }
                                    // Nested inside the verbose block, so in file mode trace
                                    // output needs verbose on as well; it also prints a ProofTree
                                    // rebuilt from the sequent and rule tree.
                                    if (trace && tree != null && tree.isAxiom()) {
                                        System.out.println("Rule tree");
                                        TreePrinter.printIndent(tree, 0);
                                        System.out.println("");
                                        System.out.println("Proof tree");
                                        ProofTree pf = new ProofTree(sequent, tree);
                                        TreePrinter.printIndent(pf, 0);
                                    }
                                }
                                System.out.println("------------------------------------------------------------");
                                line = br.readLine();
                                nblines++;
                            }

                        } catch (FileNotFoundException e) {
                            // These wrapped exceptions are caught by the outer handler, so a
                            // missing or unreadable file prints "Invalid input" and the command
                            // loop goes on.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling a prove or file command, including a parse error,
                    // is reported this way and the loop keeps reading commands.
                    System.out.println("Invalid input");
                }
            }
        }
    }
}
