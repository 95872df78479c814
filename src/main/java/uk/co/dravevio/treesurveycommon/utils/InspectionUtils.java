package uk.co.dravevio.treesurveycommon.utils;

/**
 * Common base of the per-survey-type inspection helpers (BS12Utils, BS25Utils, FurnitureUtils,
 * TreeSafety2Utils).
 */
public abstract class InspectionUtils {
}
