/*
 * Declares the callback contract for walking an HqlParser parse tree as an ANTLR
 * ParseTreeListener, with an enter method and an exit method for each context type named here,
 * both taking that context. When ANTLR's ParseTreeWalker drives a listener, it calls
 * enterEveryRule and then lets the node call its matching enter method. It then walks the node's
 * children in index order, lets the node call its exit method, and finally calls exitEveryRule.
 * Enter calls therefore arrive in pre-order and exit calls in post-order. Tokens and error nodes
 * go to the inherited visitTerminal and visitErrorNode, not to any method here. The interface
 * holds no state; any shared state lives in the implementation and is built up across the paired
 * calls.
 */
package org.hibernate.grammars.hql;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Every method is abstract with no default body. A class implementing this interface must
 * therefore define all the enter and exit methods below, plus the four inherited from
 * ParseTreeListener (visitTerminal, visitErrorNode, enterEveryRule, exitEveryRule), even the ones
 * it ignores. Leaving one out is a compile error. For the same reason, adding, renaming or
 * retyping a method here breaks every implementation until it is updated, so changes to
 * HqlParser's context types and to this interface have to be made together.
 */
public interface HqlParserListener extends ParseTreeListener {
	/**
	 * Under ParseTreeWalker, an enter method runs before any callback for the node's children and
	 * the matching exit method runs after all of them, so each pair brackets the node's whole
	 * subtree. For a node with child nodes A and B, the order is enter(node), enter(A) … exit(A),
	 * enter(B) … exit(B), exit(node). A listener that pushes a frame in enterAdditionExpression
	 * and pops it in exitAdditionExpression sees every nested callback while that frame is on top.
	 */
	void enterAdditionExpression(HqlParser.AdditionExpressionContext ctx);
	void exitAdditionExpression(HqlParser.AdditionExpressionContext ctx);
	/**
	 * AdditionExpressionContext and AdditiveOperatorContext are separate types with separate
	 * callbacks, so code written for one is not run for the other. Where one such node sits inside
	 * another, the inner node's enter and exit both fall between the outer node's enter and exit.
	 */
	void enterAdditiveOperator(HqlParser.AdditiveOperatorContext ctx);
	void exitAdditiveOperator(HqlParser.AdditiveOperatorContext ctx);
	void enterAggregateFunction(HqlParser.AggregateFunctionContext ctx);
	void exitAggregateFunction(HqlParser.AggregateFunctionContext ctx);
	/**
	 * The walker hands the same node object to the enter and exit method of a pair. An
	 * implementation can therefore key per-node data on ctx in enterAndPredicate and read it back
	 * in exitAndPredicate; nothing in the walk replaces that node between the two calls.
	 */
	void enterAndPredicate(HqlParser.AndPredicateContext ctx);
	void exitAndPredicate(HqlParser.AndPredicateContext ctx);
	void enterAnyFunction(HqlParser.AnyFunctionContext ctx);
	void exitAnyFunction(HqlParser.AnyFunctionContext ctx);
	void enterAssignment(HqlParser.AssignmentContext ctx);
	void exitAssignment(HqlParser.AssignmentContext ctx);
	void enterBarePrimaryExpression(HqlParser.BarePrimaryExpressionContext ctx);
	void exitBarePrimaryExpression(HqlParser.BarePrimaryExpressionContext ctx);
	void enterBetweenPredicate(HqlParser.BetweenPredicateContext ctx);
	void exitBetweenPredicate(HqlParser.BetweenPredicateContext ctx);
	void enterBinaryLiteral(HqlParser.BinaryLiteralContext ctx);
	void exitBinaryLiteral(HqlParser.BinaryLiteralContext ctx);
	void enterBooleanExpressionPredicate(HqlParser.BooleanExpressionPredicateContext ctx);
	void exitBooleanExpressionPredicate(HqlParser.BooleanExpressionPredicateContext ctx);
	void enterBooleanLiteral(HqlParser.BooleanLiteralContext ctx);
	void exitBooleanLiteral(HqlParser.BooleanLiteralContext ctx);
	void enterCaseExpression(HqlParser.CaseExpressionContext ctx);
	void exitCaseExpression(HqlParser.CaseExpressionContext ctx);
	void enterCaseList(HqlParser.CaseListContext ctx);
	void exitCaseList(HqlParser.CaseListContext ctx);
	void enterCaseOtherwise(HqlParser.CaseOtherwiseContext ctx);
	void exitCaseOtherwise(HqlParser.CaseOtherwiseContext ctx);
	void enterCastFunction(HqlParser.CastFunctionContext ctx);
	void exitCastFunction(HqlParser.CastFunctionContext ctx);
	void enterCastTarget(HqlParser.CastTargetContext ctx);
	void exitCastTarget(HqlParser.CastTargetContext ctx);
	void enterCastTargetType(HqlParser.CastTargetTypeContext ctx);
	void exitCastTargetType(HqlParser.CastTargetTypeContext ctx);
	void enterCollateFunction(HqlParser.CollateFunctionContext ctx);
	void exitCollateFunction(HqlParser.CollateFunctionContext ctx);
	void enterCollation(HqlParser.CollationContext ctx);
	void exitCollation(HqlParser.CollationContext ctx);
	/**
	 * Which method here fires for a stretch of query text depends on the context object HqlParser
	 * built for it and on that object's own dispatch. This interface adds no logic, so a context
	 * such as CollectionFunctionMisuseContext is handled only if an implementation writes code in
	 * its two methods.
	 */
	void enterCollectionFunctionMisuse(HqlParser.CollectionFunctionMisuseContext ctx);
	void exitCollectionFunctionMisuse(HqlParser.CollectionFunctionMisuseContext ctx);
	void enterCollectionSizeFunction(HqlParser.CollectionSizeFunctionContext ctx);
	void exitCollectionSizeFunction(HqlParser.CollectionSizeFunctionContext ctx);
	void enterCollectionValueNavigablePath(HqlParser.CollectionValueNavigablePathContext ctx);
	void exitCollectionValueNavigablePath(HqlParser.CollectionValueNavigablePathContext ctx);
	void enterComparisonOperator(HqlParser.ComparisonOperatorContext ctx);
	void exitComparisonOperator(HqlParser.ComparisonOperatorContext ctx);
	void enterComparisonPredicate(HqlParser.ComparisonPredicateContext ctx);
	void exitComparisonPredicate(HqlParser.ComparisonPredicateContext ctx);
	/**
	 * ParseTreeWalker recurses once per tree level. A long chain of nested expression nodes, such
	 * as repeated concatenations or additions, can therefore run deep enough to exhaust the Java
	 * stack. ANTLR's IterativeParseTreeWalker drives the same callbacks in the same order without
	 * recursion, and it can replace the default walker if that becomes a problem.
	 */
	void enterConcatenationExpression(HqlParser.ConcatenationExpressionContext ctx);
	void exitConcatenationExpression(HqlParser.ConcatenationExpressionContext ctx);
	void enterCrossJoin(HqlParser.CrossJoinContext ctx);
	void exitCrossJoin(HqlParser.CrossJoinContext ctx);
	void enterCte(HqlParser.CteContext ctx);
	void exitCte(HqlParser.CteContext ctx);
	void enterCteAttributes(HqlParser.CteAttributesContext ctx);
	void exitCteAttributes(HqlParser.CteAttributesContext ctx);
	void enterCube(HqlParser.CubeContext ctx);
	void exitCube(HqlParser.CubeContext ctx);
	void enterCurrentDateFunction(HqlParser.CurrentDateFunctionContext ctx);
	void exitCurrentDateFunction(HqlParser.CurrentDateFunctionContext ctx);
	void enterCurrentTimeFunction(HqlParser.CurrentTimeFunctionContext ctx);
	void exitCurrentTimeFunction(HqlParser.CurrentTimeFunctionContext ctx);
	void enterCurrentTimestampFunction(HqlParser.CurrentTimestampFunctionContext ctx);
	void exitCurrentTimestampFunction(HqlParser.CurrentTimestampFunctionContext ctx);
	void enterCycleClause(HqlParser.CycleClauseContext ctx);
	void exitCycleClause(HqlParser.CycleClauseContext ctx);
	/**
	 * DateContext, DateLiteralContext, DateOrTimeFieldContext, DateTimeContext,
	 * DateTimeLiteralContext and DatetimeFieldContext all have distinct callback pairs despite the
	 * shared prefix. A listener interested in several of them must implement each pair, because a
	 * handler on one sees nothing of nodes of another type except through the nesting order of
	 * calls.
	 */
	void enterDate(HqlParser.DateContext ctx);
	void exitDate(HqlParser.DateContext ctx);
	void enterDateLiteral(HqlParser.DateLiteralContext ctx);
	void exitDateLiteral(HqlParser.DateLiteralContext ctx);
	void enterDateOrTimeField(HqlParser.DateOrTimeFieldContext ctx);
	void exitDateOrTimeField(HqlParser.DateOrTimeFieldContext ctx);
	void enterDateTime(HqlParser.DateTimeContext ctx);
	void exitDateTime(HqlParser.DateTimeContext ctx);
	void enterDateTimeLiteral(HqlParser.DateTimeLiteralContext ctx);
	void exitDateTimeLiteral(HqlParser.DateTimeLiteralContext ctx);
	void enterDatetimeField(HqlParser.DatetimeFieldContext ctx);
	void exitDatetimeField(HqlParser.DatetimeFieldContext ctx);
	void enterDay(HqlParser.DayContext ctx);
	void exitDay(HqlParser.DayContext ctx);
	void enterDayField(HqlParser.DayFieldContext ctx);
	void exitDayField(HqlParser.DayFieldContext ctx);
	/**
	 * ParseTreeWalker does not catch exceptions. If any enter or exit method throws, the walk
	 * stops at once and the exit methods of every node still open above it are never called. A
	 * listener that keeps a stack balanced by enter and exit calls is then left with unpopped
	 * entries, so such state should be discarded or reset after a failed walk.
	 */
	void enterDeleteStatement(HqlParser.DeleteStatementContext ctx);
	void exitDeleteStatement(HqlParser.DeleteStatementContext ctx);
	void enterElementAggregateFunction(HqlParser.ElementAggregateFunctionContext ctx);
	void exitElementAggregateFunction(HqlParser.ElementAggregateFunctionContext ctx);
	void enterEntityIdExpression(HqlParser.EntityIdExpressionContext ctx);
	void exitEntityIdExpression(HqlParser.EntityIdExpressionContext ctx);
	void enterEntityIdReference(HqlParser.EntityIdReferenceContext ctx);
	void exitEntityIdReference(HqlParser.EntityIdReferenceContext ctx);
	void enterEntityName(HqlParser.EntityNameContext ctx);
	void exitEntityName(HqlParser.EntityNameContext ctx);
	void enterEntityNaturalIdExpression(HqlParser.EntityNaturalIdExpressionContext ctx);
	void exitEntityNaturalIdExpression(HqlParser.EntityNaturalIdExpressionContext ctx);
	void enterEntityNaturalIdReference(HqlParser.EntityNaturalIdReferenceContext ctx);
	void exitEntityNaturalIdReference(HqlParser.EntityNaturalIdReferenceContext ctx);
	void enterEntityTypeExpression(HqlParser.EntityTypeExpressionContext ctx);
	void exitEntityTypeExpression(HqlParser.EntityTypeExpressionContext ctx);
	void enterEntityTypeReference(HqlParser.EntityTypeReferenceContext ctx);
	void exitEntityTypeReference(HqlParser.EntityTypeReferenceContext ctx);
	void enterEntityVersionExpression(HqlParser.EntityVersionExpressionContext ctx);
	void exitEntityVersionExpression(HqlParser.EntityVersionExpressionContext ctx);
	void enterEntityVersionReference(HqlParser.EntityVersionReferenceContext ctx);
	void exitEntityVersionReference(HqlParser.EntityVersionReferenceContext ctx);
	void enterEntityWithJoins(HqlParser.EntityWithJoinsContext ctx);
	void exitEntityWithJoins(HqlParser.EntityWithJoinsContext ctx);
	void enterEveryFunction(HqlParser.EveryFunctionContext ctx);
	void exitEveryFunction(HqlParser.EveryFunctionContext ctx);
	void enterExistsCollectionPartPredicate(HqlParser.ExistsCollectionPartPredicateContext ctx);
	void exitExistsCollectionPartPredicate(HqlParser.ExistsCollectionPartPredicateContext ctx);
	void enterExistsPredicate(HqlParser.ExistsPredicateContext ctx);
	void exitExistsPredicate(HqlParser.ExistsPredicateContext ctx);
	void enterExplicitTupleInList(HqlParser.ExplicitTupleInListContext ctx);
	void exitExplicitTupleInList(HqlParser.ExplicitTupleInListContext ctx);
	void enterExpressionOrPredicate(HqlParser.ExpressionOrPredicateContext ctx);
	void exitExpressionOrPredicate(HqlParser.ExpressionOrPredicateContext ctx);
	void enterExtractField(HqlParser.ExtractFieldContext ctx);
	void exitExtractField(HqlParser.ExtractFieldContext ctx);
	void enterExtractFunction(HqlParser.ExtractFunctionContext ctx);
	void exitExtractFunction(HqlParser.ExtractFunctionContext ctx);
	void enterFetchClause(HqlParser.FetchClauseContext ctx);
	void exitFetchClause(HqlParser.FetchClauseContext ctx);
	void enterFilterClause(HqlParser.FilterClauseContext ctx);
	void exitFilterClause(HqlParser.FilterClauseContext ctx);
	void enterFormat(HqlParser.FormatContext ctx);
	void exitFormat(HqlParser.FormatContext ctx);
	void enterFormatFunction(HqlParser.FormatFunctionContext ctx);
	void exitFormatFunction(HqlParser.FormatFunctionContext ctx);
	void enterFrameClause(HqlParser.FrameClauseContext ctx);
	void exitFrameClause(HqlParser.FrameClauseContext ctx);
	void enterFrameEnd(HqlParser.FrameEndContext ctx);
	void exitFrameEnd(HqlParser.FrameEndContext ctx);
	void enterFrameExclusion(HqlParser.FrameExclusionContext ctx);
	void exitFrameExclusion(HqlParser.FrameExclusionContext ctx);
	void enterFrameStart(HqlParser.FrameStartContext ctx);
	void exitFrameStart(HqlParser.FrameStartContext ctx);
	void enterFromClause(HqlParser.FromClauseContext ctx);
	void exitFromClause(HqlParser.FromClauseContext ctx);
	void enterFromDurationExpression(HqlParser.FromDurationExpressionContext ctx);
	void exitFromDurationExpression(HqlParser.FromDurationExpressionContext ctx);
	/**
	 * FunctionContext, FunctionExpressionContext, GenericFunctionContext and
	 * StandardFunctionContext each get their own pair. Whether one of these nodes contains another
	 * is decided by the tree HqlParser builds; if it does, the inner pair runs entirely between
	 * the outer node's enter and exit.
	 */
	void enterFunction(HqlParser.FunctionContext ctx);
	void exitFunction(HqlParser.FunctionContext ctx);
	void enterFunctionExpression(HqlParser.FunctionExpressionContext ctx);
	void exitFunctionExpression(HqlParser.FunctionExpressionContext ctx);
	void enterGeneralPathExpression(HqlParser.GeneralPathExpressionContext ctx);
	void exitGeneralPathExpression(HqlParser.GeneralPathExpressionContext ctx);
	void enterGeneralPathFragment(HqlParser.GeneralPathFragmentContext ctx);
	void exitGeneralPathFragment(HqlParser.GeneralPathFragmentContext ctx);
	/**
	 * ParseTreeWalker reads a node's child count only after the node's enter method returns. Any
	 * change an enter method makes to ctx's children therefore changes which children are walked
	 * next. Changes made in an exit method come too late to affect the walk of that node.
	 */
	void enterGeneralizedLiteral(HqlParser.GeneralizedLiteralContext ctx);
	void exitGeneralizedLiteral(HqlParser.GeneralizedLiteralContext ctx);
	void enterGeneralizedLiteralText(HqlParser.GeneralizedLiteralTextContext ctx);
	void exitGeneralizedLiteralText(HqlParser.GeneralizedLiteralTextContext ctx);
	void enterGeneralizedLiteralType(HqlParser.GeneralizedLiteralTypeContext ctx);
	void exitGeneralizedLiteralType(HqlParser.GeneralizedLiteralTypeContext ctx);
	void enterGenericFunction(HqlParser.GenericFunctionContext ctx);
	void exitGenericFunction(HqlParser.GenericFunctionContext ctx);
	void enterGenericFunctionArguments(HqlParser.GenericFunctionArgumentsContext ctx);
	void exitGenericFunctionArguments(HqlParser.GenericFunctionArgumentsContext ctx);
	void enterGenericFunctionName(HqlParser.GenericFunctionNameContext ctx);
	void exitGenericFunctionName(HqlParser.GenericFunctionNameContext ctx);
	void enterGenericTemporalLiteralText(HqlParser.GenericTemporalLiteralTextContext ctx);
	void exitGenericTemporalLiteralText(HqlParser.GenericTemporalLiteralTextContext ctx);
	void enterGroupByClause(HqlParser.GroupByClauseContext ctx);
	void exitGroupByClause(HqlParser.GroupByClauseContext ctx);
	void enterGroupByExpression(HqlParser.GroupByExpressionContext ctx);
	void exitGroupByExpression(HqlParser.GroupByExpressionContext ctx);
	void enterGroupedExpression(HqlParser.GroupedExpressionContext ctx);
	void exitGroupedExpression(HqlParser.GroupedExpressionContext ctx);
	void enterGroupedPredicate(HqlParser.GroupedPredicateContext ctx);
	void exitGroupedPredicate(HqlParser.GroupedPredicateContext ctx);
	void enterHavingClause(HqlParser.HavingClauseContext ctx);
	void exitHavingClause(HqlParser.HavingClauseContext ctx);
	void enterHour(HqlParser.HourContext ctx);
	void exitHour(HqlParser.HourContext ctx);
	/**
	 * After a syntax error, ANTLR's error recovery can still yield a tree. Context nodes in it
	 * continue to reach their enter and exit methods here, while the ErrorNode leaves go to
	 * visitErrorNode. Inside these methods, ctx may lack children that a well-formed query would
	 * have, and the context's inherited exception field is set when recovery took place in that
	 * rule, so an implementation should check before reading children.
	 */
	void enterIdentifier(HqlParser.IdentifierContext ctx);
	void exitIdentifier(HqlParser.IdentifierContext ctx);
	void enterInPredicate(HqlParser.InPredicateContext ctx);
	void exitInPredicate(HqlParser.InPredicateContext ctx);
	void enterIndexAggregateFunction(HqlParser.IndexAggregateFunctionContext ctx);
	void exitIndexAggregateFunction(HqlParser.IndexAggregateFunctionContext ctx);
	void enterIndexedPathAccessFragment(HqlParser.IndexedPathAccessFragmentContext ctx);
	void exitIndexedPathAccessFragment(HqlParser.IndexedPathAccessFragmentContext ctx);
	void enterInsertStatement(HqlParser.InsertStatementContext ctx);
	void exitInsertStatement(HqlParser.InsertStatementContext ctx);
	void enterInstantFunction(HqlParser.InstantFunctionContext ctx);
	void exitInstantFunction(HqlParser.InstantFunctionContext ctx);
	void enterInstantiation(HqlParser.InstantiationContext ctx);
	void exitInstantiation(HqlParser.InstantiationContext ctx);
	void enterInstantiationArgument(HqlParser.InstantiationArgumentContext ctx);
	void exitInstantiationArgument(HqlParser.InstantiationArgumentContext ctx);
	void enterInstantiationArgumentExpression(HqlParser.InstantiationArgumentExpressionContext ctx);
	void exitInstantiationArgumentExpression(HqlParser.InstantiationArgumentExpressionContext ctx);
	void enterInstantiationArguments(HqlParser.InstantiationArgumentsContext ctx);
	void exitInstantiationArguments(HqlParser.InstantiationArgumentsContext ctx);
	void enterInstantiationTarget(HqlParser.InstantiationTargetContext ctx);
	void exitInstantiationTarget(HqlParser.InstantiationTargetContext ctx);
	void enterIsEmptyPredicate(HqlParser.IsEmptyPredicateContext ctx);
	void exitIsEmptyPredicate(HqlParser.IsEmptyPredicateContext ctx);
	void enterIsNullPredicate(HqlParser.IsNullPredicateContext ctx);
	void exitIsNullPredicate(HqlParser.IsNullPredicateContext ctx);
	void enterJdbcDateLiteral(HqlParser.JdbcDateLiteralContext ctx);
	void exitJdbcDateLiteral(HqlParser.JdbcDateLiteralContext ctx);
	void enterJdbcTimeLiteral(HqlParser.JdbcTimeLiteralContext ctx);
	void exitJdbcTimeLiteral(HqlParser.JdbcTimeLiteralContext ctx);
	void enterJdbcTimestampLiteral(HqlParser.JdbcTimestampLiteralContext ctx);
	void exitJdbcTimestampLiteral(HqlParser.JdbcTimestampLiteralContext ctx);
	/**
	 * JoinContext, JoinPathContext, JoinRestrictionContext, JoinSubqueryContext and
	 * JoinTypeContext are separate types. A listener that assembles one join from several of them
	 * can start its record in enterJoin and finish it in exitJoin, because any of the others
	 * nested under that node fire between those two calls.
	 */
	void enterJoin(HqlParser.JoinContext ctx);
	void exitJoin(HqlParser.JoinContext ctx);
	void enterJoinPath(HqlParser.JoinPathContext ctx);
	void exitJoinPath(HqlParser.JoinPathContext ctx);
	void enterJoinRestriction(HqlParser.JoinRestrictionContext ctx);
	void exitJoinRestriction(HqlParser.JoinRestrictionContext ctx);
	void enterJoinSubquery(HqlParser.JoinSubqueryContext ctx);
	void exitJoinSubquery(HqlParser.JoinSubqueryContext ctx);
	void enterJoinType(HqlParser.JoinTypeContext ctx);
	void exitJoinType(HqlParser.JoinTypeContext ctx);
	void enterJpaCollectionJoin(HqlParser.JpaCollectionJoinContext ctx);
	void exitJpaCollectionJoin(HqlParser.JpaCollectionJoinContext ctx);
	void enterJpaNonstandardFunction(HqlParser.JpaNonstandardFunctionContext ctx);
	void exitJpaNonstandardFunction(HqlParser.JpaNonstandardFunctionContext ctx);
	void enterJpaNonstandardFunctionName(HqlParser.JpaNonstandardFunctionNameContext ctx);
	void exitJpaNonstandardFunctionName(HqlParser.JpaNonstandardFunctionNameContext ctx);
	void enterJpaSelectObjectSyntax(HqlParser.JpaSelectObjectSyntaxContext ctx);
	void exitJpaSelectObjectSyntax(HqlParser.JpaSelectObjectSyntaxContext ctx);
	void enterLikeEscape(HqlParser.LikeEscapeContext ctx);
	void exitLikeEscape(HqlParser.LikeEscapeContext ctx);
	void enterLikePredicate(HqlParser.LikePredicateContext ctx);
	void exitLikePredicate(HqlParser.LikePredicateContext ctx);
	void enterLimitClause(HqlParser.LimitClauseContext ctx);
	void exitLimitClause(HqlParser.LimitClauseContext ctx);
	void enterListaggFunction(HqlParser.ListaggFunctionContext ctx);
	void exitListaggFunction(HqlParser.ListaggFunctionContext ctx);
	void enterLiteral(HqlParser.LiteralContext ctx);
	void exitLiteral(HqlParser.LiteralContext ctx);
	/**
	 * Every callback returns void, so a value computed for a node cannot be handed back to its
	 * parent through the call. An implementation stores it instead, for instance in an ANTLR
	 * ParseTreeProperty keyed by ctx, and the parent's exit method reads it. This works because
	 * every child's exit runs before the parent's exit, so the child values are already stored by
	 * then.
	 */
	void enterLiteralExpression(HqlParser.LiteralExpressionContext ctx);
	void exitLiteralExpression(HqlParser.LiteralExpressionContext ctx);
	void enterLocalDateFunction(HqlParser.LocalDateFunctionContext ctx);
	void exitLocalDateFunction(HqlParser.LocalDateFunctionContext ctx);
	void enterLocalDateTime(HqlParser.LocalDateTimeContext ctx);
	void exitLocalDateTime(HqlParser.LocalDateTimeContext ctx);
	void enterLocalDateTimeFunction(HqlParser.LocalDateTimeFunctionContext ctx);
	void exitLocalDateTimeFunction(HqlParser.LocalDateTimeFunctionContext ctx);
	void enterLocalDateTimeLiteral(HqlParser.LocalDateTimeLiteralContext ctx);
	void exitLocalDateTimeLiteral(HqlParser.LocalDateTimeLiteralContext ctx);
	void enterLocalTimeFunction(HqlParser.LocalTimeFunctionContext ctx);
	void exitLocalTimeFunction(HqlParser.LocalTimeFunctionContext ctx);
	void enterMapEntrySelection(HqlParser.MapEntrySelectionContext ctx);
	void exitMapEntrySelection(HqlParser.MapEntrySelectionContext ctx);
	void enterMapKeyNavigablePath(HqlParser.MapKeyNavigablePathContext ctx);
	void exitMapKeyNavigablePath(HqlParser.MapKeyNavigablePathContext ctx);
	void enterMemberOfPredicate(HqlParser.MemberOfPredicateContext ctx);
	void exitMemberOfPredicate(HqlParser.MemberOfPredicateContext ctx);
	void enterMinute(HqlParser.MinuteContext ctx);
	void exitMinute(HqlParser.MinuteContext ctx);
	void enterMonth(HqlParser.MonthContext ctx);
	void exitMonth(HqlParser.MonthContext ctx);
	void enterMultiplicationExpression(HqlParser.MultiplicationExpressionContext ctx);
	void exitMultiplicationExpression(HqlParser.MultiplicationExpressionContext ctx);
	void enterMultiplicativeOperator(HqlParser.MultiplicativeOperatorContext ctx);
	void exitMultiplicativeOperator(HqlParser.MultiplicativeOperatorContext ctx);
	void enterNakedIdentifier(HqlParser.NakedIdentifierContext ctx);
	void exitNakedIdentifier(HqlParser.NakedIdentifierContext ctx);
	/**
	 * NamedParameterContext and PositionalParameterContext have separate pairs. A listener
	 * collecting every parameter of a query must handle both. Calls arrive in the order the nodes
	 * sit in the tree, so a list appended to in these methods keeps that order across both kinds.
	 */
	void enterNamedParameter(HqlParser.NamedParameterContext ctx);
	void exitNamedParameter(HqlParser.NamedParameterContext ctx);
	void enterNegatedPredicate(HqlParser.NegatedPredicateContext ctx);
	void exitNegatedPredicate(HqlParser.NegatedPredicateContext ctx);
	void enterNestedQueryExpression(HqlParser.NestedQueryExpressionContext ctx);
	void exitNestedQueryExpression(HqlParser.NestedQueryExpressionContext ctx);
	void enterNthSideClause(HqlParser.NthSideClauseContext ctx);
	void exitNthSideClause(HqlParser.NthSideClauseContext ctx);
	void enterNullsClause(HqlParser.NullsClauseContext ctx);
	void exitNullsClause(HqlParser.NullsClauseContext ctx);
	void enterNullsPrecedence(HqlParser.NullsPrecedenceContext ctx);
	void exitNullsPrecedence(HqlParser.NullsPrecedenceContext ctx);
	void enterNumericLiteral(HqlParser.NumericLiteralContext ctx);
	void exitNumericLiteral(HqlParser.NumericLiteralContext ctx);
	void enterOffset(HqlParser.OffsetContext ctx);
	void exitOffset(HqlParser.OffsetContext ctx);
	void enterOffsetClause(HqlParser.OffsetClauseContext ctx);
	void exitOffsetClause(HqlParser.OffsetClauseContext ctx);
	/**
	 * OffsetContext, OffsetDateTimeContext, OffsetDateTimeLiteralContext,
	 * OffsetDateTimeWithMinutesContext and OffsetWithMinutesContext each have their own callbacks.
	 * Handling OffsetDateTime does not cover OffsetDateTimeWithMinutes, and vice versa, so code
	 * meant for both must be written, or delegated, in both pairs.
	 */
	void enterOffsetDateTime(HqlParser.OffsetDateTimeContext ctx);
	void exitOffsetDateTime(HqlParser.OffsetDateTimeContext ctx);
	void enterOffsetDateTimeFunction(HqlParser.OffsetDateTimeFunctionContext ctx);
	void exitOffsetDateTimeFunction(HqlParser.OffsetDateTimeFunctionContext ctx);
	void enterOffsetDateTimeLiteral(HqlParser.OffsetDateTimeLiteralContext ctx);
	void exitOffsetDateTimeLiteral(HqlParser.OffsetDateTimeLiteralContext ctx);
	void enterOffsetDateTimeWithMinutes(HqlParser.OffsetDateTimeWithMinutesContext ctx);
	void exitOffsetDateTimeWithMinutes(HqlParser.OffsetDateTimeWithMinutesContext ctx);
	void enterOffsetWithMinutes(HqlParser.OffsetWithMinutesContext ctx);
	void exitOffsetWithMinutes(HqlParser.OffsetWithMinutesContext ctx);
	void enterOnOverflowClause(HqlParser.OnOverflowClauseContext ctx);
	void exitOnOverflowClause(HqlParser.OnOverflowClauseContext ctx);
	void enterOrPredicate(HqlParser.OrPredicateContext ctx);
	void exitOrPredicate(HqlParser.OrPredicateContext ctx);
	void enterOrderByClause(HqlParser.OrderByClauseContext ctx);
	void exitOrderByClause(HqlParser.OrderByClauseContext ctx);
	void enterOrderByFragment(HqlParser.OrderByFragmentContext ctx);
	void exitOrderByFragment(HqlParser.OrderByFragmentContext ctx);
	void enterOverClause(HqlParser.OverClauseContext ctx);
	void exitOverClause(HqlParser.OverClauseContext ctx);
	/**
	 * The overlay argument contexts (string, start, replacement and length) reach their callbacks
	 * in the order they appear among their parent's children, which is the order in which the
	 * parser added them. A listener that fills argument slots as these callbacks arrive depends on
	 * that order, and it should treat an argument whose callbacks never fire as absent.
	 */
	void enterOverlayFunction(HqlParser.OverlayFunctionContext ctx);
	void exitOverlayFunction(HqlParser.OverlayFunctionContext ctx);
	void enterOverlayFunctionLengthArgument(HqlParser.OverlayFunctionLengthArgumentContext ctx);
	void exitOverlayFunctionLengthArgument(HqlParser.OverlayFunctionLengthArgumentContext ctx);
	void enterOverlayFunctionReplacementArgument(HqlParser.OverlayFunctionReplacementArgumentContext ctx);
	void exitOverlayFunctionReplacementArgument(HqlParser.OverlayFunctionReplacementArgumentContext ctx);
	void enterOverlayFunctionStartArgument(HqlParser.OverlayFunctionStartArgumentContext ctx);
	void exitOverlayFunctionStartArgument(HqlParser.OverlayFunctionStartArgumentContext ctx);
	void enterOverlayFunctionStringArgument(HqlParser.OverlayFunctionStringArgumentContext ctx);
	void exitOverlayFunctionStringArgument(HqlParser.OverlayFunctionStringArgumentContext ctx);
	void enterPadCharacter(HqlParser.PadCharacterContext ctx);
	void exitPadCharacter(HqlParser.PadCharacterContext ctx);
	void enterPadFunction(HqlParser.PadFunctionContext ctx);
	void exitPadFunction(HqlParser.PadFunctionContext ctx);
	void enterPadLength(HqlParser.PadLengthContext ctx);
	void exitPadLength(HqlParser.PadLengthContext ctx);
	void enterPadSpecification(HqlParser.PadSpecificationContext ctx);
	void exitPadSpecification(HqlParser.PadSpecificationContext ctx);
	void enterParamInList(HqlParser.ParamInListContext ctx);
	void exitParamInList(HqlParser.ParamInListContext ctx);
	void enterParameterExpression(HqlParser.ParameterExpressionContext ctx);
	void exitParameterExpression(HqlParser.ParameterExpressionContext ctx);
	void enterParameterOrIntegerLiteral(HqlParser.ParameterOrIntegerLiteralContext ctx);
	void exitParameterOrIntegerLiteral(HqlParser.ParameterOrIntegerLiteralContext ctx);
	void enterParameterOrNumberLiteral(HqlParser.ParameterOrNumberLiteralContext ctx);
	void exitParameterOrNumberLiteral(HqlParser.ParameterOrNumberLiteralContext ctx);
	void enterPartitionClause(HqlParser.PartitionClauseContext ctx);
	void exitPartitionClause(HqlParser.PartitionClauseContext ctx);
	void enterPath(HqlParser.PathContext ctx);
	void exitPath(HqlParser.PathContext ctx);
	void enterPathContinuation(HqlParser.PathContinuationContext ctx);
	void exitPathContinuation(HqlParser.PathContinuationContext ctx);
	void enterPersistentCollectionReferenceInList(HqlParser.PersistentCollectionReferenceInListContext ctx);
	void exitPersistentCollectionReferenceInList(HqlParser.PersistentCollectionReferenceInListContext ctx);
	void enterPositionFunction(HqlParser.PositionFunctionContext ctx);
	void exitPositionFunction(HqlParser.PositionFunctionContext ctx);
	void enterPositionFunctionPatternArgument(HqlParser.PositionFunctionPatternArgumentContext ctx);
	void exitPositionFunctionPatternArgument(HqlParser.PositionFunctionPatternArgumentContext ctx);
	void enterPositionFunctionStringArgument(HqlParser.PositionFunctionStringArgumentContext ctx);
	void exitPositionFunctionStringArgument(HqlParser.PositionFunctionStringArgumentContext ctx);
	void enterPositionalParameter(HqlParser.PositionalParameterContext ctx);
	void exitPositionalParameter(HqlParser.PositionalParameterContext ctx);
	/**
	 * This interface can also be registered with Parser.addParseListener to receive callbacks
	 * while parsing rather than during a later walk. In that mode an enter method can run before
	 * the node's children have been built, so ctx may not yet hold them. Logic that reads children
	 * belongs in the exit method in that case.
	 */
	void enterQuery(HqlParser.QueryContext ctx);
	void exitQuery(HqlParser.QueryContext ctx);
	void enterQueryOrder(HqlParser.QueryOrderContext ctx);
	void exitQueryOrder(HqlParser.QueryOrderContext ctx);
	void enterQuerySpecExpression(HqlParser.QuerySpecExpressionContext ctx);
	void exitQuerySpecExpression(HqlParser.QuerySpecExpressionContext ctx);
	void enterRollup(HqlParser.RollupContext ctx);
	void exitRollup(HqlParser.RollupContext ctx);
	void enterRootEntity(HqlParser.RootEntityContext ctx);
	void exitRootEntity(HqlParser.RootEntityContext ctx);
	void enterRootSubquery(HqlParser.RootSubqueryContext ctx);
	void exitRootSubquery(HqlParser.RootSubqueryContext ctx);
	void enterSearchClause(HqlParser.SearchClauseContext ctx);
	void exitSearchClause(HqlParser.SearchClauseContext ctx);
	void enterSearchSpecification(HqlParser.SearchSpecificationContext ctx);
	void exitSearchSpecification(HqlParser.SearchSpecificationContext ctx);
	void enterSearchSpecifications(HqlParser.SearchSpecificationsContext ctx);
	void exitSearchSpecifications(HqlParser.SearchSpecificationsContext ctx);
	void enterSearchedCaseList(HqlParser.SearchedCaseListContext ctx);
	void exitSearchedCaseList(HqlParser.SearchedCaseListContext ctx);
	void enterSearchedCaseWhen(HqlParser.SearchedCaseWhenContext ctx);
	void exitSearchedCaseWhen(HqlParser.SearchedCaseWhenContext ctx);
	void enterSecond(HqlParser.SecondContext ctx);
	void exitSecond(HqlParser.SecondContext ctx);
	void enterSelectClause(HqlParser.SelectClauseContext ctx);
	void exitSelectClause(HqlParser.SelectClauseContext ctx);
	void enterSelectExpression(HqlParser.SelectExpressionContext ctx);
	void exitSelectExpression(HqlParser.SelectExpressionContext ctx);
	/**
	 * Nothing here resets a listener between walks. An implementation reused for a second
	 * statement or tree keeps whatever fields it filled during the first, so it must clear its own
	 * state before each walk or be created anew for each one.
	 */
	void enterSelectStatement(HqlParser.SelectStatementContext ctx);
	void exitSelectStatement(HqlParser.SelectStatementContext ctx);
	void enterSelection(HqlParser.SelectionContext ctx);
	void exitSelection(HqlParser.SelectionContext ctx);
	void enterSelectionList(HqlParser.SelectionListContext ctx);
	void exitSelectionList(HqlParser.SelectionListContext ctx);
	void enterSetClause(HqlParser.SetClauseContext ctx);
	void exitSetClause(HqlParser.SetClauseContext ctx);
	void enterSetOperator(HqlParser.SetOperatorContext ctx);
	void exitSetOperator(HqlParser.SetOperatorContext ctx);
	void enterSetQueryGroup(HqlParser.SetQueryGroupContext ctx);
	void exitSetQueryGroup(HqlParser.SetQueryGroupContext ctx);
	void enterSignOperator(HqlParser.SignOperatorContext ctx);
	void exitSignOperator(HqlParser.SignOperatorContext ctx);
	void enterSimpleCaseList(HqlParser.SimpleCaseListContext ctx);
	void exitSimpleCaseList(HqlParser.SimpleCaseListContext ctx);
	void enterSimpleCaseWhen(HqlParser.SimpleCaseWhenContext ctx);
	void exitSimpleCaseWhen(HqlParser.SimpleCaseWhenContext ctx);
	void enterSimplePath(HqlParser.SimplePathContext ctx);
	void exitSimplePath(HqlParser.SimplePathContext ctx);
	void enterSimplePathElement(HqlParser.SimplePathElementContext ctx);
	void exitSimplePathElement(HqlParser.SimplePathElementContext ctx);
	void enterSimpleQueryGroup(HqlParser.SimpleQueryGroupContext ctx);
	void exitSimpleQueryGroup(HqlParser.SimpleQueryGroupContext ctx);
	void enterSortDirection(HqlParser.SortDirectionContext ctx);
	void exitSortDirection(HqlParser.SortDirectionContext ctx);
	void enterSortExpression(HqlParser.SortExpressionContext ctx);
	void exitSortExpression(HqlParser.SortExpressionContext ctx);
	void enterSortSpecification(HqlParser.SortSpecificationContext ctx);
	void exitSortSpecification(HqlParser.SortSpecificationContext ctx);
	void enterStandardFunction(HqlParser.StandardFunctionContext ctx);
	void exitStandardFunction(HqlParser.StandardFunctionContext ctx);
	/**
	 * ParseTreeWalker itself holds no state, so the shared ParseTreeWalker.DEFAULT instance can
	 * drive any listener. The only state involved in a walk belongs to the listener object passed
	 * in. One walk over a root node yields one full bracketed sequence of these callbacks for that
	 * tree.
	 */
	void enterStatement(HqlParser.StatementContext ctx);
	void exitStatement(HqlParser.StatementContext ctx);
	void enterSubquery(HqlParser.SubqueryContext ctx);
	void exitSubquery(HqlParser.SubqueryContext ctx);
	void enterSubqueryExpression(HqlParser.SubqueryExpressionContext ctx);
	void exitSubqueryExpression(HqlParser.SubqueryExpressionContext ctx);
	void enterSubqueryInList(HqlParser.SubqueryInListContext ctx);
	void exitSubqueryInList(HqlParser.SubqueryInListContext ctx);
	void enterSubstringFunction(HqlParser.SubstringFunctionContext ctx);
	void exitSubstringFunction(HqlParser.SubstringFunctionContext ctx);
	void enterSubstringFunctionLengthArgument(HqlParser.SubstringFunctionLengthArgumentContext ctx);
	void exitSubstringFunctionLengthArgument(HqlParser.SubstringFunctionLengthArgumentContext ctx);
	void enterSubstringFunctionStartArgument(HqlParser.SubstringFunctionStartArgumentContext ctx);
	void exitSubstringFunctionStartArgument(HqlParser.SubstringFunctionStartArgumentContext ctx);
	void enterSyntacticDomainPath(HqlParser.SyntacticDomainPathContext ctx);
	void exitSyntacticDomainPath(HqlParser.SyntacticDomainPathContext ctx);
	void enterSyntacticPathExpression(HqlParser.SyntacticPathExpressionContext ctx);
	void exitSyntacticPathExpression(HqlParser.SyntacticPathExpressionContext ctx);
	void enterTargetEntity(HqlParser.TargetEntityContext ctx);
	void exitTargetEntity(HqlParser.TargetEntityContext ctx);
	void enterTargetFields(HqlParser.TargetFieldsContext ctx);
	void exitTargetFields(HqlParser.TargetFieldsContext ctx);
	void enterTemporalLiteral(HqlParser.TemporalLiteralContext ctx);
	void exitTemporalLiteral(HqlParser.TemporalLiteralContext ctx);
	void enterTime(HqlParser.TimeContext ctx);
	void exitTime(HqlParser.TimeContext ctx);
	void enterTimeLiteral(HqlParser.TimeLiteralContext ctx);
	void exitTimeLiteral(HqlParser.TimeLiteralContext ctx);
	void enterTimeZoneField(HqlParser.TimeZoneFieldContext ctx);
	void exitTimeZoneField(HqlParser.TimeZoneFieldContext ctx);
	void enterToDurationExpression(HqlParser.ToDurationExpressionContext ctx);
	void exitToDurationExpression(HqlParser.ToDurationExpressionContext ctx);
	/**
	 * ToOneFkExpressionContext and ToOneFkReferenceContext are separate types, as are the
	 * TreatedNavigablePath and trim-related contexts that follow. Each gets its own enter and exit
	 * pair, and no handling is shared between them unless an implementation routes one to the
	 * other.
	 */
	void enterToOneFkExpression(HqlParser.ToOneFkExpressionContext ctx);
	void exitToOneFkExpression(HqlParser.ToOneFkExpressionContext ctx);
	void enterToOneFkReference(HqlParser.ToOneFkReferenceContext ctx);
	void exitToOneFkReference(HqlParser.ToOneFkReferenceContext ctx);
	void enterTreatedNavigablePath(HqlParser.TreatedNavigablePathContext ctx);
	void exitTreatedNavigablePath(HqlParser.TreatedNavigablePathContext ctx);
	void enterTrimCharacter(HqlParser.TrimCharacterContext ctx);
	void exitTrimCharacter(HqlParser.TrimCharacterContext ctx);
	void enterTrimFunction(HqlParser.TrimFunctionContext ctx);
	void exitTrimFunction(HqlParser.TrimFunctionContext ctx);
	void enterTrimSpecification(HqlParser.TrimSpecificationContext ctx);
	void exitTrimSpecification(HqlParser.TrimSpecificationContext ctx);
	void enterTruncFunction(HqlParser.TruncFunctionContext ctx);
	void exitTruncFunction(HqlParser.TruncFunctionContext ctx);
	void enterTupleExpression(HqlParser.TupleExpressionContext ctx);
	void exitTupleExpression(HqlParser.TupleExpressionContext ctx);
	void enterUnaryExpression(HqlParser.UnaryExpressionContext ctx);
	void exitUnaryExpression(HqlParser.UnaryExpressionContext ctx);
	void enterUnaryNumericLiteralExpression(HqlParser.UnaryNumericLiteralExpressionContext ctx);
	void exitUnaryNumericLiteralExpression(HqlParser.UnaryNumericLiteralExpressionContext ctx);
	void enterUpdateStatement(HqlParser.UpdateStatementContext ctx);
	void exitUpdateStatement(HqlParser.UpdateStatementContext ctx);
	void enterValues(HqlParser.ValuesContext ctx);
	void exitValues(HqlParser.ValuesContext ctx);
	void enterValuesList(HqlParser.ValuesListContext ctx);
	void exitValuesList(HqlParser.ValuesListContext ctx);
	void enterVariable(HqlParser.VariableContext ctx);
	void exitVariable(HqlParser.VariableContext ctx);
	void enterWeekField(HqlParser.WeekFieldContext ctx);
	void exitWeekField(HqlParser.WeekFieldContext ctx);
	void enterWhereClause(HqlParser.WhereClauseContext ctx);
	void exitWhereClause(HqlParser.WhereClauseContext ctx);
	void enterWithClause(HqlParser.WithClauseContext ctx);
	void exitWithClause(HqlParser.WithClauseContext ctx);
	void enterWithinGroupClause(HqlParser.WithinGroupClauseContext ctx);
	void exitWithinGroupClause(HqlParser.WithinGroupClauseContext ctx);
	void enterYear(HqlParser.YearContext ctx);
	void exitYear(HqlParser.YearContext ctx);
	/**
	 * ZoneIdContext, ZonedDateTimeContext and ZonedDateTimeLiteralContext each get their own pair.
	 * As with the other date and time contexts, a handler on the literal does not replace the
	 * handlers for any nodes nested inside it. Those nodes still receive their own callbacks
	 * between the literal's enter and exit.
	 */
	void enterZoneId(HqlParser.ZoneIdContext ctx);
	void exitZoneId(HqlParser.ZoneIdContext ctx);
	void enterZonedDateTime(HqlParser.ZonedDateTimeContext ctx);
	void exitZonedDateTime(HqlParser.ZonedDateTimeContext ctx);
	void enterZonedDateTimeLiteral(HqlParser.ZonedDateTimeLiteralContext ctx);
	void exitZonedDateTimeLiteral(HqlParser.ZonedDateTimeLiteralContext ctx);
}
