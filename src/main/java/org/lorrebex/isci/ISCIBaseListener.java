/*
 * Gives an empty body to every ISCIListener callback, so a listener driven by ANTLR's
 * ParseTreeWalker can extend this class and override only the events it needs. Each enter/exit
 * pair fires around the matching ISCIParser context, while the every-rule, terminal and error-node
 * hooks fire for all nodes of their kind.
 */
package org.lorrebex.isci;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ISCIBaseListener implements ISCIListener {
    @Override
    public void enterImpBlock(ISCIParser.ImpBlockContext ctx) {

    }

    @Override
    public void exitImpBlock(ISCIParser.ImpBlockContext ctx) {

    }

    @Override
    public void enterOrBlock(ISCIParser.OrBlockContext ctx) {

    }

    @Override
    public void exitOrBlock(ISCIParser.OrBlockContext ctx) {

    }

    @Override
    public void enterAndBlock(ISCIParser.AndBlockContext ctx) {

    }

    @Override
    public void exitAndBlock(ISCIParser.AndBlockContext ctx) {

    }

    @Override
    public void enterParenExp(ISCIParser.ParenExpContext ctx) {

    }

    @Override
    public void exitParenExp(ISCIParser.ParenExpContext ctx) {

    }

    @Override
    public void enterEqBlock(ISCIParser.EqBlockContext ctx) {

    }

    @Override
    public void exitEqBlock(ISCIParser.EqBlockContext ctx) {

    }

    @Override
    public void enterBottomExp(ISCIParser.BottomExpContext ctx) {

    }

    @Override
    public void exitBottomExp(ISCIParser.BottomExpContext ctx) {

    }

    @Override
    public void enterAtomExp(ISCIParser.AtomExpContext ctx) {

    }

    @Override
    public void exitAtomExp(ISCIParser.AtomExpContext ctx) {

    }

    @Override
    public void enterAtom(ISCIParser.AtomContext ctx) {

    }

    @Override
    public void exitAtom(ISCIParser.AtomContext ctx) {

    }

    /**
     * ParseTreeWalker calls this before the context-specific enter method of each rule node.
     */
    @Override
    public void enterEveryRule(ParserRuleContext ctx) {

    }

    /**
     * Called after the context-specific exit method of each rule node.
     */
    @Override
    public void exitEveryRule(ParserRuleContext ctx) {

    }

    /**
     * Called once for each token leaf of the parse tree.
     */
    @Override
    public void visitTerminal(TerminalNode node) {

    }

    /**
     * Receives the nodes the parser created while recovering from syntax errors.
     */
    @Override
    public void visitErrorNode(ErrorNode node) {

    }
}
