package org.lorrebex.isci;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.lorrebex.Tree;

public class PrintTree {
    // The minimal distance between two nodes on the same level.
    private static final int MIN_DISTANCE = 5;

    // The node of Tree.
    private final Tree node;
    // The left and right children of this PrintTree.
    private PrintTree left;
    private PrintTree right;
    // The location of this PrintTree node, i.e. an integer coordinate in two dimension.
    private int x, y;

    // The minimum and maximum x coordinate covered by this subtree.
    private int minX;
    private int maxX;

    /**
     * Children are built first, so by the time computeBoundingBox runs at the end their boxes are
     * already set. x may go negative, because left children are placed to the left of their
     * parent.
     */
    public PrintTree(Tree tree, int x, int y) {
        this.node = tree;
        this.left = null;
        this.right = null;
        this.x = x;
        this.y = y;

        this.minX = 0;
        this.maxX = 0;

        Tree leftTree = tree.getFirstPremise();
        Tree rightTree = tree.getSecondPremise();

        if (leftTree != null && rightTree != null) {
            // Two children: locate them recursively.
            this.left = new PrintTree(leftTree, x - leftTree.getText().length(), y + 1);
            this.right = new PrintTree(rightTree, x + this.getLength(), y + 1);
        } else if (leftTree != null) {
            // A single child is centred under this node. For example, a parent of length 10 and a
            // child of length 4 puts the child at x + 3.
            int lengthDiff = getLength() - leftTree.getText().length();
            this.left = new PrintTree(leftTree, x + lengthDiff / 2, y + 1);
        } else if (rightTree != null) {
            // Right is not null, move it to center.
            int lengthDiff = getLength() - rightTree.getText().length();
            this.right = new PrintTree(rightTree, x + lengthDiff / 2, y + 1);
        }

        computeBoundingBox();
    }

    /**
     * This reads the children's minX and maxX, so the children must already be up to date.
     */
    private void computeBoundingBox() {
        if (this.left == null && this.right == null) {
            // Leaf node.
            this.minX = x;
            this.maxX = x + this.getLength();
        } else if (this.left != null && this.right == null) {
            // Has left node.
            this.minX = Integer.min(this.left.minX, x);
            this.maxX = Integer.max(this.left.maxX, x + this.getLength());
        } else if (this.left == null) {
            // Has only right node.
            this.minX = Integer.min(this.right.minX, x);
            this.maxX = Integer.max(this.right.maxX, x + this.getLength());
        } else {
            // Full children.
            this.minX = this.left.minX;
            this.maxX = this.right.maxX;
        }
    }

    /**
     * Post-order, so every child box is recomputed before its parent reads it.
     */
    private void computeAllBoundingBox() {
        if (this.left != null) {
            this.left.computeAllBoundingBox();
        }
        if (this.right != null) {
            this.right.computeAllBoundingBox();
        }
        computeBoundingBox();
    }

    /**
     * Works from the deepest level up. It repeats until no two nodes on any level lie within
     * MIN_DISTANCE of each other.
     */
    public void readjust() {
        HashMap<Integer, List<PrintTree>> levelsTree = new HashMap<>();
        int maxDepth = populateLevels(levelsTree);
        boolean isAdjusting = true;
        while (isAdjusting) {
            isAdjusting = false;
            for (int i = maxDepth; i >= 0; i--) {
                // Readjust this set of nodes.
                List<PrintTree> currentLevel = levelsTree.get(i);
                boolean stillAdjusting = true;
                while (stillAdjusting) {
                    stillAdjusting = false;
                    for (PrintTree first : currentLevel) {
                        for (PrintTree second : currentLevel) {
                            // Each pair is handled once, with the one whose minX is smaller as
                            // first. Pairs with equal minX are skipped.
                            if (first == second || first.minX >= second.minX) {
                                // Same nodes or invalid order.
                                continue;
                            }
                            int diff = first.maxX - second.minX;
                            // A gap under MIN_DISTANCE moves second right until the gap is
                            // MIN_DISTANCE. For example, maxX 10 and minX 12 give diff -2, so
                            // second moves right by 3.
                            if (diff > -MIN_DISTANCE) {
                                int readjust = MIN_DISTANCE + diff;
                                second.x += readjust;
                                // Move the parents and the children.
                                moveParents(levelsTree, i);
                                moveChildren(levelsTree, i, maxDepth);
                                // Recompute the bounding box. Aka expensive.
                                computeAllBoundingBox();
                                stillAdjusting = true;
                                isAdjusting = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This re-centres every node above startDepth over its current children. Single children use
     * the inverse of the constructor's centring.
     */
    private void moveParents(HashMap<Integer, List<PrintTree>> levelsTree, int startDepth) {
        for (int i = startDepth - 1; i >= 0; i--) {
            List<PrintTree> currentLevel = levelsTree.get(i);
            for (PrintTree tree : currentLevel) {
                if (tree.left != null && tree.right != null) {
                    // Move this node between its children.
                    int leftEnd = tree.left.x + tree.left.getLength();
                    // For example, a left child ending at 4 and a right child starting at 16 give
                    // centerHalf 6.
                    int centerHalf = (tree.right.x - leftEnd) / 2;
                    // Midpoint of the gap between the children minus half this node's length.
                    tree.x = leftEnd + centerHalf - tree.getLength() / 2;
                } else if (tree.left != null) {
                    int lengthDiff = tree.getLength() - tree.left.getLength();
                    tree.x = tree.left.x - lengthDiff / 2;
                } else if (tree.right != null) {
                    int lengthDiff = tree.getLength() - tree.right.getLength();
                    tree.x = tree.right.x - lengthDiff / 2;
                }
            }
        }
    }

    /**
     * Starts at startDepth, so the children of the moved node follow it. The rules match the
     * placement in the constructor.
     */
    private void moveChildren(HashMap<Integer, List<PrintTree>> levelsTree, int startDepth, int maxDepth) {
        for (int i = startDepth; i <= maxDepth; i++) {
            for (PrintTree tree : levelsTree.get(i)) {
                if (tree.left != null && tree.right != null) {
                    // Place children on both sides of this node.
                    tree.left.x = tree.x - tree.left.getLength(); // Close the left side.
                    tree.right.x = tree.x + tree.getLength();
                } else if (tree.left != null) {
                    // Move left to center.
                    int lengthDiff = tree.getLength() - tree.left.getLength();
                    tree.left.x = tree.x + lengthDiff / 2;
                } else if (tree.right != null) {
                    // Move right to center.
                    int lengthDiff = tree.getLength() - tree.right.getLength();
                    tree.right.x = tree.x + lengthDiff / 2;
                }
            }
        }
    }

    /**
     * Pre-order, so each level lists left before right. Levels are keyed by y, and the returned
     * value is the largest y.
     */
    private int populateLevels(HashMap<Integer, List<PrintTree>> levelsTree) {
        int maxDepth = y;
        if (!levelsTree.containsKey(y)) {
            levelsTree.put(y, new ArrayList<>());
        }
        levelsTree.get(y).add(this);
        if (this.left != null) {
            maxDepth = Integer.max(this.left.populateLevels(levelsTree), maxDepth);
        }
        if (this.right != null) {
            maxDepth = Integer.max(this.right.populateLevels(levelsTree), maxDepth);
        }
        return maxDepth;
    }

    private int getLength() {
        return this.node.getText().length();
    }

    private String getText() {
        return this.node.getText();
    }

    /**
     * This is the width of the divider under this node. With two children it spans from the left
     * child's start to the right child's end.
     */
    private int getFullLength() {
        if (this.left != null && this.right != null) {
            return this.right.x + this.right.getLength() - this.left.x;
        } else if (this.left != null) {
            return Integer.max(this.left.getLength(), getLength());
        } else if (this.right != null) {
            return Integer.max(this.right.getLength(), getLength());
        } else {
            return getLength();
        }
    }

    /**
     * The leftmost column of this node or of its first present child, preferring the left one.
     */
    private int getRealX() {
        if (this.left != null) {
            return Integer.min(this.x, this.left.x);
        } else if (this.right != null) {
            return Integer.min(this.x, this.right.x);
        } else {
            return this.x;
        }
    }

    private boolean isLeaf() {
        return this.left == null && this.right == null;
    }

    public List<String> getPrompt() {
        HashMap<Integer, List<PrintTree>> levelsTree = new HashMap<>();
        // The level loop starts at 0, so the root must sit at y = 0. Otherwise a level lookup
        // returns null.
        int maxDepth = populateLevels(levelsTree);

        List<String> text = new ArrayList<>();
        for (int i = 0; i <= maxDepth; i++) {
            // Build the prompt text in this iteration.
            List<PrintTree> level = levelsTree.get(i);
            // Lines are built left to right, so the nodes must be in x order.
            level.sort(Comparator.comparingInt(o -> o.x));
            StringBuilder topline = new StringBuilder();
            StringBuilder divider = new StringBuilder();

            // The root's minX maps to column 0. For example, a left child at -3 is printed from
            // column 0.
            int lastX = this.minX;
            int lastDivX = this.minX;
            for (PrintTree tree : level) {
                // Overlapping nodes get no padding rather than a negative repeat count.
                topline.append(" ".repeat(Math.max(0, tree.x - lastX)));
                divider.append(" ".repeat(Math.max(0, tree.getRealX() - lastDivX)));

                topline.append(tree.getText());
                // Underscores below inner nodes, blanks below leaves.
                if (tree.isLeaf()) {
                    divider.append(" ".repeat(tree.getFullLength()));
                } else {
                    divider.append("_".repeat(tree.getFullLength()));
                }
                lastX = tree.x + tree.getLength();
                lastDivX = tree.getRealX() + tree.getFullLength();
            }
            text.add(topline.toString());
            if (i < maxDepth) {
                // No divider after the deepest level.
                text.add(divider.toString());
            }
        }

        return text;
    }

    @Override
    public String toString() {
        String res = "Node Text : " + node.getText() + "\tx : " + x + "\ty : " + y
                + "\tminX : " + minX + "\tmaxX : " + maxX;
        if (left != null) {
            res += "\nLeft :\n" + left;
        }
        if (right != null) {
            res += "\nRight :\n" + right;
        }
        return res;
    }
}
