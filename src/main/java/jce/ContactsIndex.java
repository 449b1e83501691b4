/*
 * Wraps a list of UserProfiles as a JCE struct, with the list stored under tag 0. readFrom decodes
 * the list with the help of a shared one-element prototype list, and writeTo emits it only when it
 * is not null. The display methods and equals all act on this single list.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ContactsIndex extends JceStruct implements Cloneable {
    /**
     * Shared prototype whose single UserProfiles element tells the stream which struct type to
     * build for each decoded entry. It is created on the first readFrom call and reused by later
     * calls.
     */
    static ArrayList<UserProfiles> cache_users = null;
    public ArrayList<UserProfiles> users = null;

    public ContactsIndex() {
    }

    public ContactsIndex(ArrayList<UserProfiles> users) {
        this.users = users;
    }

    public String className() {
        return "jce.ContactsIndex";
    }

    @Override
    public Object clone() {
        // Shallow copy: the clone refers to the same users list as the original.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int indentLevel) {
        // Prints only the users list, labeled "users", at the given indent.
        new JceDisplayer(sb, indentLevel).display(this.users, "users");
    }

    @Override
    public void displaySimple(StringBuilder sb, int indentLevel) {
        new JceDisplayer(sb, indentLevel).displaySimple(this.users, false);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false; otherwise JceUtil.equals compares the two lists.
        if (obj == null) {
            return false;
        }
        return JceUtil.equals(this.users, ((ContactsIndex) obj).users);
    }

    public String fullClassName() {
        return "jce.ContactsIndex";
    }

    public ArrayList<UserProfiles> getUsers() {
        return this.users;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_users == null) {
            cache_users = new ArrayList<>();
            cache_users.add(new UserProfiles());
        }
        // The raw cast drops the element type; the decoded result replaces users.
        this.users = (ArrayList) jceInputStream.read(cache_users, 0, false);
    }

    public void setUsers(ArrayList<UserProfiles> users) {
        this.users = users;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // When users is null, nothing is written, so tag 0 is absent from the output.
        if (this.users != null) {
            jceOutputStream.write(this.users, 0);
        }
    }
}
