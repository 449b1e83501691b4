/*
 * Holds seven scalar fields: four ints and three strings, one of them a url, with the created and
 * modified values each made of a string and an int, all under JCE tags 0 to 6. readFrom decodes
 * every tag as optional. writeTo writes the four ints always and each of the three strings only
 * when it is non-null. The tag numbers and field order in both methods must match one another.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RecommendedTopicImgs extends JceStruct implements Cloneable {

    public int id;
    public int recommended_topic_id;
    public String url;
    public String created_at;
    public int created_by;
    public String modified_at;
    public int modified_by;

    /**
     * Strings start empty rather than null, so a default instance writes all seven tags.
     */
    public RecommendedTopicImgs() {
        id = 0;
        recommended_topic_id = 0;
        url = "";
        created_at = "";
        created_by = 0;
        modified_at = "";
        modified_by = 0;
    }

    /**
     * Defaults are set first and then overwritten by the arguments, so a null string argument
     * leaves that field null and its tag unwritten.
     */
    public RecommendedTopicImgs(int id, int recommended_topic_id, String url, String created_at, int created_by, String modified_at, int modified_by) {
        this.id = 0;
        this.recommended_topic_id = 0;
        this.url = "";
        this.created_at = "";
        this.created_by = 0;
        this.modified_at = "";
        this.modified_by = 0;
        this.id = id;
        this.recommended_topic_id = recommended_topic_id;
        this.url = url;
        this.created_at = created_at;
        this.created_by = created_by;
        this.modified_at = modified_at;
        this.modified_by = modified_by;
    }

    public String className() {
        return "jce.RecommendedTopicImgs";
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }

        return obj;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(id, "id");
        jd.display(recommended_topic_id, "recommended_topic_id");
        jd.display(url, "url");
        jd.display(created_at, "created_at");
        jd.display(created_by, "created_by");
        jd.display(modified_at, "modified_at");
        jd.display(modified_by, "modified_by");
    }

    /**
     * Seven values in field order; every one but modified_by carries the separator flag.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(id, true);
        jd.displaySimple(recommended_topic_id, true);
        jd.displaySimple(url, true);
        jd.displaySimple(created_at, true);
        jd.displaySimple(created_by, true);
        jd.displaySimple(modified_at, true);
        jd.displaySimple(modified_by, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            RecommendedTopicImgs other = (RecommendedTopicImgs)obj;
            // Compares all seven fields, ints and strings alike, through JceUtil.equals; any
            // mismatch makes the result false.
            return JceUtil.equals(id, other.id) && JceUtil.equals(recommended_topic_id, other.recommended_topic_id) && JceUtil.equals(url, other.url) && JceUtil.equals(created_at, other.created_at) && JceUtil.equals(created_by, other.created_by) && JceUtil.equals(modified_at, other.modified_at) && JceUtil.equals(modified_by, other.modified_by);
        }
    }

    public String fullClassName() {
        return "jce.RecommendedTopicImgs";
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public int getId() {
        return id;
    }

    public String getModified_at() {
        return modified_at;
    }

    public int getModified_by() {
        return modified_by;
    }

    public int getRecommended_topic_id() {
        return recommended_topic_id;
    }

    public String getUrl() {
        return url;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public void readFrom(JceInputStream jis) {
        // Each int passes its current value as the default, so an absent tag leaves that field
        // unchanged.
        id = jis.read(id, 0, false);
        recommended_topic_id = jis.read(recommended_topic_id, 1, false);
        // Strings are read with readString, which takes no default value, unlike the int reads.
        url = jis.readString(2, false);
        created_at = jis.readString(3, false);
        created_by = jis.read(created_by, 4, false);
        modified_at = jis.readString(5, false);
        modified_by = jis.read(modified_by, 6, false);
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    public void setRecommended_topic_id(int recommended_topic_id) {
        this.recommended_topic_id = recommended_topic_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Example: id 7, recommended_topic_id 3, url null and the rest at defaults writes tags 0, 1,
     * 3, 4, 5 and 6; tag 2 is simply absent from the stream.
     */
    public void writeTo(JceOutputStream jos) {
        jos.write(id, 0);
        jos.write(recommended_topic_id, 1);
        if (url != null) {
            jos.write(url, 2);
        }

        if (created_at != null) {
            jos.write(created_at, 3);
        }

        // Ints are always written, even when 0, so only the string tags can be missing on the
        // wire.
        jos.write(created_by, 4);
        if (modified_at != null) {
            jos.write(modified_at, 5);
        }

        jos.write(modified_by, 6);
    }
}
