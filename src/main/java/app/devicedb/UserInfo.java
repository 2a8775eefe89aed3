/*
 * Holds a user id and first and last name strings, with equality, hashing and printing that treat
 * null as absent. The descriptors give them ids 1 to 3 with type code 11, the code ServiceListing
 * reads as a string. No constructor is declared, so the fields start null and are set directly.
 */
package app.devicedb;

import java.io.Serializable;

import hashing.HashBuilder;
import wire.TField;

public final class UserInfo implements Serializable
{
    public static final TField USER_ID_FIELD_DESC = new TField((byte)11, (short)1);
    public static final TField FIRST_NAME_FIELD_DESC = new TField((byte)11, (short)2);
    public static final TField LAST_NAME_FIELD_DESC = new TField((byte)11, (short)3);

    public String userId;
    public String firstName;
    public String lastName;

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        } else if (other instanceof UserInfo)
        {
            UserInfo otherResult = (UserInfo)other;
            boolean this_present_userId = true && this.userId !=  null;
            boolean other_present_userId = true && otherResult.userId !=  null;
            // A field agrees when both sides are null or both hold equal strings. For example,
            // userId "a" against null returns false, while two all-null instances are equal.
            if ((this_present_userId || other_present_userId) && !(this_present_userId && other_present_userId && this.userId.equals(otherResult.userId)))
            {
                return false;
            }
            boolean this_present_firstName = true && this.firstName !=  null;
            boolean other_present_firstName = true && otherResult.firstName !=  null;
            if ((this_present_firstName || other_present_firstName) && !(this_present_firstName && other_present_firstName && this.firstName.equals(otherResult.firstName)))
            {
                return false;
            }
            boolean this_present_lastName = true && this.lastName !=  null;
            boolean other_present_lastName = true && otherResult.lastName !=  null;
            if ((this_present_lastName || other_present_lastName) && !(this_present_lastName && other_present_lastName && this.lastName.equals(otherResult.lastName)))
            {
                return false;
            }
        } else
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Each field appends a presence flag and then, only when present, the string, so instances
        // that differ only in which name is null feed different flag sequences into the builder.
        HashBuilder builder = new HashBuilder();
        boolean present_userId = true && (userId  !=  null);
        builder.appendBoolean(present_userId);
        if (present_userId)
        {
            builder.appendObject(userId);
        }
        boolean present_firstName = true && (firstName  !=  null);
        builder.appendBoolean(present_firstName);
        if (present_firstName)
        {
            builder.appendObject(firstName);
        }
        boolean present_lastName = true && (lastName  !=  null);
        builder.appendBoolean(present_lastName);
        if (present_lastName)
        {
            builder.appendObject(lastName);
        }
        return builder.hash;
    }

    @Override
    public final String toString()
    {
        // userId is always printed, shown as null when missing, but firstName and lastName appear
        // only when non-null. For example, userId "u1" with only lastName "B" gives
        // UserInfo(userId:u1, lastName:B).
        StringBuffer ret = new StringBuffer("UserInfo(");
        ret.append("userId:");
        if (this.userId ==  null)
        {
            ret.append("null");
        } else
        {
            ret.append(this.userId);
        }
        if (this.firstName !=  null)
        {
            ret.append(", ");
            ret.append("firstName:");
            if (this.firstName ==  null)
            {
                ret.append("null");
            } else
            {
                ret.append(this.firstName);
            }
        }
        if (this.lastName !=  null)
        {
            ret.append(", ");
            ret.append("lastName:");
            if (this.lastName ==  null)
            {
                ret.append("null");
            } else
            {
                ret.append(this.lastName);
            }
        }
        ret.append(")");
        return ret.toString();
    }
}
