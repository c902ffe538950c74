package app.account.scope;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Scope used in account sign in and authorization
 */
public class Scope implements Parcelable {

    private String value;

    /**
     * Leaves the value null. Such a scope hashes by identity, and toString returns null.
     */
    public Scope() {
        this.value = null;
    }

    /**
     * Returns the string representation of this object.
     *
     * @return a string containing scope
     */
    public String getValue() {
        return value;
    }

    /**
     * Determines whether this Scope object is equal to another object.
     *
     * @param obj the object to be compared to this object for equality
     * @return {@code true} if this object is equal to obj; {@code false} otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof Scope)) {
            return false;
        }
        Scope that = (Scope) obj;
        return that.value != null && that.value.equals(this.value);
    }

    /**
     * Returns The hashCode of scope
     * @return hash code
     */
    @Override
    public final int hashCode() {
        // A null value falls back to the identity hash, so two scopes without a value usually hash
        // differently.
        return value == null ? super.hashCode() : value.hashCode();
    }

    /**
     * Generates a string description of the scope instance.
     *
     * @return String description.
     */
    @Override
    public final String toString() {
        return value;
    }

    /**
     * Create a scope using scope's attribute or info
     *
     * @param value Value of scope
     */
    public Scope(String value) {
        this.value = value;
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must stay in step. A null
     * written there reads back as null.
     */
    protected Scope(Parcel source) {
        value = source.readString();
    }

    public static final Creator<Scope> CREATOR = new Creator() {
        @Override
        public Scope createFromParcel(Parcel source) {
            return new Scope(source);
        }

        @Override
        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
