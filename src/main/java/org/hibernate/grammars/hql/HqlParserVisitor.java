package org.hibernate.grammars.hql;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link HqlParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface HqlParserVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link HqlParser#additionExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAdditionExpression(HqlParser.AdditionExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#additiveOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAdditiveOperator(HqlParser.AdditiveOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#aggregateFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAggregateFunction(HqlParser.AggregateFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#andPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAndPredicate(HqlParser.AndPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#anyFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAnyFunction(HqlParser.AnyFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#assignment}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAssignment(HqlParser.AssignmentContext ctx);
	/**
	 * Visit a {@link HqlParser.BarePrimaryExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBarePrimaryExpression(HqlParser.BarePrimaryExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#betweenPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBetweenPredicate(HqlParser.BetweenPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#binaryLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBinaryLiteral(HqlParser.BinaryLiteralContext ctx);
	/**
	 * Visit a {@link HqlParser.BooleanExpressionPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBooleanExpressionPredicate(HqlParser.BooleanExpressionPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#booleanLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBooleanLiteral(HqlParser.BooleanLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#caseExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCaseExpression(HqlParser.CaseExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#caseList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCaseList(HqlParser.CaseListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#caseOtherwise}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCaseOtherwise(HqlParser.CaseOtherwiseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#castFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCastFunction(HqlParser.CastFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#castTarget}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCastTarget(HqlParser.CastTargetContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#castTargetType}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCastTargetType(HqlParser.CastTargetTypeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#collateFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCollateFunction(HqlParser.CollateFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#collation}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCollation(HqlParser.CollationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#collectionFunctionMisuse}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCollectionFunctionMisuse(HqlParser.CollectionFunctionMisuseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#collectionSizeFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCollectionSizeFunction(HqlParser.CollectionSizeFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#collectionValueNavigablePath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCollectionValueNavigablePath(HqlParser.CollectionValueNavigablePathContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#comparisonOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitComparisonOperator(HqlParser.ComparisonOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#comparisonPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitComparisonPredicate(HqlParser.ComparisonPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#concatenationExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConcatenationExpression(HqlParser.ConcatenationExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#crossJoin}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCrossJoin(HqlParser.CrossJoinContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#cte}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCte(HqlParser.CteContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#cteAttributes}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCteAttributes(HqlParser.CteAttributesContext ctx);
	/**
	 * Visit a {@link HqlParser.CubeContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCube(HqlParser.CubeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#currentDateFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCurrentDateFunction(HqlParser.CurrentDateFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#currentTimeFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCurrentTimeFunction(HqlParser.CurrentTimeFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#currentTimestampFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCurrentTimestampFunction(HqlParser.CurrentTimestampFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#cycleClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCycleClause(HqlParser.CycleClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#date}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDate(HqlParser.DateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#dateLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateLiteral(HqlParser.DateLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#dateOrTimeField}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateOrTimeField(HqlParser.DateOrTimeFieldContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#dateTime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateTime(HqlParser.DateTimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#dateTimeLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateTimeLiteral(HqlParser.DateTimeLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#datetimeField}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDatetimeField(HqlParser.DatetimeFieldContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#day}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDay(HqlParser.DayContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#dayField}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDayField(HqlParser.DayFieldContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#deleteStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDeleteStatement(HqlParser.DeleteStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#elementAggregateFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitElementAggregateFunction(HqlParser.ElementAggregateFunctionContext ctx);
	/**
	 * Visit a {@link HqlParser.EntityIdExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityIdExpression(HqlParser.EntityIdExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#entityIdReference}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityIdReference(HqlParser.EntityIdReferenceContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#entityName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityName(HqlParser.EntityNameContext ctx);
	/**
	 * Visit a {@link HqlParser.EntityNaturalIdExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityNaturalIdExpression(HqlParser.EntityNaturalIdExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#entityNaturalIdReference}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityNaturalIdReference(HqlParser.EntityNaturalIdReferenceContext ctx);
	/**
	 * Visit a {@link HqlParser.EntityTypeExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityTypeExpression(HqlParser.EntityTypeExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#entityTypeReference}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityTypeReference(HqlParser.EntityTypeReferenceContext ctx);
	/**
	 * Visit a {@link HqlParser.EntityVersionExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityVersionExpression(HqlParser.EntityVersionExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#entityVersionReference}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityVersionReference(HqlParser.EntityVersionReferenceContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#entityWithJoins}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEntityWithJoins(HqlParser.EntityWithJoinsContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#everyFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEveryFunction(HqlParser.EveryFunctionContext ctx);
	/**
	 * Visit a {@link HqlParser.ExistsCollectionPartPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExistsCollectionPartPredicate(HqlParser.ExistsCollectionPartPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#existsPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExistsPredicate(HqlParser.ExistsPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#explicitTupleInList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExplicitTupleInList(HqlParser.ExplicitTupleInListContext ctx);
	/**
	 * Visit a {@link HqlParser.ExpressionOrPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpressionOrPredicate(HqlParser.ExpressionOrPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#extractField}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractField(HqlParser.ExtractFieldContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#extractFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractFunction(HqlParser.ExtractFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#fetchClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFetchClause(HqlParser.FetchClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#filterClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFilterClause(HqlParser.FilterClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#format}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormat(HqlParser.FormatContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#formatFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormatFunction(HqlParser.FormatFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#frameClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFrameClause(HqlParser.FrameClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#frameEnd}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFrameEnd(HqlParser.FrameEndContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#frameExclusion}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFrameExclusion(HqlParser.FrameExclusionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#frameStart}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFrameStart(HqlParser.FrameStartContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#fromClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFromClause(HqlParser.FromClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#fromDurationExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFromDurationExpression(HqlParser.FromDurationExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#function}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunction(HqlParser.FunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#functionExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunctionExpression(HqlParser.FunctionExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#generalPathExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneralPathExpression(HqlParser.GeneralPathExpressionContext ctx);
	/**
	 * Visit a {@link HqlParser.GeneralPathFragmentContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneralPathFragment(HqlParser.GeneralPathFragmentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#generalizedLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneralizedLiteral(HqlParser.GeneralizedLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#generalizedLiteralText}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneralizedLiteralText(HqlParser.GeneralizedLiteralTextContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#generalizedLiteralType}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneralizedLiteralType(HqlParser.GeneralizedLiteralTypeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#genericFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGenericFunction(HqlParser.GenericFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#genericFunctionArguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGenericFunctionArguments(HqlParser.GenericFunctionArgumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#genericFunctionName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGenericFunctionName(HqlParser.GenericFunctionNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#genericTemporalLiteralText}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGenericTemporalLiteralText(HqlParser.GenericTemporalLiteralTextContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#groupByClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupByClause(HqlParser.GroupByClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#groupByExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupByExpression(HqlParser.GroupByExpressionContext ctx);
	/**
	 * Visit a {@link HqlParser.GroupedExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupedExpression(HqlParser.GroupedExpressionContext ctx);
	/**
	 * Visit a {@link HqlParser.GroupedPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGroupedPredicate(HqlParser.GroupedPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#havingClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHavingClause(HqlParser.HavingClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#hour}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitHour(HqlParser.HourContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#identifier}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIdentifier(HqlParser.IdentifierContext ctx);
	/**
	 * Visit a {@link HqlParser.InPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInPredicate(HqlParser.InPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#indexAggregateFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIndexAggregateFunction(HqlParser.IndexAggregateFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#indexedPathAccessFragment}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIndexedPathAccessFragment(HqlParser.IndexedPathAccessFragmentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#insertStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInsertStatement(HqlParser.InsertStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#instantFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInstantFunction(HqlParser.InstantFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#instantiation}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInstantiation(HqlParser.InstantiationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#instantiationArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInstantiationArgument(HqlParser.InstantiationArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#instantiationArgumentExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInstantiationArgumentExpression(HqlParser.InstantiationArgumentExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#instantiationArguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInstantiationArguments(HqlParser.InstantiationArgumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#instantiationTarget}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInstantiationTarget(HqlParser.InstantiationTargetContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#isEmptyPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIsEmptyPredicate(HqlParser.IsEmptyPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#isNullPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIsNullPredicate(HqlParser.IsNullPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jdbcDateLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJdbcDateLiteral(HqlParser.JdbcDateLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jdbcTimeLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJdbcTimeLiteral(HqlParser.JdbcTimeLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jdbcTimestampLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJdbcTimestampLiteral(HqlParser.JdbcTimestampLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#join}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoin(HqlParser.JoinContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#joinPath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoinPath(HqlParser.JoinPathContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#joinRestriction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoinRestriction(HqlParser.JoinRestrictionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#joinSubquery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoinSubquery(HqlParser.JoinSubqueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#joinType}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJoinType(HqlParser.JoinTypeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jpaCollectionJoin}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJpaCollectionJoin(HqlParser.JpaCollectionJoinContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jpaNonstandardFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJpaNonstandardFunction(HqlParser.JpaNonstandardFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jpaNonstandardFunctionName}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJpaNonstandardFunctionName(HqlParser.JpaNonstandardFunctionNameContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#jpaSelectObjectSyntax}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitJpaSelectObjectSyntax(HqlParser.JpaSelectObjectSyntaxContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#likeEscape}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLikeEscape(HqlParser.LikeEscapeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#likePredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLikePredicate(HqlParser.LikePredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#limitClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLimitClause(HqlParser.LimitClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#listaggFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitListaggFunction(HqlParser.ListaggFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#literal}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLiteral(HqlParser.LiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#literalExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLiteralExpression(HqlParser.LiteralExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#localDateFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocalDateFunction(HqlParser.LocalDateFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#localDateTime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocalDateTime(HqlParser.LocalDateTimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#localDateTimeFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocalDateTimeFunction(HqlParser.LocalDateTimeFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#localDateTimeLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocalDateTimeLiteral(HqlParser.LocalDateTimeLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#localTimeFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocalTimeFunction(HqlParser.LocalTimeFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#mapEntrySelection}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMapEntrySelection(HqlParser.MapEntrySelectionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#mapKeyNavigablePath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMapKeyNavigablePath(HqlParser.MapKeyNavigablePathContext ctx);
	/**
	 * Visit a {@link HqlParser.MemberOfPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMemberOfPredicate(HqlParser.MemberOfPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#minute}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMinute(HqlParser.MinuteContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#month}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMonth(HqlParser.MonthContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#multiplicationExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultiplicationExpression(HqlParser.MultiplicationExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#multiplicativeOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultiplicativeOperator(HqlParser.MultiplicativeOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#nakedIdentifier}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNakedIdentifier(HqlParser.NakedIdentifierContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#namedParameter}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNamedParameter(HqlParser.NamedParameterContext ctx);
	/**
	 * Visit a {@link HqlParser.NegatedPredicateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNegatedPredicate(HqlParser.NegatedPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#nestedQueryExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNestedQueryExpression(HqlParser.NestedQueryExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#nthSideClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNthSideClause(HqlParser.NthSideClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#nullsClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNullsClause(HqlParser.NullsClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#nullsPrecedence}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNullsPrecedence(HqlParser.NullsPrecedenceContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#numericLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericLiteral(HqlParser.NumericLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offset}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffset(HqlParser.OffsetContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offsetClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffsetClause(HqlParser.OffsetClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offsetDateTime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffsetDateTime(HqlParser.OffsetDateTimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offsetDateTimeFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffsetDateTimeFunction(HqlParser.OffsetDateTimeFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offsetDateTimeLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffsetDateTimeLiteral(HqlParser.OffsetDateTimeLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offsetDateTimeWithMinutes}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffsetDateTimeWithMinutes(HqlParser.OffsetDateTimeWithMinutesContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#offsetWithMinutes}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOffsetWithMinutes(HqlParser.OffsetWithMinutesContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#onOverflowClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOnOverflowClause(HqlParser.OnOverflowClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#orPredicate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrPredicate(HqlParser.OrPredicateContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#orderByClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrderByClause(HqlParser.OrderByClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#orderByFragment}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOrderByFragment(HqlParser.OrderByFragmentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#overClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOverClause(HqlParser.OverClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#overlayFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOverlayFunction(HqlParser.OverlayFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#overlayFunctionLengthArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOverlayFunctionLengthArgument(HqlParser.OverlayFunctionLengthArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#overlayFunctionReplacementArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOverlayFunctionReplacementArgument(HqlParser.OverlayFunctionReplacementArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#overlayFunctionStartArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOverlayFunctionStartArgument(HqlParser.OverlayFunctionStartArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#overlayFunctionStringArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOverlayFunctionStringArgument(HqlParser.OverlayFunctionStringArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#padCharacter}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPadCharacter(HqlParser.PadCharacterContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#padFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPadFunction(HqlParser.PadFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#padLength}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPadLength(HqlParser.PadLengthContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#padSpecification}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPadSpecification(HqlParser.PadSpecificationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#paramInList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParamInList(HqlParser.ParamInListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#parameterExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParameterExpression(HqlParser.ParameterExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#parameterOrIntegerLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParameterOrIntegerLiteral(HqlParser.ParameterOrIntegerLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#parameterOrNumberLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParameterOrNumberLiteral(HqlParser.ParameterOrNumberLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#partitionClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPartitionClause(HqlParser.PartitionClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#path}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPath(HqlParser.PathContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#pathContinuation}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPathContinuation(HqlParser.PathContinuationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#persistentCollectionReferenceInList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPersistentCollectionReferenceInList(HqlParser.PersistentCollectionReferenceInListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#positionFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPositionFunction(HqlParser.PositionFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#positionFunctionPatternArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPositionFunctionPatternArgument(HqlParser.PositionFunctionPatternArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#positionFunctionStringArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPositionFunctionStringArgument(HqlParser.PositionFunctionStringArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#positionalParameter}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPositionalParameter(HqlParser.PositionalParameterContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#query}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQuery(HqlParser.QueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#queryOrder}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQueryOrder(HqlParser.QueryOrderContext ctx);
	/**
	 * Visit a {@link HqlParser.QuerySpecExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitQuerySpecExpression(HqlParser.QuerySpecExpressionContext ctx);
	/**
	 * Visit a {@link HqlParser.RollupContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRollup(HqlParser.RollupContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#rootEntity}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRootEntity(HqlParser.RootEntityContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#rootSubquery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRootSubquery(HqlParser.RootSubqueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#searchClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchClause(HqlParser.SearchClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#searchSpecification}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchSpecification(HqlParser.SearchSpecificationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#searchSpecifications}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchSpecifications(HqlParser.SearchSpecificationsContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#searchedCaseList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchedCaseList(HqlParser.SearchedCaseListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#searchedCaseWhen}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSearchedCaseWhen(HqlParser.SearchedCaseWhenContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#second}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSecond(HqlParser.SecondContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#selectClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectClause(HqlParser.SelectClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#selectExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectExpression(HqlParser.SelectExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#selectStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectStatement(HqlParser.SelectStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#selection}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelection(HqlParser.SelectionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#selectionList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSelectionList(HqlParser.SelectionListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#setClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSetClause(HqlParser.SetClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#setOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSetOperator(HqlParser.SetOperatorContext ctx);
	/**
	 * Visit a {@link HqlParser.SetQueryGroupContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSetQueryGroup(HqlParser.SetQueryGroupContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#signOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSignOperator(HqlParser.SignOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#simpleCaseList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleCaseList(HqlParser.SimpleCaseListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#simpleCaseWhen}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleCaseWhen(HqlParser.SimpleCaseWhenContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#simplePath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimplePath(HqlParser.SimplePathContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#simplePathElement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimplePathElement(HqlParser.SimplePathElementContext ctx);
	/**
	 * Visit a {@link HqlParser.SimpleQueryGroupContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSimpleQueryGroup(HqlParser.SimpleQueryGroupContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#sortDirection}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSortDirection(HqlParser.SortDirectionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#sortExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSortExpression(HqlParser.SortExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#sortSpecification}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSortSpecification(HqlParser.SortSpecificationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#standardFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStandardFunction(HqlParser.StandardFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#statement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStatement(HqlParser.StatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#subquery}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubquery(HqlParser.SubqueryContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#subqueryExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubqueryExpression(HqlParser.SubqueryExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#subqueryInList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubqueryInList(HqlParser.SubqueryInListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#substringFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubstringFunction(HqlParser.SubstringFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#substringFunctionLengthArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubstringFunctionLengthArgument(HqlParser.SubstringFunctionLengthArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#substringFunctionStartArgument}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubstringFunctionStartArgument(HqlParser.SubstringFunctionStartArgumentContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#syntacticDomainPath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntacticDomainPath(HqlParser.SyntacticDomainPathContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#syntacticPathExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntacticPathExpression(HqlParser.SyntacticPathExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#targetEntity}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTargetEntity(HqlParser.TargetEntityContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#targetFields}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTargetFields(HqlParser.TargetFieldsContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#temporalLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTemporalLiteral(HqlParser.TemporalLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#time}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTime(HqlParser.TimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#timeLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTimeLiteral(HqlParser.TimeLiteralContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#timeZoneField}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTimeZoneField(HqlParser.TimeZoneFieldContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#toDurationExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitToDurationExpression(HqlParser.ToDurationExpressionContext ctx);
	/**
	 * Visit a {@link HqlParser.ToOneFkExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitToOneFkExpression(HqlParser.ToOneFkExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#toOneFkReference}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitToOneFkReference(HqlParser.ToOneFkReferenceContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#treatedNavigablePath}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTreatedNavigablePath(HqlParser.TreatedNavigablePathContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#trimCharacter}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTrimCharacter(HqlParser.TrimCharacterContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#trimFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTrimFunction(HqlParser.TrimFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#trimSpecification}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTrimSpecification(HqlParser.TrimSpecificationContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#truncFunction}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTruncFunction(HqlParser.TruncFunctionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#tupleExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTupleExpression(HqlParser.TupleExpressionContext ctx);
	/**
	 * Visit a {@link HqlParser.UnaryExpressionContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUnaryExpression(HqlParser.UnaryExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#unaryNumericLiteralExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUnaryNumericLiteralExpression(HqlParser.UnaryNumericLiteralExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#updateStatement}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUpdateStatement(HqlParser.UpdateStatementContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#values}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitValues(HqlParser.ValuesContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#valuesList}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitValuesList(HqlParser.ValuesListContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#variable}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariable(HqlParser.VariableContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#weekField}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWeekField(HqlParser.WeekFieldContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#whereClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWhereClause(HqlParser.WhereClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#withClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWithClause(HqlParser.WithClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#withinGroupClause}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWithinGroupClause(HqlParser.WithinGroupClauseContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#year}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitYear(HqlParser.YearContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#zoneId}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitZoneId(HqlParser.ZoneIdContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#zonedDateTime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitZonedDateTime(HqlParser.ZonedDateTimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link HqlParser#zonedDateTimeLiteral}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitZonedDateTimeLiteral(HqlParser.ZonedDateTimeLiteralContext ctx);
}
