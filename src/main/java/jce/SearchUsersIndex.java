/*
 * Wraps one list of BusinessUsers as a JCE struct under tag 0. readFrom hands the JceInputStream a
 * static example list that is built on first use and shared by all instances. writeTo emits the
 * list only when it is non-null. display and displaySimple pass it to JceDisplayer.
 */
package jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchUsersIndex extends JceStruct implements Cloneable
{
    /**
     * Static, so a single example list serves every instance; it remains null until readFrom first
     * runs.
     */
    static ArrayList<BusinessUsers> cache_users = null;
    public ArrayList<BusinessUsers> users = null;

    public SearchUsersIndex()
    {
    }

    public SearchUsersIndex(ArrayList<BusinessUsers> users)
    {
        this.users = users;
    }

    public String className() {
        return "jce.SearchUsersIndex";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (SearchUsersIndex)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.users, "users");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.users, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // The unchecked cast makes any non-null argument of another class throw
        // ClassCastException.
        SearchUsersIndex t = (SearchUsersIndex)o;
        return JceUtil.equals(this.users, t.users);
    }

    public String fullClassName() {
        return "jce.SearchUsersIndex";
    }

    public ArrayList<BusinessUsers> getUsers() {
        return this.users;
    }

    @Override
    public int hashCode() {
        try {
            // Each call prints a stack trace and returns 0, so every instance hashes alike.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Builds the cache once, holding one default BusinessUsers, so the list passed to read is
        // never empty.
        if (cache_users == null) {
            cache_users = new ArrayList<BusinessUsers>();
            BusinessUsers _tmp_cache_users = new BusinessUsers();
            cache_users.add(_tmp_cache_users);
        }
        // The decoded list is cast to a raw ArrayList and replaces users.
        this.users = ((ArrayList)_is.read(cache_users, 0, false));
    }

    public void setUsers(ArrayList<BusinessUsers> users) {
        this.users = users;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // When users is null nothing is written, so tag 0 is absent from the stream.
        if (null != this.users) {
            _os.write(this.users, 0);
        }
    }
}
