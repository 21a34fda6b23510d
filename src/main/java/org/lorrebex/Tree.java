package org.lorrebex;

/**
 * Interface used to represent Proof/refutation trees
 */
public interface Tree {
	/**
	 * Gives the first premise of the rule used on this node
	 * @return the first premise or null if it doesn't have
	 */
	public Tree getFirstPremise();

	/**
	 * Gives the second premise of the rule used on this node
	 * @return the second premise or null if it doesn't have
	 */
	public Tree getSecondPremise();

	/**
	 * The text of this node
	 * @return the text
	 */
	public String getText();

	/**
	 * Gives the number of nodes of a tree
	 * @return the number of nodes
	 */
	default public int nbNodes() {
		// Counts this node plus every node in both subtrees. For example, a root with two leaf
		// premises gives 3.
		int nodes = 1;

		if (getFirstPremise() != null)
			nodes += getFirstPremise().nbNodes();
		if (getSecondPremise() != null)
			nodes += getSecondPremise().nbNodes();

		return nodes;
	}

	/**
	 * Gives the maximum depth of a tree
	 *
	 * @param tree the tree
	 * @return the maximum depth
	 */
	public static int maxDepth(Tree tree) {
		// An empty tree has depth 0 and a lone node has depth 1.
		if (tree == null) {
			return 0;
		} else {
			return 1 + Math.max(maxDepth(tree.getFirstPremise()), maxDepth(tree.getSecondPremise()));
		}
	}

	/**
	 * Gives the number of branches of a tree
	 *
	 * @param tree the tree
	 * @return the number of branches
	 */
	public static int nbBranches(Tree tree) {
		if (tree == null)
			return 0;
		// Only nodes with two premises add one. Other nodes follow the first premise only. For
		// example, a root with two leaf premises gives 1, and a chain of unary nodes gives 0.
		if (tree.getFirstPremise() != null && tree.getSecondPremise() != null)
			return 1 + nbBranches(tree.getFirstPremise()) + nbBranches(tree.getSecondPremise());
		else
			return nbBranches(tree.getFirstPremise());
	}
}
