/*
 * Prints a Tree to standard output, either as a diagram (build a PrintTree at the origin, space it
 * with readjust, print each getPrompt line) or as an indented list, first premise before second.
 */
package org.lorrebex.isci;

import java.util.List;

import org.lorrebex.Tree;

public class TreePrinter {

    public static void print(Tree root) {
        PrintTree printTree = new PrintTree(root, 0, 0);
        printTree.readjust();
        List<String> prompt = printTree.getPrompt();
        for (String line : prompt) {
            System.out.println(line);
        }
    }

    public static void printIndent(Tree root, int depth) {
        if (root != null) {
            String line = "";
            // Depth 2 gives two spaces before " - ", so nested nodes shift right one column per
            // level.
            for (int i = 0; i < depth; i++) {
                line += " ";
            }
            System.out.println(line + " - " + root.getText());
            printIndent(root.getFirstPremise(), depth + 1);
            printIndent(root.getSecondPremise(), depth + 1);
        }
    }
}
