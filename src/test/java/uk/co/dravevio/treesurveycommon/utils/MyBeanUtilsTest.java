/*
 * Checks MyBeanUtils' property copying and its get and set by property name. It uses two beans
 * whose getters overlap by name but not always by type. Orig offers fixed values through getters
 * only. Dest has a getter and setter for each property, and its String field starts as "unchanged"
 * so that a skipped copy can be seen.
 */
package uk.co.dravevio.treesurveycommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.UUID;

import org.junit.Test;

import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

public class MyBeanUtilsTest {

    /**
     * Each getter returns a fixed value except getId, which is random for each instance, so the
     * test compares against the same instance's id.
     */
    public static class Orig {
        private final UUID id = UUID.randomUUID();
        public UUID getId() { return id; }
        public String getName() { return "Oak"; }
        public int getCount() { return 3; }
        public TreeStructure getTreeStructure() { return TreeStructure.G; }
        /**
         * The boolean "is" prefix checks that such getters are found as well as get-prefixed ones.
         */
        public boolean isDeleted() { return true; }
        /**
         * Dest's property of this name is a String, so this pair has mismatched types.
         */
        public Date getWhenRecorded() { return new Date(0L); }
    }

    public static class Dest {
        private UUID id;
        private String name;
        /**
         * Integer, not int, checks that Orig's primitive getCount is copied into a boxed setter.
         */
        private Integer count;
        private TreeStructure treeStructure;
        private boolean deleted;
        private String whenRecorded = "unchanged";
        public UUID getId() { return id; }
        public void setId(UUID id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getCount() { return count; }
        public void setCount(Integer count) { this.count = count; }
        public TreeStructure getTreeStructure() { return treeStructure; }
        public void setTreeStructure(TreeStructure treeStructure) { this.treeStructure = treeStructure; }
        public boolean isDeleted() { return deleted; }
        public void setDeleted(boolean deleted) { this.deleted = deleted; }
        public String getWhenRecorded() { return whenRecorded; }
        public void setWhenRecorded(String whenRecorded) { this.whenRecorded = whenRecorded; }
    }

    @Test
    public void copySimplePropertiesCopiesMatchingSimpleTypesAndSkipsMismatches() {
        Orig orig = new Orig();
        Dest dest = new Dest();
        // The destination is the first argument and the source the second.
        MyBeanUtils.copySimpleProperties(dest, orig);
        assertEquals(orig.getId(), dest.getId());
        assertEquals("Oak", dest.getName());
        assertEquals(Integer.valueOf(3), dest.getCount());
        assertEquals(TreeStructure.G, dest.getTreeStructure());
        assertEquals(true, dest.isDeleted());
        // Date into String cannot be copied, so the value stays.
        assertEquals("unchanged", dest.getWhenRecorded());
    }

    @Test
    public void setPropertyConvertsToTheSetterTypeAndGetPropertyReadsBack() {
        Dest dest = new Dest();
        // 4.7 reads back as 4, so a double going into an Integer setter is truncated rather than
        // rounded.
        MyBeanUtils.setProperty(dest, "count", 4.7d);
        // "H" is turned into the enum constant on set. getProperty then returns the String "H",
        // since assertEquals compares the expected String with equals.
        MyBeanUtils.setProperty(dest, "treeStructure", "H");
        // An enum going into a String setter stores the constant's name, "W".
        MyBeanUtils.setProperty(dest, "name", TreeStructure.W);
        MyBeanUtils.setProperty(dest, "deleted", "true");
        // An unknown property name is ignored on set and gives null on get, with no exception
        // either way.
        MyBeanUtils.setProperty(dest, "unknown", "ignored");
        assertEquals(4, MyBeanUtils.getProperty(dest, "count"));
        assertEquals("H", MyBeanUtils.getProperty(dest, "treeStructure"));
        assertEquals("W", MyBeanUtils.getProperty(dest, "name"));
        assertEquals(true, MyBeanUtils.getProperty(dest, "deleted"));
        assertNull(MyBeanUtils.getProperty(dest, "unknown"));

        // null cannot go into a primitive, so it is skipped
        MyBeanUtils.setProperty(dest, "deleted", null);
        assertEquals(true, dest.isDeleted());
    }
}
