/*
 * Checks how ReferenceValues suggests the next tree reference under two methods named by strings.
 * Under STANDARD, one sequence runs across all structures. Under STRUCTURE_PREFIX, each structure
 * keeps its own last reference. Passing null as the method keeps the method chosen before.
 */
package uk.co.dravevio.treesurveycommon.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

public class ReferenceValuesTest {

    @Test
    public void standardSuggestsTheReferenceAfterThePreviousOne() {
        ReferenceValues values = new ReferenceValues();
        // With no previous reference the first suggestion is "1".
        assertEquals("1", values.suggestReference("STANDARD", TreeStructure.T));
        values.setPrevReference("T009");
        // The digits after the letters are incremented, keeping their width and prefix, so T009
        // gives T010.
        assertEquals("T010", values.suggestReference(null, TreeStructure.G));
        values.storeNewReference(TreeStructure.T, "25");
        // Under STANDARD, a stored reference becomes the last one whatever its structure, so the
        // next suggestion is 26.
        assertEquals("26", values.suggestReference(null, TreeStructure.T));
        // the structure does not change a standard suggestion
        assertEquals("26", values.updateReferenceSuggestion("STANDARD", "26", TreeStructure.G));
    }

    @Test
    public void structurePrefixKeepsOneSequencePerStructure() {
        ReferenceValues values = new ReferenceValues();
        values.setPrevT("T4");
        // The method string is kept, so the later calls can pass null.
        assertEquals("T5", values.suggestReference("STRUCTURE_PREFIX", TreeStructure.T));
        assertEquals(ReferenceMethod.STRUCTURE_PREFIX, values.getMethod());
        // Structure K is answered from T's sequence, giving T5 as well.
        assertEquals("T5", values.suggestReference(null, TreeStructure.K));
        // G has no previous reference, so its sequence starts at 1 with the letter G.
        assertEquals("G1", values.suggestReference(null, TreeStructure.G));

        // a suggestion follows the structure; a reference the user typed stays
        assertEquals("H1", values.updateReferenceSuggestion(null, "T5", TreeStructure.H));
        assertEquals("Oak 7", values.updateReferenceSuggestion(null, "Oak 7", TreeStructure.H));

        // Storing H1 updates both H's own last reference and the overall last one. T's sequence
        // stays at T4, so T still suggests T5.
        values.storeNewReference(TreeStructure.H, "H1");
        assertEquals("H1", values.getPrevH());
        assertEquals("H1", values.getPrevReference());
        assertEquals("H2", values.suggestReference(null, TreeStructure.H));
        assertEquals("T5", values.suggestReference(null, TreeStructure.T));
    }
}
