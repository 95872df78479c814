package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

/** BS5837 retention categories. */
public enum BS5837Category 
{
	/** Those of high quality and value. BS5837 category A */
	A,
	/** Those of moderate quality and value. BS5837 category B */
	B,
	/** Those of low quality and value. BS5837 category C */
	C,
	/** Those that are unsuitable for retention. BS5837 category U */
	U,
	NotRecorded;

	/** Display labels of the legal values. */
	public static List<String> LABELS = new ArrayList<String>();

	public static String NAME_VALUES = "";

	public static List<String> NAMES = new ArrayList<String>();

    public boolean canHaveRPA()
    {
        // Only U excludes an RPA.
        return (this != U) ;
    }

	/**
	 * Only the first character selects the category, so "A1" gives A. Null, empty or unmatched
	 * names return cat.
	 */
	public static BS5837Category getFromName(String name, BS5837Category cat)
	{
		BS5837Category ret = cat ;
		try
		{
			if (name != null && name.length() != 0)
			{
                // Checked first, since "N" names no constant and would fall back to cat.
                if (name.startsWith("NotRecorded"))
                    return NotRecorded ;
                ret = valueOf(name.substring(0, 1)) ;
			}
		}
		catch (IllegalArgumentException ex)
		{
			/* Nothing to do here */
		}
		return ret ;
	}

	static
	{
		BS5837Category cats[] = values() ;
		for (BS5837Category cat : cats)
		{
			BS5837Category.LABELS.add(cat.toString()) ;
			BS5837Category.NAME_VALUES += cat.name() + "=" + cat.toString() + ";" ;
			BS5837Category.NAMES.add(cat.name()) ;
		}
	}
}
