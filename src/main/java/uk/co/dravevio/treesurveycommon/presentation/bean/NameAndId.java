/*
 * Pairs a string id with a display name and offers static helpers over lists of these pairs: JSON
 * output, lookup of a name or position by id, and sorting by name. Ids given as Integer, Double or
 * UUID are stored as their string forms, so every lookup compares strings. The Integer overloads
 * of the helpers convert the id and delegate to the String versions, and a null id makes either
 * version return null. The XStream alias names the element written for each instance.
 */
package uk.co.dravevio.treesurveycommon.presentation.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.utils.StringUtils;

@XStreamAlias("nameAndId")
public class NameAndId {
    public static final String ID = "id";
    public static final String NAME = "name";

    protected String id;
    protected String name;

    public NameAndId() {
    }

    public NameAndId(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * Numeric and UUID ids are kept in their toString form, so a Double 3.0 is stored as "3.0" and
     * will not match a lookup for "3".
     */
    public NameAndId(Integer id, String name) {
        super();
        this.id = (id == null) ? null : id.toString();
        this.name = name;
    }

    public NameAndId(Double id, String name) {
        super();
        this.id = (id == null) ? null : id.toString();
        this.name = name;
    }

    public NameAndId(UUID uuid, String name) {
        super();
        this.id = (uuid == null) ? null : uuid.toString();
        this.name = name;
    }

    /**
     * Appends a JSON array of two-element id/name arrays to sb through the {0} and {1}
     * placeholders, then returns the same builder. The first flag puts a comma only before the
     * second and later entries, so an empty list yields "[]".
     */
    public static StringBuilder toJSON(StringBuilder sb, List<NameAndId> nameAndIdList) {
        sb.append("[");
        boolean first = true;
        for (NameAndId nameAndId : nameAndIdList) {
            if (!first) {
                sb.append(",");
            } else {
                first = false;
            }

            sb.append(StringUtils.substituteValues("[\"{0}\",\"{1}\"]", nameAndId.getId(), nameAndId.getName()));
        }
        sb.append("]");

        return sb;
    }

    @Override
    public String toString() {
        // Only the name is returned, so two items with different ids can print alike.
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the concrete classes match and both id and name match, with two nulls
        // counting as a match, so a subclass instance never equals a plain NameAndId.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        NameAndId rhs = (NameAndId) o;
        if (id == null) {
            if (rhs.id != null) {
                return false;
            }
        } else if (!id.equals(rhs.id)) {
            return false;
        }
        if (name == null) {
            if (rhs.name != null) {
                return false;
            }
        } else if (!name.equals(rhs.name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null counted as 0, so equal objects give
        // equal hashes.
        int result = (id == null) ? 0 : id.hashCode();
        result = 31 * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Searches the list for an id and returns its name
     *
     * @param nameAndIdList
     * @param id
     * @return
     */
    public static String getName(List<NameAndId> nameAndIdList, Integer id) {
        if (id == null) {
            return null;
        } else {
            // Delegates with the string form, so 7 matches an item whose id is "7".
            return getName(nameAndIdList, id.toString());
        }
    }

    /**
     * Searches the list for an id and returns its name
     *
     * @param nameAndIdList
     * @param id
     * @return
     */
    public static String getName(List<NameAndId> nameAndIdList, String id) {
        if (id == null) {
            return null;
        } else {

            // Linear scan that returns the name of the first item whose id matches, or null when
            // none does. Every item must have a non-null id, because equals is called on it.
            for (NameAndId item : nameAndIdList) {
                if (item.getId().equals(id)) {
                    return item.getName();
                }
            }
            return null;
        }
    }

    public static Integer getIndex(List<NameAndId> nameAndIdList, Integer id) {
        if (id == null) {
            return null;
        } else {
            return getIndex(nameAndIdList, id.toString());
        }
    }

    public static Integer getIndex(List<NameAndId> nameAndIdList, String id) {
        if (id == null) {
            return null;
        } else {

            // Counts positions during the scan, so the result is the zero-based index of the first
            // matching id, or null when there is no match.
            Integer index = 0;
            for (NameAndId item : nameAndIdList) {
                if (item.getId().equals(id)) {
                    return index;
                }
                ++index;
            }
            return null;
        }
    }

    public static void sort(List<NameAndId> nameAndIdList) {
        // Sorts the caller's list in place by natural String order of name, which is
        // case-sensitive. Every name must be non-null.
        Collections.sort(nameAndIdList, new Comparator<NameAndId>() {
            @Override
            public int compare(NameAndId firstNameAndId, NameAndId secondNameAndId) {
                return firstNameAndId.getName().compareTo(secondNameAndId.getName());
            }
        });
    }

    /**
     * Tries to convert id to an integer value, returns null if cannot be converted
     *
     * @return null, if the id is null or cannot be converted, otherwise the integer representation of id
     */
    public Integer getIdAsInteger() {
        Integer value = null;
        try {
            if (id == null) {
                return null;
            } else {
                // Any parse failure is swallowed below, so "42" gives 42 while "4.2" or a UUID
                // string gives null.
                value = Integer.parseInt(id);
            }
        } catch (Exception e) {
        }

        return value;
    }

    public UUID getIdAsUuid() {
        // How a null or malformed id is handled is left to StringUtils.toUUID.
        return StringUtils.toUUID(id);
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

}
