/*
 * Parses one HQL statement with the generated lexer and parser, then walks the same tree twice:
 * once with a listener that records each entity name as it is entered, and once with a visitor
 * whose results are joined. Both walks must report the two entities of the from clause in source
 * order.
 */
package org.hibernate.grammars.hql;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.junit.Test;

public class HqlParserWalkTest {

    private static ParseTree parse(String hql) {
        // statement() is the start rule, so the whole string must parse as one statement.
        return new HqlParser(new CommonTokenStream(new HqlLexer(CharStreams.fromString(hql)))).statement();
    }

    @Test
    public void listenerAndVisitorSeeTheEntitiesOfAQuery() {
        ParseTree tree = parse("select t.reference from Tree t, Survey s where s.id = t.surveyId and t.height > 5");

        List<String> entered = new ArrayList<>();
        ParseTreeWalker.DEFAULT.walk(new HqlParserBaseListener() {
            @Override
            public void enterEntityName(HqlParser.EntityNameContext ctx) {
                entered.add(ctx.getText());
            }
        }, tree);
        assertEquals(List.of("Tree", "Survey"), entered);

        String visited = new HqlParserBaseVisitor<String>() {
            @Override
            public String visitEntityName(HqlParser.EntityNameContext ctx) {
                return ctx.getText();
            }

            @Override
            protected String aggregateResult(String aggregate, String nextResult) {
                // Null results from nodes that are not entity names are dropped, so only names are
                // joined: null and "Tree" give "Tree", then "Tree" and "Survey" give
                // "Tree,Survey".
                return aggregate == null ? nextResult : nextResult == null ? aggregate : aggregate + "," + nextResult;
            }
        }.visit(tree);
        assertEquals("Tree,Survey", visited);
    }
}
